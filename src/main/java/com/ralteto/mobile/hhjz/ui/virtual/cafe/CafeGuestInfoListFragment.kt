/*
 * Shows a paged list of cafe guests chosen by a FilterPara, plays their voice clips, and opens a
 * profile page or a chat from the adapter's callbacks. The filter comes in through the arguments
 * set by newInstance, and initData requests the first page. Results arrive as CafeViewModel
 * LiveData in handleGuestInfos, which replaces or appends rows and reports paging state to a host
 * DataChangeListener; the page counter is shared with loadMoreData and refreshData. Avatar and
 * greeting taps start view-model requests whose observed results open the profile or chat screen.
 * One lazily created VoiceController plays clips and is paused or stopped with the fragment's
 * lifecycle.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterPara
import com.ralteto.mobile.hhjz.ui.virtual.bean.GuestInfo
import com.ralteto.mobile.hhjz.ui.virtual.bean.GuestInfos
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity
import com.ralteto.mobile.hhjz.ui.virtual.im.CreateIMGroup
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import org.json.JSONException

class CafeGuestInfoListFragment : BaseFragment(), CafeGuestsAdapter.VrFriendListener {
    // data
    private var page = START_PAGE
    private var lastVoiceId: Int = -1
    private var voiceController: VoiceController? = null
    /**
     * Handed to the adapter in setupViews as its initial list.
     */
    private val data = arrayListOf<GuestInfo>()
    private val cafeViewModel by lazy {
        ViewModelProvider(this).get(CafeViewModel::class.java)
    }
    private val conversationViewModel by lazy {
        ViewModelProvider(this).get(ConversationViewModel::class.java)
    }

    // view
    private var cafeGuestListRecyclerView: RecyclerView? = null
    /**
     * Host callbacks for the refresh and load-more indicators; every call is null-safe, so a
     * missing host only loses those signals.
     */
    var listener: DataChangeListener? = null
    private val mAdapter: CafeGuestsAdapter by lazy {
        CafeGuestsAdapter()
    }
    val tipDialog: TipDialog by lazy {
        TipDialog()
    }
    /**
     * Filter used by loadMoreData; set from arguments in initData and replaced by refreshData.
     */
    private var filterPara: FilterPara? = null
    /**
     * Nickname saved at greeting time and passed on when the group-creation result arrives later.
     */
    private var mNick: String = ""

    private var subtitle = 0

    override fun getLayoutId3() = R.layout.virtual_recycle_friends_cardview

    override fun setupViews(view: View) {
        cafeGuestListRecyclerView = view.findViewById(R.id.ry_vr_friend_list)
        cafeGuestListRecyclerView?.background = resources.getDrawable(R.color.white)
        cafeGuestListRecyclerView?.layoutManager = LinearLayoutManager(context)

        cafeGuestListRecyclerView?.adapter = mAdapter
        mAdapter.listener = this
        mAdapter.setNewData(data)
        val viewEmpty =  layoutInflater.inflate(
            R.layout.empty_cafe_match,

            cafeGuestListRecyclerView?.parent as ViewGroup,false
        )
        mAdapter.setEmptyView(viewEmpty)
        // Completes the avatar flow: avatarClick requests the id, and this observer opens the
        // profile page when it is delivered.
        cafeViewModel.userSnuid.observe(this as LifecycleOwner, Observer { im ->
            openSquarePage(im)
        })
    }

    private fun openSquarePage(im: ImSunid) {
        // Nothing opens when userId is null, and a non-numeric userId makes toInt throw.
        im.userId?.let {
            SquareMainPageActivity.start(requireContext(), it.toInt(), im.snuid)
        }
    }

    override fun onPause() {
        super.onPause()
        voiceController?.pause()
    }

    override fun onStop() {
        super.onStop()
        // Pause keeps the clip position and stop ends it, so leaving the screen never keeps audio
        // playing.
        voiceController?.stop()
    }

    override fun initData() {
        filterPara = arguments?.getSerializable(FILTER_PARA_VAL) as? FilterPara
        // The guest-list observer is registered only inside this non-null branch, so with no
        // filter argument no page request is made and no results are observed.
        filterPara?.apply {
            this@CafeGuestInfoListFragment.subtitle = this.subtitle
            page = START_PAGE
            filterPara?.apply {
                cafeViewModel.requestGuestInfos(this@CafeGuestInfoListFragment.subtitle, START_PAGE, PAGE_SIZE,gender, years, level, constellation,is_online)
            }
            cafeViewModel.guestInfos.observe(this@CafeGuestInfoListFragment, Observer { infos ->
                handleGuestInfos(infos)
            })

        }
        conversationViewModel.createIMGroupData.observe(this, Observer {
            handleCreateGroup(it)
        })
    }

    private fun handleGuestInfos(infos: GuestInfos?) {
        infos?.apply {
            this.lists?.apply {
                // Page START_PAGE means a new query, so old rows are dropped before the new ones
                // are added.
                if (page == START_PAGE) {
                    mAdapter.data.clear()
                    listener?.afterSmartInit()
                }
                mAdapter.addData(this)
                mAdapter.notifyDataSetChanged()
                // A full page means more may follow. Example: 20 rows on page 1 report completion
                // and move page to 2, while 7 rows on page 2 report the end and move page to 3.
                if (infos.lists.size >= PAGE_SIZE) {
                    listener?.smartLoadMoreComplete(true)
                } else {
                    listener?.smartLoadMoreEnd()
                }
                page++
            }
        }
    }

    /**
     * Requests whatever page handleGuestInfos last advanced to; inside apply, subtitle resolves to
     * the stored filter's own value.
     */
    fun loadMoreData() {
        filterPara?.apply {
            cafeViewModel.requestGuestInfos(subtitle, page, PAGE_SIZE,gender, years, level, constellation,is_online)
        }
    }


    /**
     * Resetting page makes the next response replace the list; afterSmartInit fires here at once
     * and fires again when that response arrives.
     */
    fun refreshData(valuesFilterPara: FilterPara) {
        page = START_PAGE
        this.filterPara = valuesFilterPara
        cafeViewModel.requestGuestInfos(valuesFilterPara.subtitle, START_PAGE, PAGE_SIZE,valuesFilterPara.gender, valuesFilterPara.years,valuesFilterPara.level
            , valuesFilterPara.constellation,valuesFilterPara.is_online)
        listener?.afterSmartInit()
    }

    /**
     * Called from the createIMGroupData observer registered in initData, after greetOnClick asked
     * for the group.
     */
    private fun handleCreateGroup(c: CreateIMGroup) {
        ConsumerIMActivity.start(mActivity, c.groupId, mNick)
    }

    override fun avatarClick(userId: Int) {
        // The request is sent only while the fragment is attached to an activity.
        activity?.apply {
            cafeViewModel.requestSnuid(userId.toString())
        }

    }

    /**
     * Acts as a toggle: any playing clip is stopped, even one from another row, and a new clip
     * starts only when nothing is playing.
     */
    override fun voiceOnClick(voiceId: Int, voiceIv: ImageView?, voiceUrl: String?) {
        if (voiceController?.isPlaying == true) {
            voiceController?.stop()
        } else {
            startAudio(voiceId, voiceIv, voiceUrl)
        }
    }


    private fun startAudio(
        voiceId: Int,
        voiceIV: ImageView?,
        voiceUrl: String?
    ) {
        try {

            // Rows without an icon or with a null or empty URL play nothing.
            if (voiceIV != null && voiceUrl != null && !TextUtils.isEmpty(voiceUrl)) {
                if (voiceController == null) {
                    voiceController = VoiceController(activity)
                }

                // A new AnimationDrawable for each play, so the callbacks below animate only this
                // row's icon.
                var anim = resources.getDrawable(R.drawable.voice_anim_orange) as AnimationDrawable
                // Re-registered on every play, replacing the previous row's callback on the shared
                // controller.
                voiceController?.setCallback(object:VoiceController.VoiceCallback {


                    override fun onReady() {
                        startVoiceAnim(voiceIV, anim)
                    }

                    override fun onError(msg: String) {
                        stopVoiceAnim(anim, voiceIV)
                    }

                    override fun onFinish() {
                        stopVoiceAnim(anim, voiceIV)
                    }

                    override fun onPause() {
                        stopVoiceAnim(anim, voiceIV)
                    }

                    override fun onStop() {
                        stopVoiceAnim(anim, voiceIV)
                    }

                    override fun onProgress(
                        progress: Int,
                        duration: Int
                    ) {
                    }
                })
                // The clip id goes to the controller as a Long.
                voiceController?.playUrl(
                    voiceId.toLong(),
                    voiceUrl
                )
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here; any other exception still propagates.
            Log.e("#######", "voice $e ")
            e.printStackTrace()
        }

    }

    /**
     * Sets the animated drawable on the icon first, then starts it unless it is already running.
     */
    private fun startVoiceAnim(
        voiceIV: ImageView?,
        anim: AnimationDrawable?
    ) {
        voiceIV?.apply {
            setImageDrawable(anim)
        }
        anim?.apply {
            if (!isRunning) {
                start()
            }
        }
    }

    private fun stopVoiceAnim(
        anim: AnimationDrawable?,
        voiceIV: ImageView?
    ) {
        anim?.apply {
            if (isRunning) {
                stop()
            }
        }
        // Restores the static icon whatever the animation state was, so every end event leaves the
        // row at rest.
        voiceIV?.setImageResource(R.drawable.voice_orange_3)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onFreezeConfirm(s: String) {

    }

    private fun onMinorConfirm(s: String) {

    }

    /**
     * The account-freeze check comes first, then isMineGoal; only when both are false is a chat
     * group requested.
     */
    override fun greetOnClick(
        nick: String,
        userId: Int,
        isMineGoal: Boolean
    ) {
        mNick = nick
        if (CurrentUser.getCurrentUser().isStaffFreeze) {
            tipDialog.setTitle("提示")
            tipDialog.setMessage("你的账号冻结中，暂时无法接单，如需帮助可邮件support@app.example")
            tipDialog.setNegativeText("取消", false)
            tipDialog.setPositiveText("好的\uD83D\uDE4B\u200D\u2642\uFE0F", true)
            tipDialog.show(childFragmentManager, tipDialog.javaClass.name)
            // The confirm listener is attached after show, and the dialog instance is shared by
            // both warning branches.
            tipDialog.setConfirmListener(::onFreezeConfirm)
        } else if (isMineGoal) {
            tipDialog.setTitle("提示")
            tipDialog.setMessage("对方是未成年无法使用聊天陪伴功能哦")
            tipDialog.setNegativeText("取消", false)
            tipDialog.setPositiveText("好的\uD83D\uDE4B\u200D\u2642\uFE0F", true)
            tipDialog.show(childFragmentManager, tipDialog.javaClass.name)
            tipDialog.setConfirmListener(::onMinorConfirm)
        } else {
            conversationViewModel.createIMGroup(userId.toString())
        }
    }

    /**
     * Implemented by the host that owns the refresh and load-more controls; smartRefreshComplete
     * is never called in this fragment.
     */
    interface DataChangeListener {
        fun afterSmartInit()

        fun smartLoadMoreComplete(succ: Boolean)

        fun smartLoadMoreEnd()

        fun smartRefreshComplete()
    }

    companion object {
        private const val INTENT_FRIENDS_TAG = "INTENT_FRIENDS_TAG"
        private const val INTENT_KIND = "INTENT_KIND"
        private const val FILTER_PARA_VAL = "FILTER_PARA_VAL"
        private const val NORMALDATALOAD = 0
        private const val REFRESHTYPE = 1
        private const val START_PAGE = 1
        private const val PAGE_SIZE = 20

        /**
         * A null para is stored as is, and initData then reads it back as no filter.
         */
        fun newInstance(para: FilterPara?): CafeGuestInfoListFragment {
            val f = CafeGuestInfoListFragment()
            val b = Bundle()
            b.putSerializable(FILTER_PARA_VAL, para)
            f.arguments = b
            return f
        }
    }

}
