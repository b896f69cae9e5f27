/*
 * Shows a paged list of rated comments in a RecyclerView whose header holds a comment count, a
 * score panel shown only on the user's own page, and a tag row. initData reads the clerk id and
 * snuid from the arguments and asks SquareMainPageViewModel for the header data and the first
 * page. LiveData observers fill the header and append rows. The load-more listener increments page
 * and requests the next page, and a failure rolls page back. praiseCount is shared by the header
 * observer, the dialog's delete callback and the EventBus delete handler, and each of them
 * rewrites the header count text through headerLayout!!, so the header added in setupViews must
 * already exist.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.viewmodle.SquareMainPageViewModel
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayAnonymityEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayDelEvent
import com.ralteto.mobile.hhjz.ui.virtual.comment.IMComment
import com.ralteto.mobile.hhjz.ui.virtual.comment.IMCommentSettingDialog
import com.ralteto.mobile.hhjz.ui.virtual.grief.WidgetTabLayout
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecorationSpecial
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.fragment_role_praise.*
import org.greenrobot.eventbus.Subscribe

//评价列表页
class SquareMainPraiseFragment : BaseFragment() {

    companion object {
        const val CLERK_ID = "clerk_id"
        const val SNUID = "SNUID"

        /**
         * A null clerkId is stored as an empty string. The Bundle is filled first and then
         * attached to the new fragment through this@with.
         */
        fun newInstance(clerkId: String?, snuid: String): SquareMainPraiseFragment = with(Bundle()) {
            putString(CLERK_ID, clerkId ?: "")
            putString(SNUID, snuid)
            SquareMainPraiseFragment().apply {
                arguments = this@with
            }
        }
    }

    /**
     * Number shown in the header. It is reset from commentNum by the header observer and
     * decremented on deletes, separately from the adapter's row list.
     */
    private var praiseCount = 0
    private var appraisalId = ""
    private var starKey : String? = null

    /**
     * Opens the settings dialog for one comment and routes its callbacks back into the adapter.
     * Adapter data indices exclude the header, so headerLayoutCount is added to get the
     * RecyclerView position: with one header, data index 2 is position 3.
     */
    private fun showSettingDialog(imComment : IMComment) {
        val dialog = IMCommentSettingDialog()
        // The returned object is found by equality. If it is not in the list, nothing changes.
        // Otherwise the row is removed and the count is pre-decremented before being shown.
        dialog.setDelete { it ->
            val indexOf = praiseAdapter.data.indexOf(it)
            if(indexOf != -1){
                praiseAdapter.data.removeAt(indexOf)
                praiseAdapter.notifyItemRemoved(indexOf + praiseAdapter.headerLayoutCount + praiseAdapter.footerLayoutCount)
                (praiseAdapter.headerLayout!!.findViewById<TextView>(R.id.tv_comment)).text =
                    "评价（${--praiseCount}条）"
            }
        }
        dialog.setSign {it ->
            val indexOf = praiseAdapter.data.indexOfFirst { it?.commentId == imComment.commentId }
            if(indexOf != -1){
                praiseAdapter.data[indexOf] = it
                praiseAdapter.notifyItemChanged(indexOf + praiseAdapter.headerLayoutCount + praiseAdapter.footerLayoutCount)
            }
        }
        dialog.setImComment(imComment).show(childFragmentManager,"IMCommentSettingDialog")
    }

    override fun getLayoutId3(): Int {
        return R.layout.fragment_role_praise
    }

    private var isSelf = false
    /**
     * Starts at 1. Load more increments it and a failure decrements it, so the next load more
     * requests the same page again.
     */
    private var page = 1
    /**
     * A response with fewer rows than this ends load more.
     */
    private val size = 10
    private var clerkId = ""
    private var snuid = ""
    private var starValue : String? = null

    override fun setupViews(view: View?) {
        // Needed for the two @Subscribe handlers below. The matching unregister is in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        view?.setBackgroundColor(Color.parseColor("#ffffff"))
        recyclerview.layoutManager = LinearLayoutManager(requireContext())
        recyclerview.addItemDecoration(SpacesItemDecorationSpecial(0, DensityUtil.dpToPxApp(5f)))
        recyclerview.adapter = praiseAdapter
        val emptyView = layoutInflater.inflate(R.layout.empty_multiple, null)
        emptyView.findViewById<TextView>(R.id.tvContent)!!.text = "还没有人发布评论"
        // The adapter shows this view in place of rows when its data is empty.
        praiseAdapter.emptyView = emptyView
        //设置头布局
        val headView = layoutInflater.inflate(R.layout.header_main_tags_comment, null)
        // The header contains tabLayout, tv_comment, tv_point and sd_point, which the observers
        // and callbacks later look up by id.
        praiseAdapter.addHeaderView(headView)

        // The next page arrives through the same squareMainCommentList observer in initData, which
        // appends it.
        praiseAdapter.setOnLoadMoreListener({
            page++
            squareMainPageViewModel.getSquareMainCommentList(clerkId, page, size)
        }, recyclerview)

        praiseAdapter.setOnItemChildClickListener { adapter, view, position ->
            val imComment = adapter.data[position] as IMComment
            when(view.id){
                R.id.settingBtn -> showSettingDialog(imComment)
                // Avatar taps on anonymous comments are ignored. Otherwise the author's page is
                // opened with userId converted to an Int.
                R.id.avatarView -> if(!imComment.isAnonymous) SquareMainPageActivity.start(requireContext(), imComment!!.userId.toInt(), null)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    @Subscribe
    fun praiseAnonymityEvent(event: CosplayAnonymityEvent) {
        // Comments are matched by commentId, and an unknown id is ignored. The anonymity flag,
        // avatar and nick are updated in place, then the row is rebound at its index plus the
        // header count.
        val indexOf = praiseAdapter.data.indexOfFirst { it.commentId == event.id }
        if (indexOf != -1) {
            praiseAdapter.data[indexOf].isIncognito = event.anony
            praiseAdapter.data[indexOf].headImage = event.headImage
            praiseAdapter.data[indexOf].nick = event.nick
            praiseAdapter.notifyItemChanged(indexOf + praiseAdapter.headerLayoutCount)
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe
    fun praiseDelEvent(event: CosplayDelEvent) {
        // Only the counter and the header text change. The adapter's rows are left untouched here.
        praiseCount--
        (praiseAdapter.headerLayout!!.findViewById<TextView>(R.id.tv_comment)).text =
            "评价（${praiseCount}条）"
    }

    private val praiseAdapter = CosplayPraiseAdapter()

    /**
     * Scoped to this fragment, so the LiveData observed in initData belongs to this instance.
     */
    private val squareMainPageViewModel: SquareMainPageViewModel by lazy {
        ViewModelProvider(this).get(SquareMainPageViewModel::class.java)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        clerkId = arguments?.getString(CLERK_ID) ?: ""
        snuid = arguments?.getString(SNUID) ?: ""
        // True when the clerk id equals the signed-in user's id as a string. It decides whether
        // the score panel is shown and is passed to the adapter.
        isSelf = clerkId == CurrentUser.getUserId().toString()
        praiseAdapter.setIsSelf(isSelf)
        // This snuid-only request is paired with the mainPageTopTagsBean observer below, which
        // fills the header.
        squareMainPageViewModel.getSquareMainCommentList(snuid)
        squareMainPageViewModel.mainPageTopTagsBean.observe(this, Observer {
            val tabLayout =
                praiseAdapter.headerLayout!!.findViewById<WidgetTabLayout>(R.id.tabLayout)
            val tvComment =
                praiseAdapter.headerLayout!!.findViewById<TextView>(R.id.tv_comment)
            val tvPoint =
                praiseAdapter.headerLayout!!.findViewById<TextView>(R.id.tv_point)
            val sdPoint =
                praiseAdapter.headerLayout!!.findViewById<ShadowLayout>(R.id.sd_point)
            if (isSelf) {
                sdPoint.visibility = View.VISIBLE
                tvPoint.text = "评价积分 ${it.score}"
            } else {
                sdPoint.visibility = View.GONE
            }
            // Each emission overwrites praiseCount with the server value, replacing any local
            // decrements.
            praiseCount = it.commentNum
            tvComment.text =
                "评价（${it.commentNum}条）"
            // The tab row is cleared first so that every emission starts from an empty tab row.
            tabLayout.removeAllViews()
            if (it.tags.isNotEmpty()) {
                tabLayout.visibility = View.VISIBLE
                tabLayout.setData(7, it.tags)
            } else {
                tabLayout.visibility = View.GONE
            }
        })
        // Requests the first page; page is still 1 here.
        squareMainPageViewModel.getSquareMainCommentList(clerkId, page, size)
        squareMainPageViewModel.squareMainCommentList.observe(this, Observer {
            if (it != null) {
                // Rows are always appended, never replaced, so the list grows page by page.
                praiseAdapter.addData(it.list)
                // A short or empty page ends load more. loadMoreEnd gets true when the total row
                // count is under one page (for example, 4 rows) and false otherwise (for example,
                // 10 plus 4 gives 14).
                if (it.list.isNullOrEmpty() || it.list.size < size) praiseAdapter.loadMoreEnd(
                    praiseAdapter.data.size < size
                ) else praiseAdapter.loadMoreComplete()
            }
        })
        // The error is shown and page steps back. If the first page fails, page becomes 0, and the
        // next load more asks for page 1 again.
        squareMainPageViewModel.squareMainCommentListFail.observe(this, Observer {
            ToastUtils.showShort(it)
            page--
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds one comment row: time, text, rating bar, shortened name, avatar and tags. The starView
     * layout is always hidden and the rating bar is always shown.
     */
    class CosplayPraiseAdapter :
        BaseQuickAdapter<IMComment, BaseViewHolder>(R.layout.item_role_praise) {

        private var isSelf: Boolean = false

        override fun convert(helper: BaseViewHolder, item: IMComment?) {
            item?.let { it ->
                helper.setText(R.id.tvTime, it.timeAgo)
                helper.setText(R.id.tvContent, it.comment)
                helper.getView<ConstraintLayout>(R.id.starView).visibility = View.GONE
                helper.getView<com.willy.ratingbar.ScaleRatingBar>(R.id.scaleRatingBar).apply {
                    visibility = View.VISIBLE
                    rating = it.star
                }

                val avatarView = helper.getView<AvatarMultiView>(R.id.avatarView)
                helper.setText(R.id.tvName, it.nick.toLmtStrLenFormat(8))
                avatarView.setData(it.headImage,it.avatarPendant,it.certificate)
                val tagFlowLayout = helper.getView<TagFlowLayout>(R.id.tag_flow_layout)
                // Null or empty tags hide the flow layout. Otherwise a fresh TagAdapter is set on
                // every bind, because row views are recycled across comments.
                if (it.tags.isNullOrEmpty()) {
                    tagFlowLayout.visibility = View.GONE
                } else {
                    tagFlowLayout.visibility = View.VISIBLE
                    tagFlowLayout.adapter =
                        object : TagAdapter<String>(it.tags){
                            override fun getView(
                                parent: FlowLayout,
                                position: Int,
                                t: String?
                            ): View {
                                // Inflated against the flow layout without attaching it, because
                                // the flow layout adds the returned view itself.
                                val view =
                                    LayoutInflater.from(mContext).inflate(R.layout.item_im_tag, tagFlowLayout, false)
                                view.findViewById<TextView>(R.id.tvTag)!!.apply {
                                    text = t
                                    setBackgroundResource(R.drawable.shape_im_tag_add)
                                    setTextColor(Color.parseColor("#FFA447"))
                                }
                                return view
                            }
                        }
                }
            }
            // These ids feed setOnItemChildClickListener in setupViews. This line runs even when
            // item is null.
            helper.addOnClickListener(R.id.settingBtn, R.id.avatarView)
        }

        fun setIsSelf(self: Boolean) {
            isSelf = self
        }
    }
}
