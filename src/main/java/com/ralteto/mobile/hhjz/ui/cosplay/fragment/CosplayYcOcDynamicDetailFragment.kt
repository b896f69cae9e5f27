/*
 * Shows one cosplay dynamic loaded by its id, and lets the user like it, open the author's page,
 * and share, report or delete it. newInstance puts the id into the arguments. mainLogic reads it,
 * asks the view model to load the detail, and observes the LiveData, which caches the item in
 * cosPlayCircle and renders it through updateUI. Like clicks change the cached item at once and
 * roll it back if the helper reports failure. EventBus like events from other screens update the
 * cached item when the ids match. The EventBus subscription starts in initView and ends in
 * onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.contact.utils.TimeUtil
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ComplainCosplayYcOcDynamic
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosPlayYcOcCircle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplayYcOcCircleZanEvent
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosplayYcOcHelper
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.CosPlayYcOcFriendCircleViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosplayYcOcCircleItemPicView
import com.ralteto.mobile.hhjz.ui.cosplay.widget.ShareCosplayYcOcDialog
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldSquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.virtual.talent.RoleSquareMainPageActivity
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.Subscribe

class CosplayYcOcDynamicDetailFragment : BaseFragment() {

    /**
     * Set in mainLogic from the arguments, and becomes an empty string when the argument is
     * absent.
     */
    private var dynamicId: String? = null
    private lateinit var avatarView: AvatarMultiView
    private lateinit var tvName: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvTime: TextView
    private lateinit var checkBoxZan: CheckBox
    private lateinit var tvCommentCount: TextView
    private lateinit var normalItemPicView: CosplayYcOcCircleItemPicView
    /**
     * Last item delivered by the view model, or null before loading. The avatar, like and more
     * handlers do nothing while it is null.
     */
    private var cosPlayCircle: CosPlayYcOcCircle? = null
    private var cosplayHelper = CosplayYcOcHelper()

    companion object {
        const val DYNAMIC_ID = "dynamic_id"

        // A null id is stored as given; mainLogic later turns it into an empty string.
        fun newInstance(dynamicId: String?): CosplayYcOcDynamicDetailFragment {
            val args = Bundle()
            args.putString(DYNAMIC_ID, dynamicId)
            val fragment = CosplayYcOcDynamicDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to this fragment and created on first use in mainLogic.
     */
    private val cosPlayCircleViewModel by lazy {
        ViewModelProvider(this)[CosPlayYcOcFriendCircleViewModel::class.java]
    }

    override fun initView(view: View) {
        // Paired with unregister in onDestroy rather than onDestroyView, so like events keep
        // arriving for the fragment's whole life.
        EventBusHelper.registerIfNotRegistered(this)
        setTitle("动态详情")
        setSaveIcon(R.drawable.icon_follow_more)
        setSaveClickListener {
            cosPlayCircle?.let { showShareDialog(it) }
        }
        avatarView = view.findViewById(R.id.avatarView)
        tvName = view.findViewById(R.id.tv_name)
        tvContent = view.findViewById(R.id.tv_content)
        tvTime = view.findViewById(R.id.tv_time)
        checkBoxZan = view.findViewById(R.id.cb_zan)
        tvCommentCount = view.findViewById(R.id.tv_comment_count)
        normalItemPicView = view.findViewById(R.id.squareItemPicView)

        // The shared item layout has chat and more buttons that this screen hides.
        val iv_image = view.findViewById<View>(R.id.iv_chat)
        val line = view.findViewById<View>(R.id.img_more)
        line.visibility = View.GONE
        iv_image.visibility = View.GONE

        tvCommentCount.text = "聊聊"
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
        // first or the icon has no size.
        val drawable = resources.getDrawable(R.drawable.ic_cosplay_im)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvCommentCount.setCompoundDrawables(drawable, null, null, null)
        avatarView.clickWithTrigger {
            cosPlayCircle?.let {
                RoleSquareMainPageActivity.routeActivity(
                    requireContext(),
                    it.starKey,
                    it.starValue,
                    it.userId
                )
            }
        }
        // By the time this runs, the CheckBox has already toggled itself, so isChecked is the new
        // state. For example, with likeNum 5 and the box unchecked, a tap makes isChecked true and
        // likeNum 6. Unliking at 0 leaves the count at 0.
        checkBoxZan.clickWithTrigger {
            cosPlayCircle?.apply {
                if (checkBoxZan.isChecked) {
                    likeNum++
                } else {
                    if (likeNum > 0) {
                        likeNum--
                    }
                }
                // isLike is flipped separately from the box, and the box is then forced to match
                // it, keeping both in step.
                isLike = !isLike
                checkBoxZan.isChecked = isLike
                checkBoxZan.text = CountFormatter.formatCountOrDefault(likeNum, "")
                // Inside apply the item is the innermost receiver, so dynamicId, likeNum and
                // isLike here are the item's properties.
                cosplayHelper.onCancelOrClickZan(dynamicId.toString(), object : CosplayYcOcHelper.CosplayCircleClickListener {
                    override fun onClickZanSuccessful(uid: String?) {}

                    // Undoes the change made at the tap. isLike already holds the new state, so
                    // true means a like to take back. For example, 6 and liked go back to 5 and
                    // not liked.
                    override fun onClickZanFail() {
                        likeNum = if (isLike) {
                            --likeNum
                        } else {
                            ++likeNum
                        }
                        isLike = !isLike
                        checkBoxZan.isChecked = isLike
                        checkBoxZan.text = CountFormatter.formatCountOrDefault(likeNum, "")
                    }
                })
            }
        }
    }


    override fun getResId(): Int {
        return R.layout.fragment_cosplay_dynamic_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result so the share SDK can deliver its callbacks
        UMShareAPI.get(requireActivity()).onActivityResult(requestCode, resultCode, data);
    }

    override fun onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this)
    }

    /**
     * Copies only the like flag and count from another screen's item, and only when its dynamicId
     * matches the one shown here.
     */
    @Subscribe
    fun postZanEvent(event: CosplayYcOcCircleZanEvent) {
        val dataHolder = event.cosplayCircle
        if (cosPlayCircle != null) {
            if (dataHolder.dynamicId == cosPlayCircle!!.dynamicId) {
                cosPlayCircle!!.isLike = dataHolder.isLike
                cosPlayCircle!!.likeNum = dataHolder.likeNum
                updateUI(cosPlayCircle)
            }
        }
    }

    override fun mainLogic() {
        // A missing argument becomes an empty string, so the request is still made.
        dynamicId = arguments?.getString(DYNAMIC_ID) ?: ""
        cosPlayCircleViewModel.requestDynamicDetail(dynamicId.orEmpty())
        // Every emission, including null, replaces the cached item and re-renders it.
        cosPlayCircleViewModel.getDynamicDetailLiveData().observe(this) {
            cosPlayCircle = it
            updateUI(it)
        }
    }

    private fun updateUI(item: CosPlayYcOcCircle?) {
        // A null item, or one without a dynamicId, swaps the content for the empty view with its
        // message.
        if (item == null || item.dynamicId.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.contentView).visibility = View.GONE
            requireView().findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
            val tvDesc = requireView().findViewById<TextView>(R.id.tvEmptyDesc)
            tvDesc.text = "该动态已被屏蔽或删除"
            return
        }
        requireView().findViewById<View>(R.id.contentView).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.emptyView).visibility = View.GONE
        // The chat entry is hidden on the user's own posts.
        tvCommentCount.visibility = if (item.isMine) View.GONE else View.VISIBLE
        tvName.text = item.starNick
        avatarView.setData(item.headImg, item.avatarFrame, item.certificationMark)
        tvContent.text = item.content
        tvContent.visibility = if (TextUtils.isEmpty(item.content)) View.GONE else View.VISIBLE
        // ctime is in seconds and the formatter takes milliseconds.
        tvTime.text = TimeUtil.getSquareFormatTime(item.ctime * 1000L)
        checkBoxZan.isChecked = item.isLike
        checkBoxZan.text = CountFormatter.formatCountOrDefault(item.likeNum, "")
        // The picture view is shown only for video or picture posts, with 82dp converted to pixels
        // as its size argument.
        if (item.isVideo || item.isPic) {
            normalItemPicView.setData(item, DensityUtil.dpToPxApp(82f))
            normalItemPicView.visibility = View.VISIBLE
        } else {
            normalItemPicView.visibility = View.GONE
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 分享
     */
    private fun showShareDialog(cosPlayCircle: CosPlayYcOcCircle) {
        // The report option is offered only on other people's posts, and the delete option only on
        // the user's own.
        val builder = ShareCosplayYcOcDialog.ShareSquareBuilder()
        val cosplayYcOcDialog =
            builder.withData(cosPlayCircle).setShowComplain(!cosPlayCircle.isMine)
                .setShowDelete(cosPlayCircle.isMine).build() as ShareCosplayYcOcDialog
        cosplayYcOcDialog.setShareDialogListener(object : BaseShareDialog.ShareDialogListener {
            // After a delete, the hosting activity is closed, since the item shown is gone.
            override fun onDelete() {
                super.onDelete()
                requireActivity().finish()
            }

            override fun onComplain() {
                super.onComplain()
                ComplainCommentOrPostActivity.start(
                    mActivity,
                    ComplainCosplayYcOcDynamic(cosPlayCircle.dynamicId.toString())
                )
            }

            override fun onShare(type: String) {
                when (type) {
                    "QQ" -> {

                    }
                    "weixin" -> {

                    }
                    "weixin_circle" -> {

                    }
                    "qq_zone" -> {

                    }
                    "sina" -> {
                    }
                    "ddjz_circle" -> {
                    }
                }
            }
        })
        // Uses the child fragment manager, so the dialog is tied to this fragment.
        cosplayYcOcDialog.show(childFragmentManager)
    }
}
