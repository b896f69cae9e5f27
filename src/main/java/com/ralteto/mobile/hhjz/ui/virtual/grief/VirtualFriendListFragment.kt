/*
 * Shows a paged list of virtual-friend items in a RecyclerView and plays an item's voice clip when
 * its voice icon is tapped. mainLogic reads the filter and type id that newInstance put into the
 * arguments. gotStaffIndexListFun replaces or extends the shared data list depending on page, then
 * reports refresh and load-more status to the host through listener. One lazily created
 * VoiceController serves every item, and its callbacks start and stop the tapped icon's animation.
 * The pause and stop lifecycle events pause or stop any playback.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeHotIndexListWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeIndexListWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterPara
import com.ralteto.mobile.hhjz.ui.virtual.comment.Gender
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.json.JSONException

class VirtualFriendListFragment : MvpBaseFragment<VirtualFriendListContract.IPresenter>(),
    VirtualFriendListContract.IView, VirtualFriendIndexListAdapter.VrFriendListener {


    companion object {

        // Intent extra variable.

        private const val INTENT_KIND = "INTENT_KIND"
        private const val FILTER_PARA_VAL = "FILTER_PARA_VAL"
        private const val REFRESHTYPE = 0
        private const val NORMALDATALOAD = 1
        /**
         * Page number of a fresh list; a result that arrives while page equals this replaces the
         * list instead of appending to it.
         */
        private const val START_PAGE = 1
        /**
         * A result with fewer items than this is treated as the last page.
         */
        private const val PAGE_SIZE = 20
        private const val INTENT_FRIENDS_TAG = "INTENT_FRIENDS_TAG"


        /**
         * posType is stored under Gender.typeIdKey(), and mainLogic reads it back into typeId. fpv
         * may be null.
         */
        fun newInstance(posType: Int, fpv: FilterPara?): VirtualFriendListFragment {
            val fragment = VirtualFriendListFragment()
            val bundle = Bundle()
            bundle.putSerializable(FILTER_PARA_VAL, fpv)
            bundle.putSerializable(Gender.typeIdKey(), posType)
            fragment.arguments = bundle
            return fragment
        }


    }

    /**
     * Created on first use and scoped to this fragment, so repeated access returns the same
     * CafeViewModel.
     */
    private val cafeViewModelDelegate by lazy {
        ViewModelProvider(this).get(CafeViewModel::class.java)
    }

    private inline val cafeViewModel: CafeViewModel
        get() = cafeViewModelDelegate

    /**
     * The backing list passed to the adapter when it is lazily created.
     */
    private val data = arrayListOf<MultiItemEntity>()
    private val mAdapterDelegate by lazy {
        VirtualFriendIndexListAdapter(data)
    }

    private inline val mAdapter: VirtualFriendIndexListAdapter
        get() = mAdapterDelegate

    /**
     * Number of the next page expected. It goes up by one after each non-null page is applied.
     */
    private var page: Int = START_PAGE
    private var posType: Int = 0
    private var typeId: Int = 0
    private var voiceController: VoiceController? = null


    private var vrFriendsListRecyclerView: RecyclerView? = null
    override fun getPresenterImpl(): VirtualFriendListContract.IPresenter {
        return VirtualFriendListPresenter()
    }

    fun loadMoreData() {
        fpv?.let {
        }
    }

    /**
     * 点击筛选后重新刷新数据。
     */
    fun setFilterPara(fpv: FilterPara) {
        // Resetting to START_PAGE makes the next result replace the list rather than append to it.
        this.page = START_PAGE
        this.fpv = fpv
    }



    /**
     * A null model or a null lists field is ignored, and page stays unchanged.
     */
    override fun gotStaffIndexListFun(model: CafeIndexListWrapper?) {

        model?.let {
            val newData = it.lists
            if (newData != null) {
                // On the first page, old items are cleared and the host is told the refresh
                // succeeded before the new items are added.
                if (page == START_PAGE) {
                    mAdapter.data.clear()
                    listener?.afterSmartInit()
                    listener?.smartRefreshComplete(true)
                }
                mAdapter.data.addAll(newData)
                mAdapter.notifyDataSetChanged()
                // With 20 items the host gets smartLoadMoreComplete(true) and page moves from 1 to
                // 2. With 7 items it gets smartLoadMoreEnd instead.
                if (newData.size < PAGE_SIZE) {
                    listener?.smartLoadMoreEnd()
                } else {
                    listener?.smartLoadMoreComplete(true)
                }
                page++
            }
        }
    }

    override fun gotStaffHotListFun(model: CafeHotIndexListWrapper?) {

    }

    /**
     * A failed refresh is reported as unsuccessful, and page is left unchanged.
     */
    override fun gotFailRefresh(msg: String) {
        listener?.smartRefreshComplete(false)
    }

    /**
     * A failed load-more is reported as unsuccessful, and page is left unchanged.
     */
    override fun gotFailLoadMore(msg: String) {
        listener?.smartLoadMoreComplete(false)
    }

    private var fpv: FilterPara? = null

    override fun mainLogic() {

        // The safe cast yields null when the argument is missing or of another type.
        fpv = arguments?.getSerializable(FILTER_PARA_VAL) as? FilterPara
        // Reads the value that newInstance stored as posType.
        typeId = arguments?.getSerializable(Gender.typeIdKey()) as Int

        fpv?.let {
            // When a filter is present, its subtitle overrides posType and paging restarts.
            posType = it.subtitle
            page = START_PAGE
        }

        // Observed with the fragment as lifecycle owner. Each emitted user opens the square main
        // page with its userId as an Int and its snuid.
        cafeViewModel.userSnuid.observe(this) {
            SquareMainPageActivity.start(mActivity, it.userId.toInt(), it.snuid)
        }
    }

    override fun initView(view: View) {
        vrFriendsListRecyclerView =
            view.findViewById(R.id.ry_vr_friend_list) as RecyclerView
        vrFriendsListRecyclerView?.layoutManager = LinearLayoutManager(context)
        vrFriendsListRecyclerView?.adapter = mAdapter
        mAdapter.setListener(this)
        // Inflated with the RecyclerView's parent only for layout params; attachToRoot is false,
        // so the adapter owns the view.
        val emptyView: View = layoutInflater.inflate(
            R.layout.empty_white_cafe_match, vrFriendsListRecyclerView?.parent as ViewGroup, false
        )
        mAdapter.setEmptyView(emptyView)


        // Every item click sends behavior codes "2" then "9", then tracks one event chosen by
        // typeId. A typeId matching none of the three types tracks nothing.
        mAdapter.setOnItemClickListener { _, _, _ ->
            if (activity != null) {
                cafeViewModel.sentClerkBehavior("2")
                cafeViewModel.sentClerkBehavior("9")
                when (typeId) {
                    Gender.friendType() -> {
                        StatisticsHelper.trackEvent(577)
                    }
                    Gender.thirdType() -> {
                        StatisticsHelper.trackEvent(579)
                    }
                    Gender.loverType() -> {
                        StatisticsHelper.trackEvent(581)
                    }
                }
            }

        }

    }


    private var lastVoiceId = -1

    /**
     * 播放音频
     * @param ivVoice 声音播放动画iv
     */
    private fun startAudio(
        userId: Int,
        ivVoice: ImageView?,
        content: String?
    ) {
        try {
            // Nothing plays without a target icon and non-empty content.
            if (ivVoice != null && content != null && !TextUtils.isEmpty(content)) {
                // The controller is created once and reused for later clips.
                if (voiceController == null) {
                    voiceController =
                        VoiceController(activity)
                }
                // A new AnimationDrawable is loaded on each call, so each playback animates its
                // own drawable.
                val animationDrawable = resources.getDrawable(R.drawable.voice_anim_white) as AnimationDrawable
                // The callback is set again on every start, binding it to the icon of the item
                // just tapped.
                voiceController?.setCallback(object : VoiceController.VoiceCallback {
                    override fun onReady() {
                        startVoiceAnim(ivVoice, animationDrawable)
                    }

                    override fun onProgress(progress: Int, total: Int) {
                    }

                    override fun onError(msg: String) {
                        stopVoiceAnim(animationDrawable, ivVoice)
                    }

                    override fun onFinish() {
                        stopVoiceAnim(animationDrawable, ivVoice)
                    }

                    override fun onPause() {
                        stopVoiceAnim(animationDrawable, ivVoice)
                    }

                    override fun onStop() {
                        stopVoiceAnim(animationDrawable, ivVoice)
                    }
                })
                // The id is widened to Long for the controller.
                voiceController?.playUrl(userId.toLong(), content)
            }
        } catch (e: JSONException) {
            Log.e("#######", "voice $e ")
            e.printStackTrace()
        }
    }

    private fun startVoiceAnim(
        ivVoice: ImageView?,
        animationDrawable: AnimationDrawable?
    ) {
        if (ivVoice != null) {
            ivVoice.setImageDrawable(animationDrawable)
        }
        if (animationDrawable != null) {
            // Guarding with isRunning avoids restarting an animation that is already playing.
            if (!animationDrawable.isRunning) {
                animationDrawable.start()
            }
        }
    }

    /**
     * Runs for error, finish, pause and stop alike.
     */
    private fun stopVoiceAnim(
        animationDrawable: AnimationDrawable?,
        ivVoice: ImageView?
    ) {
        if (animationDrawable != null && animationDrawable.isRunning) {
            animationDrawable.stop()
        }
        if (ivVoice != null) {
            // Puts the static icon back in place of the animation.
            ivVoice.setImageResource(R.drawable.voice_white_3)
        }
    }

    /**
     * A tap while anything is playing only stops it, so starting another clip takes a second tap.
     */
    override fun voiceOnClick(voiceId: Int, ivVoice: ImageView?, content: String?) {
        if (voiceController != null) {
            if (voiceController!!.isPlaying) {
                voiceController!!.stop()
                return
            }
        }
        startAudio(
            voiceId, ivVoice, content
        )
    }

    override fun getResId(): Int {
        return R.layout.virtual_recycle_friends_cardview
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }


    /**
     * Pauses playback when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (voiceController != null) {
            voiceController!!.pause()
        }
    }

    /**
     * Stops playback fully once the fragment is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        if (voiceController != null) {
            voiceController!!.stop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Host that receives refresh and load-more status. Every call is null-safe, so with no
     * listener set nothing is reported.
     */
    var listener: DataChangeListener? = null
    interface DataChangeListener {
        fun smartRefreshComplete(succ: Boolean)
        fun smartLoadMoreEnd()
        fun smartLoadMoreComplete(succ: Boolean)
        fun afterSmartInit()
    }
}
