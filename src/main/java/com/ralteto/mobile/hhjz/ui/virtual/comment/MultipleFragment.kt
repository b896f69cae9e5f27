/*
 * Shows a paged list of entries fetched through CosPlayViewModel for the key, value and autoKid
 * strings given to newInstance, and lets the user open a profile or play a voice clip from each
 * row. mainLogic reads the arguments, requests page 1 and observes the success and failure
 * LiveData, which append rows and set the adapter's load-more state; the load-more listener asks
 * for the next page. A row click opens one of two activities depending on isOpenStarPage, and a
 * voice-button click records the row in the adapter's playingPosition before startAudio drives
 * VoiceController. The playback callbacks run the sound-wave animation and reset playingPosition,
 * and playback is paused in onPause and stopped in onStop.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.virtual.bean.MultipleWrapper
import com.ralteto.mobile.hhjz.ui.virtual.talent.RoleSquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.virtual.vm.CosPlayViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import kotlinx.android.synthetic.main.fragment_multiple.*

class MultipleFragment: BaseFragment() {

    companion object {
        const val STAR_KEY = "star_key"
        const val STAR_VALUE = "star_value"
        const val STAR_AUTOKID = "star_autokid"

        /**
         * Null arguments are stored as empty strings, so getString in mainLogic returns a non-null
         * value for all three keys.
         */
        fun newInstance(starKey: String?, starValue: String?, autoKid: String?): MultipleFragment {
            val paramBundle = Bundle()
            paramBundle.putString(STAR_KEY, starKey ?: "")
            paramBundle.putString(STAR_VALUE, starValue ?: "")
            paramBundle.putString(STAR_AUTOKID, autoKid ?: "")

            return MultipleFragment().apply {
                arguments = paramBundle
            }
        }
    }

    private var starKey: String? = null
    private var starValue: String? = null
    private var autoKid: String? = null
    // Page number of the last request, starting at 1; load-more raises it before requesting and a
    // failure lowers it again.
    private var page = 1
    private val pageSize = 10
    private val multipleAdapter = MultipleAdapter()

    // Created on first use, which happens after the fragment is attached, since requireActivity
    // needs a host activity.
    private val voiceController by lazy { VoiceController(requireActivity()) }

    // Scoped to this fragment, so the LiveData observed in mainLogic belongs to this fragment's
    // own view model.
    private val cosPlayViewModel by lazy {
        ViewModelProvider(this).get(CosPlayViewModel::class.java)
    }

    override fun getResId() = R.layout.fragment_multiple

    override fun initView(view: View?) {
        recyclerview.layoutManager = LinearLayoutManager(requireContext())
        recyclerview.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtil.dpToPxApp(12f),
                false
            )
        )
        recyclerview.adapter = multipleAdapter
        // The empty view is shown by the adapter whenever its data list is empty.
        val view = layoutInflater.inflate(R.layout.empty_multiple, null)
        multipleAdapter.emptyView = view
        multipleAdapter.setOnLoadMoreListener({
            // Incremented before the request, so a load-more from page 1 asks for page 2 with the
            // same three filter values.
            page ++
            cosPlayViewModel.getCosPlayMultiples(starKey, starValue, autoKid, page, pageSize)
        }, recyclerview)

        multipleAdapter.setOnItemClickListener { adapter, _, position ->
            StatisticsHelper.trackEvent(612)
            // The adapter only holds Multiple items, so the cast matches every row.
            val item = adapter.data[position] as MultipleWrapper.Multiple
            if (item.isOpenStarPage) {
                // The key and value strings are parsed as ints here, and a value that is not a
                // number becomes 0.
                RoleSquareMainPageActivity.routeActivity(
                    requireContext(), starKey?.toIntOrNull() ?: 0, starValue?.toIntOrNull() ?: 0, item.userId
                )
            } else  {
                SquareMainPageActivity.start(requireContext(), item.userId, "")
            }
        }

        multipleAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as MultipleWrapper.Multiple
            // Set before playback starts so that convert shows the animated icon on this row if it
            // is rebound.
            multipleAdapter.playingPosition = position
            startAudio(
                item.userId.toString(),
                item.voice,
                adapter.getViewByPosition(recyclerview, position, R.id.iv_icon_sound_wave) as? ImageView
            )
        }
    }

    // Only pauses playback; the player is kept so it can be resumed.
    override fun onPause() {
        super.onPause()
        voiceController.pause()
    }

    override fun onStop() {
        super.onStop()
        voiceController.stop()
    }

    override fun mainLogic() {
        starKey = arguments?.getString(STAR_KEY)
        starValue = arguments?.getString(STAR_VALUE)
        autoKid = arguments?.getString(STAR_AUTOKID)
        // The first request uses page 1; later pages come only from the load-more listener.
        cosPlayViewModel.getCosPlayMultiples(starKey, starValue, autoKid, page, pageSize)
        cosPlayViewModel.cosPlayMultipleData.observe(this) {
            multipleAdapter.addData(it)
            // a short page means there is nothing more to load
            if (it.isNotEmpty() && it.size >= pageSize) {
                multipleAdapter.loadMoreComplete()
            } else {
                // The true argument hides the end footer when the whole list is shorter than one
                // page. For example, a first page of 7 rows hides it, while 3 rows after 20 leaves
                // 23 and shows the end state.
                multipleAdapter.loadMoreEnd(multipleAdapter.data.size < pageSize)
            }
        }

        cosPlayViewModel.cosPlayMultipleFailData.observe(this) {
            ToastUtils.show(it)
            multipleAdapter.loadMoreFail()
            // Undoes the increment from load-more so the retry requests the same page. For
            // example, if page 2 fails, page drops back to 1 and the next load-more asks for 2
            // again.
            page --
        }
    }

    /**
     * Plays the voice of the given user, or stops the voice that is playing.
     * @param userId String
     * @param voiceUrl String
     * @param ivVoice ImageView?
     */
    private fun startAudio(userId: String, voiceUrl: String, ivVoice: ImageView?) {
        if (ivVoice == null) {
            Log.d("MultipleFragment", "ivVoice is null")
            return
        }
        // A tap while any clip is playing only stops it; a second tap is needed to start the
        // tapped clip.
        if (voiceController.isPlaying()) {
            voiceController.stop()
            return
        }
        // The same drawable instance is shared by all callbacks below, so the stop calls act on
        // the animation that onReady started.
        val animationDrawable =
            resources.getDrawable(R.drawable.voice_anim_white) as AnimationDrawable
        voiceController.setCallback(object : VoiceController.VoiceCallback {

            override fun onReady() {
                ivVoice.startVoiceAnim(animationDrawable)
            }

            override fun onProgress(currentPos: Int, duration: Int) {
            }

            override fun onError(error: String) {
                ivVoice.stopVoiceAnim(animationDrawable)
            }

            override fun onFinish() {
                ivVoice.stopVoiceAnim(animationDrawable)
            }

            override fun onPause() {
                ivVoice.stopVoiceAnim(animationDrawable)
            }

            override fun onStop() {
                ivVoice.stopVoiceAnim(animationDrawable)
            }

        })
        // userId arrives as the string form of the item's id and is converted back to Long for the
        // controller.
        voiceController.playUrl(userId.toLong(), voiceUrl)
    }

    // Works on a nullable view, but the animation itself is still started when the view is null.
    private fun ImageView?.startVoiceAnim(animationDrawable: AnimationDrawable) {
        this?.setImageDrawable(animationDrawable)
        if (!animationDrawable.isRunning) animationDrawable.start()
    }

    private fun ImageView?.stopVoiceAnim(animationDrawable: AnimationDrawable) {
        if (animationDrawable.isRunning) animationDrawable.stop()
        this?.setImageResource(R.drawable.voice_white_3)
        // Clearing the position keeps rebinding rows from showing the wave animation once playback
        // has ended.
        multipleAdapter.playingPosition = -1
    }

    class MultipleAdapter: BaseQuickAdapter<MultipleWrapper.Multiple, BaseViewHolder>(R.layout.item_multiple) {
        /**
         * Adapter position of the row whose clip is playing, or -1 when none is playing.
         */
        var playingPosition = -1

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: MultipleWrapper.Multiple?) {
            item?.let {
                helper.setText(R.id.nickNameTxt, it.nick)
                // userHeadView为嘉宾头像	ddClerkHeadView为伙计头像
                ImageLoaderManager.withContext(mContext)
                    .loadUrl(it.starHeadImage)
                    .setPlaceholderResId(R.color.default_bg)
                    .into(helper.getView<ImageView>(R.id.userHeadView))

                ImageLoaderManager.withContext(mContext)
                    .loadUrl(it.clerkHeadImage)
                    .circleCrop()
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(helper.getView<ImageView>(R.id.ddClerkHeadView))
                // For example, level 5 is shown as "Lv5".
                helper.setText(R.id.tvLevel, "Lv${it.level}")

                helper.setText(R.id.tvStatus, it.status)
                // Accepted and other statuses each get their own text color and background shape.
                if (it.isAccept) {
                    helper.setTextColor(R.id.tvStatus, Color.parseColor("#3CB48E"))
                    helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_cosplay_accept)
                } else {
                    helper.setTextColor(R.id.tvStatus, Color.parseColor("#515763"))
                    helper.setBackgroundRes(R.id.tvStatus, R.drawable.shape_cosplay_rest)
                }
                helper.setText(R.id.tvDesc, it.desc)
                helper.setText(R.id.tvPrice, it.price.toString())
                // For example, 12 orders are shown as "12单", and 8 seconds of voice below are
                // shown as "8''".
                helper.setText(R.id.tvOrders, "${it.orderNum}单")
                helper.setText(R.id.tv_voice_last_time, "${it.voiceTime}''")

                // With setGone the view is visible when the flag is true and gone when it is
                // false, so the voice row appears only when a voice URL is present.
                helper.setGone(R.id.tvOrders, it.showOrderView())
                helper.setGone(R.id.onlineStatus, it.isOnline)
                helper.setGone(R.id.cl_voice_play, it.voice.isNotEmpty())
                // Registers the voice area for the fragment's item-child click listener, which
                // starts or stops playback.
                helper.addOnClickListener(R.id.cl_voice_play)
                val  ivIconSoundWave = helper.getView<ImageView>(R.id.iv_icon_sound_wave)
                // Rows are recycled, so each bind decides afresh between the running wave
                // animation and the static icon.
                if (playingPosition == helper.layoutPosition) {
                    val animationDrawable =
                        mContext.resources.getDrawable(R.drawable.voice_anim_white) as AnimationDrawable
                    ivIconSoundWave.setImageDrawable(animationDrawable)
                    if (!animationDrawable.isRunning) animationDrawable.start()
                } else {
                    ivIconSoundWave.setImageResource(R.drawable.voice_white_3)
                }

            }
        }
    }
}
