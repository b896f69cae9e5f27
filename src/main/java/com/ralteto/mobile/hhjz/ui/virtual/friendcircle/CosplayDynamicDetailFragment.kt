/*
 * Shows the detail screen for a single cosplay dynamic, identified by an id passed in the fragment
 * arguments. mainLogic asks the view model to load the item and observes the result; each delivery
 * is stored in cosPlayCircle and drawn by updateUI. The click handlers for the avatar, chat, like
 * box and title-bar menu all read that shared cosPlayCircle, so they do nothing until data has
 * arrived. Like changes are applied to the screen first and rolled back if the request fails, and
 * like events posted on the event bus keep this screen in step with others showing the same item.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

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
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.virtual.talent.RoleSquareMainPageActivity
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.fragment_cosplay_dynamic_detail.*
import org.greenrobot.eventbus.Subscribe

class CosplayDynamicDetailFragment : BaseFragment() {

    companion object {
        const val DYNAMIC_ID = "dynamic_id"

        /**
         * Puts the id into the arguments bundle, so mainLogic can read it back even after the
         * system recreates the fragment.
         */
        fun newInstance(dynamicId: String?): CosplayDynamicDetailFragment {
            val bundle = Bundle()
            bundle.putString(DYNAMIC_ID, dynamicId)
            val fragment = CosplayDynamicDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var dynamicId: String? = null
    /**
     * Holds the most recently loaded item, or null before the first load. The click handlers and
     * the event subscriber edit it in place.
     */
    private var cosPlayCircle: CosPlayCircle? = null

    private lateinit var avatarView: AvatarMultiView
    private lateinit var tvName: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvTime: TextView
    private lateinit var checkBoxZan: CheckBox
    private lateinit var tvCommentCount: TextView
    private lateinit var normalItemPicView: CosplayCircleItemPicView

    private val cosPlayCircleViewModel: CosPlayFriendCircleViewModel
        by lazy { ViewModelProvider(this)[CosPlayFriendCircleViewModel::class.java] }

    private var cosplayHelper = CosplayHelper()
    private val coffeeOrderHelper = CoffeeOrderHelper()

    override fun getResId(): Int {
        return R.layout.fragment_cosplay_dynamic_detail
    }

    override fun initView(view: View) {
        // Paired with the unregister call in onDestroy. The "if not registered" form keeps a
        // repeated initView from registering the fragment twice.
        EventBusHelper.registerIfNotRegistered(this)
        // Attaches the order helper to this fragment's lifecycle, so the helper receives the same
        // lifecycle callbacks.
        lifecycle.addObserver(coffeeOrderHelper)
        setTitle("动态详情")
        setSaveIcon(R.drawable.icon_follow_more)
        setSaveClickListener {
            cosPlayCircle?.run {
                showShareDialog(this)
            }
        }

        avatarView = view.findViewById(R.id.avatarView)
        tvName = view.findViewById(R.id.tv_name)
        tvContent = view.findViewById(R.id.tv_content)
        tvTime = view.findViewById(R.id.tv_time)
        checkBoxZan = view.findViewById(R.id.cb_zan)
        tvCommentCount = view.findViewById(R.id.tv_comment_count)
        normalItemPicView = view.findViewById(R.id.squareItemPicView)

        // Hides the list-row like area and the more button reused from the shared item layout. The
        // detail screen has its own like box.
        view.findViewById<View>(R.id.llZan)!!.visibility = View.GONE
        view.findViewById<View>(R.id.img_more)!!.visibility = View.GONE

        tvCommentCount.text = "聊聊"
        // setCompoundDrawables does not size the drawable, so its bounds are set to its minimum
        // size first; without them the icon would not be drawn.
        val drawable = resources.getDrawable(R.drawable.ic_cosplay_im)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvCommentCount.setCompoundDrawables(drawable, null, null, null)

        avatarView.click {
            cosPlayCircle?.run {
                RoleSquareMainPageActivity.routeActivity(requireContext(), starKey, starValue, userId)
            }
        }

        tvCommentCount.click {
            cosPlayCircle?.run {
                // Runs the order check against the item's author and star, so the chat entry goes
                // through the coffee order flow.
                coffeeOrderHelper.checkOrderExist(requireActivity(), childFragmentManager, userId.toString(), serviceId, starKey.toString(), starValue.toString(), true)
            }
        }

        checkBoxZan.click {
            cosPlayCircle?.run {
                // The new count is based on the box's current checked state. isLike is then
                // flipped and the box is forced to match it. Example: likeNum 5 and the box
                // checked gives 6; the count is never taken below 0.
                if (checkBoxZan.isChecked) {
                    likeNum += 1
                } else if (likeNum > 0){
                    likeNum -= 1
                }
                isLike = !isLike
                checkBoxZan.isChecked = isLike
                checkBoxZan.text = CountFormatter.formatCountOrDefault(likeNum, "")
                cosplayHelper.onCancelOrClickZan(dynamicId.toString(),
                    object : CosplayHelper.CosplayCircleClickListener {
                        override fun onClickZanSuccessful(uid: String?) {
                        }

                        override fun onClickZanFail() {
                            // Rolls back the optimistic change. If isLike is true after the click,
                            // the earlier +1 is undone. Example: 6 goes back to 5, isLike becomes
                            // false again and the box is unchecked.
                            if (isLike) likeNum -= 1 else likeNum += 1
                            isLike = !isLike
                            checkBoxZan.isChecked = isLike
                            checkBoxZan.text = CountFormatter.formatCountOrDefault(likeNum, "")
                        }
                    })
            }
        }
    }

    private fun showShareDialog(cosPlayCircle: CosPlayCircle) {
        // 弹出分享面板
        val builder = ShareCosplayDialog.ShareSquareBuilder()
            .withData(cosPlayCircle)
            .setNeedDDCircle(!cosPlayCircle.isMine)
            .setShowShield(cosPlayCircle.isMine)
        val shareDialog = builder.build()
        shareDialog.setShareDialogListener(object : BaseShareDialog.ShareDialogListener {
            // After a delete the item no longer exists, so the host activity is closed rather than
            // showing stale content.
            override fun onDelete() {
                super.onDelete()
                // 删除了动态退出
                requireActivity().finish()
            }

            override fun onShare(shareMedia: String) {
                when (shareMedia) {
                    "weixin" -> {
                    }
                    "weixin_circle" -> {
                    }
                    "QQ" -> {
                    }
                    "qq_zone" -> {
                    }
                    "sina" -> {
                    }
                    "ddjz_circle" -> {
                    }
                }
            }

            override fun onComplain() {
                super.onComplain()
                // Opens the complaint screen for this item, identified by its dynamic id.
                ComplainCommentOrPostActivity.start(mActivity, ComplainCosplayDynamic(cosPlayCircle.dynamicId.toString()))
            }
        })
        shareDialog.setOnDismissListener { }
        shareDialog.show(childFragmentManager)
    }

    private fun updateUI(cosPlayCircle: CosPlayCircle?) {
        // A null item or a blank dynamic id is treated as removed, so the empty view is shown in
        // place of the content.
        if (cosPlayCircle == null || cosPlayCircle.dynamicId.isNullOrEmpty()) {
            contentView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            tvEmptyDesc.text = "该动态已被屏蔽或删除"
        } else {
            contentView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE

            // 我的动态要隐藏私信
            tvCommentCount.visibility = if (cosPlayCircle.isMine) View.GONE else View.VISIBLE
            tvName.text = cosPlayCircle.starNick
            avatarView.setData(cosPlayCircle.headImg, cosPlayCircle.avatarFrame, cosPlayCircle.certificationMark)
            tvContent.text = cosPlayCircle.content
            tvContent.visibility = if (TextUtils.isEmpty(cosPlayCircle.content)) View.GONE else View.VISIBLE
            // Multiplies ctime by 1000 before formatting. For example, 1,700,000,000 is passed on
            // as 1,700,000,000,000.
            tvTime.text = TimeUtil.getSquareFormatTime(cosPlayCircle.ctime * 1000)
            checkBoxZan.isChecked = cosPlayCircle.isLike
            checkBoxZan.text = CountFormatter.formatCountOrDefault(cosPlayCircle.likeNum, "")

            // The picture view is shown only for video or picture items and is sized with 82 dp
            // converted to pixels. Text-only items hide it.
            if (cosPlayCircle.isVideo || cosPlayCircle.isPic) {
                normalItemPicView.setData(cosPlayCircle, DensityUtil.dpToPxApp(82f))
                normalItemPicView.visibility = View.VISIBLE
            } else {
                normalItemPicView.visibility = View.GONE
            }
        }
    }

    override fun mainLogic() {
        // A missing argument becomes an empty string. The load then yields an item with no id, and
        // updateUI shows the empty view.
        dynamicId = arguments?.getString(DYNAMIC_ID) ?: ""
        cosPlayCircleViewModel.getCosplayDynamicDetail(dynamicId ?: "")
        // The observer is added after the request is sent. LiveData still delivers the latest
        // value to a new observer, so a fast result is not lost.
        cosPlayCircleViewModel.cosPlayDynamicDetailData.observe(this) {
            cosPlayCircle = it
            updateUI(cosPlayCircle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 将结果转交给友盟分享 SDK
        UMShareAPI.get(requireActivity()).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun postZanEvent(event: CosplayCircleZanEvent) {
        // Only reacts to events whose dynamic id matches the item on screen. It copies that item's
        // like state in place and redraws the screen.
        if (event.cosplayCircle.dynamicId == cosPlayCircle?.dynamicId) {
            cosPlayCircle?.run {
                isLike = event.cosplayCircle.isLike
                likeNum = event.cosplayCircle.likeNum
                updateUI(this)
            }
        }
    }
}
