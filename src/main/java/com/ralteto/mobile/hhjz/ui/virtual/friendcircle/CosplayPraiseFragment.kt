/*
 * Shows a paged list of star-rated appraisals for one role, with a header row of appraisal tags,
 * and lets the user open an author's page or a per-item settings dialog. The star key, star value
 * and clerk id come from the fragment arguments and are passed to every SquareMainPageViewModel
 * request; results arrive through the observers registered in mainLogic. appraisalId works as a
 * paging cursor. When it is empty, the next result replaces the list; otherwise the result is
 * appended. The settings dialog's delete and sign callbacks edit the adapter data in place and
 * post EventBus events.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.contact.utils.TimeUtil
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.viewmodle.SquareMainPageViewModel
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.virtual.bean.Appraisal
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayAnonymityEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayDelEvent
import com.ralteto.mobile.hhjz.ui.virtual.comment.IFragmentDataChange
import com.ralteto.mobile.hhjz.ui.virtual.comment.IMComment
import com.ralteto.mobile.hhjz.ui.virtual.comment.IMCommentSettingDialog
import com.ralteto.mobile.hhjz.ui.virtual.grief.WidgetTabLayout
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecorationSpecial
import com.willy.ratingbar.ScaleRatingBar
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class CosplayPraiseFragment : BaseFragment(), IFragmentDataChange {
    companion object {
        const val STAR_KEY = "star_key"
        const val STAR_VALUE = "star_value"
        const val CLERK_ID = "clerk_id"

        /**
         * Null arguments are stored as empty strings, so all three keys are always present in the
         * bundle.
         */
        fun newInstance(
            starKey: String?,
            starValue: String?,
            clerkId: String?,
        ): CosplayPraiseFragment {
            val args = Bundle()
            args.putString(STAR_KEY, starKey ?: "")
            args.putString(STAR_VALUE, starValue ?: "")
            args.putString(CLERK_ID, clerkId ?: "")
            val fragment = CosplayPraiseFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * These stay null until initView reads the arguments, and they are forwarded unchanged to each
     * view-model call.
     */
    private var starKey: String? = null
    private var starValue: String? = null
    private var page: Int = 1
    /**
     * Each request asks for this many items, and a page shorter than this is taken as the last
     * one.
     */
    private val size: Int = 10
    private var clerkId = ""
    // paging cursor: id of the last loaded appraisal, empty for the first page
    private var appraisalId = ""
    /**
     * Holds the cursor as it was after the last successful page, so a failed request can put
     * appraisalId back.
     */
    private var lastAppraisalId = ""
    private val praiseAdapter = CosplayPraiseAdapter()
    /**
     * Clearing the cursor makes the list observer drop the current items before adding the new
     * first page, and the tag header is requested again as well.
     */
    override fun refreshData() {
        appraisalId = ""
        squareMainPageViewModel.getRoleCommentList(starKey, starValue, clerkId, size.toString(), appraisalId)
        squareMainPageViewModel.getRoleCommentTagList(starKey, starValue, clerkId)
    }


    /**
     * Arguments must be read first, because the isSelf comparison below uses clerkId.
     */
    override fun initView(view: View?) {
        starKey = arguments?.getString(STAR_KEY)
        starValue = arguments?.getString(STAR_VALUE)
        clerkId = arguments?.getString(CLERK_ID) ?: ""
        view?.setBackgroundColor(Color.parseColor("#ffffff"))
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SpacesItemDecorationSpecial(0, DensityUtil.dpToPxApp(12F)))
        }
        recyclerView.adapter = praiseAdapter
        praiseAdapter.setIsSelf(clerkId == CurrentUser.getUserId().toString())
        val emptyView = layoutInflater.inflate(R.layout.empty_multiple, null)
        emptyView.findViewById<TextView>(R.id.tvContent)!!.text = "还没有人发布评论"
        praiseAdapter.emptyView = emptyView

        // The tag observer looks up the WidgetTabLayout in this header through
        // praiseAdapter.headerLayout, so the header has to be added before tag results are shown.
        val headView =
            layoutInflater.inflate(R.layout.header_cosplay_tags_comment, null)
        praiseAdapter.addHeaderView(headView)
        // Each load-more request sends the current cursor, which points at the last appraisal
        // already shown.
        praiseAdapter.setOnLoadMoreListener({
            squareMainPageViewModel.getRoleCommentList(starKey, starValue, clerkId, size.toString(), appraisalId)
        }, recyclerView)

        praiseAdapter.setOnItemChildClickListener { adapter, view, position ->
            val myBeen = adapter.data[position] as Appraisal
            when (view.id) {
                R.id.ivAvatar -> {
                    // Anonymous authors do not open a profile page when their avatar is tapped.
                    if (myBeen.isAnonymous) {
                        return@setOnItemChildClickListener
                    }
                    SquareMainPageActivity.start(
                        requireContext(), myBeen.userId, null
                    )
                }

                R.id.settingBtn -> {
                    showSettingDialog(myBeen)
                }
            }
        }
    }

    /**
     * The first page and the tag list are requested here, and then the observers that render both
     * are registered.
     */
    override fun mainLogic() {
        squareMainPageViewModel.getRoleCommentList(starKey, starValue, clerkId, size.toString(), appraisalId)
        squareMainPageViewModel.getRoleCommentTagList(starKey, starValue, clerkId)
        squareMainPageViewModel.cosPlayPraiseTagWrapper.observe(this) {
            val widgetTabLayout =
                praiseAdapter.headerLayout.findViewById<WidgetTabLayout>(R.id.cosplay_tag)
            // A null tag list leaves the existing tags untouched, while any other list replaces
            // all the tag views.
            val cosplayAppraisalTagInfo = it.appraisalTagList ?: return@observe
            widgetTabLayout.removeAllViews()
            val radioList = mutableListOf<RadioButton>()
            for (index in cosplayAppraisalTagInfo.indices) {
                val view =
                    layoutInflater.inflate(R.layout.item_header_cosplay_tags_comment, null)
                val tvTag = view.findViewById<TextView>(R.id.tv_tag)!!
                tvTag.setText(cosplayAppraisalTagInfo[index].tagTxt)
                widgetTabLayout.addView(view)
            }
        }

        squareMainPageViewModel.cosPlayPraiseWrapper.observe(this) {
            if (it == null) return@observe
            val appraisalList = it.appraisalList ?: return@observe
            // An empty cursor means this is the first page or a refresh, so old items are
            // discarded.
            if (appraisalId == "") {
                praiseAdapter.data.clear()
            }

            praiseAdapter.addData(appraisalList)

            // The cursor only moves forward on a non-empty page, so an empty result leaves it
            // pointing at the same place.
            if (appraisalList.isNotEmpty()) {
                appraisalId = appraisalList.last().appraisalId.toString()
            }
            // Keep the cursor for the next page so the error observer can restore it.
            lastAppraisalId = appraisalId

            // With size 10, a full page of 10 keeps load-more enabled. A shorter page ends paging:
            // for example, a first page of 7 gives data count 7 < 10, so loadMoreEnd(true) hides
            // the end view, while 10 followed by 3 gives a count of 13, so the end view stays
            // visible.
            if (appraisalList.isNotEmpty() && appraisalList.count() >= size) {
                praiseAdapter.loadMoreComplete()
            } else {
                praiseAdapter.loadMoreEnd(praiseAdapter.data.count() < size)
            }
        }

        // Shows the error text, marks a pending load-more as failed so it can be retried, and
        // restores the cursor to the last successful value.
        squareMainPageViewModel.cosPlayPraiseFailWrapper.observe(this) {
            ToastUtils.show(it)
            if (praiseAdapter.isLoading) praiseAdapter.loadMoreFail()
            appraisalId = lastAppraisalId
        }
    }

    override fun getResId() = R.layout.fragment_cosplay_praise

    /**
     * Created lazily and scoped to this fragment, so all requests and observers share one
     * instance.
     */
    private val squareMainPageViewModel by lazy {
        ViewModelProvider(this).get(
            SquareMainPageViewModel::class.java
        )
    }


    /**
     * Builds the dialog model from the tapped appraisal. Two flags are set here: whether the clerk
     * is the current user, and whether the current user wrote this appraisal. If myBeen is null,
     * imComment is null.
     */
    private fun showSettingDialog(myBeen: Appraisal?) {
        val imComment = myBeen?.run {
            IMComment(
                avatarFrame,
                clerkId == CurrentUser.getUserId().toString(),
                certificationMark,
                appraisal,
                appraisalId.toString(),
                headImg,
                userId == CurrentUser.getUserId(),
                isIncognitoStatus,
                name,
                star,
                0, ctime.toString(), appraisalTags ?: emptyList(), userId.toString()
            )
        }

        val dialog = IMCommentSettingDialog()
        dialog.setDelete { imc ->
            val indexOf = praiseAdapter.data.indexOfFirst { it.appraisalId.toString() == imc?.commentId }
            if (indexOf != -1) {
                EventBusHelper.postEvent(CosplayDelEvent(imc?.userId ?: ""))
                praiseAdapter.data.removeAt(indexOf)
                // The data index is offset by the header and footer counts to get the adapter
                // position to notify.
                praiseAdapter.notifyItemRemoved(indexOf + praiseAdapter.headerLayoutCount + praiseAdapter.footerLayoutCount)
            }
        }
        // After the anonymity setting changes, the row's incognito status, name and avatar are
        // overwritten in place, and an event carries the same values.
        dialog.setSign { imc ->
            val indexOf = praiseAdapter.data.indexOfFirst { it.appraisalId.toString() == imc?.commentId }
            if (indexOf != -1) {
                EventBusHelper.postEvent(
                    CosplayAnonymityEvent(
                        imc?.commentId ?: "",
                        imc?.incognito ?: 0,
                        imc?.headImage ?: "",
                        imc?.nick ?: "")
                )
                praiseAdapter.data[indexOf].isIncognitoStatus = imc?.incognito ?: 0
                praiseAdapter.data[indexOf].name = imc?.nick ?: ""
                praiseAdapter.data[indexOf].headImg = imc?.headImage ?: ""
                praiseAdapter.notifyItemChanged(indexOf + praiseAdapter.headerLayoutCount + praiseAdapter.footerLayoutCount)
            }
        }
        dialog.setImComment(imComment)
        dialog.show(childFragmentManager, "IMCommentSettingDialog")
    }

    /**
     * Binds one appraisal per row of item_role_praise.
     */
    class CosplayPraiseAdapter :
        BaseQuickAdapter<Appraisal, BaseViewHolder>(R.layout.item_role_praise) {
        private var isSelf = false

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Appraisal?) {
            // ctime is in seconds, so it is multiplied by 1000 for the millisecond-based
            // formatter.
            item?.let {
                helper.setText(
                    R.id.tvDate, TimeUtil.getSquareFormatTime(
                        item.ctime * 1000L
                    )
                )
                helper.setText(R.id.tvContent, item.appraisal)
                val starView = helper.getView<ConstraintLayout>(R.id.starView)
                // This layout hides the starView block and shows the rating bar instead, filled
                // from item.star.
                starView.visibility = View.GONE
                val scaleRatingBar =
                    helper.getView<ScaleRatingBar>(R.id.scaleRatingBar)
                scaleRatingBar.visibility = View.VISIBLE
                scaleRatingBar.rating = item.star
                val icon = helper.getView<AvatarMultiView>(R.id.ivAvatar)
                // The nickname is passed through toLmtStrLenFormat with the argument 8 before
                // display.
                helper.setText(R.id.tvNickName, item.name.toLmtStrLenFormat(8))
                icon.setData(item.headImg, item.avatarFrame, item.certificationMark)
                val flTag = helper.getView<TagFlowLayout>(R.id.flTag)
                // A new TagAdapter is set on every bind, so a recycled row never keeps the
                // previous item's tags. Rows without tags hide the flow layout entirely.
                if (!item.appraisalTags.isNullOrEmpty()) {
                    flTag.visibility = View.VISIBLE

                    val adapter =
                        object : TagAdapter<String>(item.appraisalTags) {
                            override fun getView(
                                parent: FlowLayout,
                                position: Int,
                                t: String?
                            ): View {
                                // Tag views are inflated against flTag without attaching, so the
                                // flow layout adds them itself.
                                val inflate =
                                    LayoutInflater.from(mContext)
                                        .inflate(R.layout.item_im_tag, flTag, false)
                                val tvTag = (inflate.findViewById<TextView>(R.id.itemTv))
                                tvTag.text = t
                                tvTag?.setBackgroundResource(R.drawable.shape_im_tag_add)
                                tvTag?.setTextColor(Color.parseColor("#FFA447"))
                                return inflate
                            }
                        }
                    flTag.adapter = adapter
                } else {
                    flTag.visibility = View.GONE
                }
            }
            // Child clicks on the settings button and avatar are routed to the fragment's
            // item-child click listener.
            helper.addOnClickListener(R.id.settingBtn, R.id.ivAvatar)

        }

        /**
         * Stores whether the clerk is the current user, as computed in initView.
         */
        fun setIsSelf(isSelf: Boolean) {
            this.isSelf = isSelf
        }
    }


}
