/*
 * Shows a paged list of star-rated comments about a coser, filtered by a star key and star value
 * passed as fragment arguments. mainLogic reads the arguments, requests the first page from
 * CosPlayViewModel, and observes its success and failure LiveData. The load-more listener set in
 * initView increments page and requests the next page, so each result is appended to the same
 * adapter. A failed request steps page back, so the next load-more retries the same page. Child
 * clicks in a row open the commenter's profile, the coser's page, or a settings dialog whose
 * callbacks delete or update that row in place.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.PraiseWrapper
import com.ralteto.mobile.hhjz.ui.virtual.talent.RoleSquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.virtual.vm.CosPlayViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.willy.ratingbar.ScaleRatingBar
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class PraiseFragment : BaseFragment() {

    companion object {

        const val STAR_KEY = "star_key"
        const val STAR_VALUE = "star_value"

        /**
         * A null key or value is stored as an empty string, so both argument keys are always
         * present in the bundle.
         */
        fun newInstance(starKey: String?, starValue: String?): PraiseFragment {
            val bundle = Bundle().apply {
                putString(STAR_KEY, starKey ?: "")
                putString(STAR_VALUE, starValue ?: "")
            }
            return PraiseFragment().apply {
                arguments = bundle
            }
        }

    }

    private var starKey: String? = null

    private var starValue: String? = null

    /**
     * Page numbers start at 1. The page is incremented before each load-more request and
     * decremented when a request fails.
     */
    private var page = 1

    /**
     * Page size sent with every request. It is also the threshold that decides whether another
     * page may exist.
     */
    private val size = 10

    private val praiseAdapter = PraiseAdapter()

    private val cosPlayViewModel by lazy { ViewModelProvider(this).get(CosPlayViewModel::class.java) }

    override fun getResId(): Int = R.layout.fragment_praise

    /**
     * The dialog reports back through two callbacks. Delete removes the row that equals the
     * returned item. Sign copies identity and permission fields from the returned comment onto the
     * matching row.
     */
    private fun showSettingDialog(praise: PraiseWrapper.Praise) {
        val dialog = IMCommentSettingDialog()
        dialog.setDelete {
            // indexOf compares with equals. If it returns -1, the row is already gone and nothing
            // changes.
            val index = praiseAdapter.data.indexOf(it)
            if (index != -1) {
                praiseAdapter.data.removeAt(index)
                praiseAdapter.notifyItemRemoved(index)
            }
        }
        dialog.setSign { comment ->
            val index = praiseAdapter.data.indexOfFirst { it?.commentId == praise.commentId }
            if (index != -1 && comment != null) {
                val item = praiseAdapter.data[index]
                item.incognito = comment.incognito
                item.canComment = comment.canComment
                item.headImage = comment.headImage
                item.avatarPendant = comment.avatarPendant
                item.certificate = comment.certificate
                // Adapter positions count header views before the data, so the data index is
                // shifted by headerLayoutCount.
                praiseAdapter.notifyItemChanged(index + praiseAdapter.headerLayoutCount)
            }
        }
        dialog.setImComment(praise).show(childFragmentManager, "IMCommentSettingDialog")
    }

    override fun initView(view: View?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Adds a 0.5dp divider in a fixed grey between rows.
        val space = SpacesItemDecoration(0, DensityUtil.dpToPxApp(0.5f), Color.parseColor("#F0F2F5"))
        recyclerView.addItemDecoration(space)
        recyclerView.adapter = praiseAdapter
        // The adapter shows this view while its data is empty, with placeholder text saying no one
        // has posted a comment yet.
        val emptyView = layoutInflater.inflate(R.layout.empty_multiple, null)
        val tvContent = emptyView.findViewById<TextView>(R.id.tvContent)!!
        tvContent.text = "还没有人发布评论"
        praiseAdapter.setEmptyView(emptyView)
        // page is incremented before the request so that it asks for the next page. The failure
        // observer undoes the increment.
        praiseAdapter.setOnLoadMoreListener({
            page++
            cosPlayViewModel.getCosPlayPraises(starKey, starValue, page, size)
        }, recyclerView)
        praiseAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val praise = adapter.data[position] as PraiseWrapper.Praise
            when (view.id) {
                // Avatars of anonymous commenters open nothing.
                R.id.avatarMultiView -> if (!praise.isAnonymous) {
                    SquareMainPageActivity.start(requireContext(), praise.userId.toInt(), null)
                }
                R.id.starView -> {
                    StatisticsHelper.trackEvent(611)
                    // Coser clicks open the star page when isOpenStarPage is set. Non-numeric
                    // starKey or starValue falls back to 0 there. Otherwise the coser's regular
                    // profile page opens.
                    if (praise.coser.isOpenStarPage) {
                        RoleSquareMainPageActivity.routeActivity(requireContext(), starKey?.toIntOrNull() ?: 0, starValue?.toIntOrNull() ?: 0, praise.coser?.userId ?: 0)
                    } else {
                        SquareMainPageActivity.start(requireContext(), praise.coser?.userId ?: 0, null)
                    }
                }
                R.id.settingBtn -> {
                    showSettingDialog(praise)
                }
            }
        }
    }

    override fun mainLogic() {
        // The arguments are read here. Load-more requests made later reuse these stored values.
        starKey = arguments?.getString(STAR_KEY)
        starValue = arguments?.getString(STAR_VALUE)
        cosPlayViewModel.getCosPlayPraises(starKey, starValue, page, size)
        cosPlayViewModel.cosPlayPraiseData.observe(this, {
            // A null result ends loading with the default end footer. A full page, for example 10
            // items, keeps load-more active. A shorter page ends it: with 7 items in total, the
            // footer is hidden, but with 17 items in total (10 + 7), the end footer shows.
            it?.let {
                praiseAdapter.addData(it)
                if (it.isNotEmpty() && it.size >= size) {
                    praiseAdapter.loadMoreComplete()
                } else {
                    // hide the end footer while the list is shorter than one page
                    praiseAdapter.loadMoreEnd(praiseAdapter.data.size < size)
                }
            } ?: praiseAdapter.loadMoreEnd()
        })
        // Shows the error text, rolls the page back, and marks load-more as failed so that the
        // user can retry the same page.
        cosPlayViewModel.cosPlayPraiseFailData.observe(this, {
            ToastUtils.show(it)
            page--
            praiseAdapter.loadMoreFail()
        })
    }

     /**
      * Binds one comment per row: the commenter, the rating, the coser's avatar, name and score,
      * and optional tags.
      */
     class PraiseAdapter : BaseQuickAdapter<PraiseWrapper.Praise, BaseViewHolder>(R.layout.item_praise) {

        override fun convert(helper: BaseViewHolder, praise: PraiseWrapper.Praise?) {
            praise?.let {
                helper.setText(R.id.tvDate, praise.timeAgo)
                helper.setText(R.id.tvContent, praise.comment)

                val avatarMultiView = helper.getView<AvatarMultiView>(R.id.avatarMultiView)
                // Anonymous rows show a fixed label and only the head image, with the pendant and
                // certificate left empty.
                if (praise.isAnonymous) {
                    helper.setText(R.id.tvNickName, "匿名")
                    avatarMultiView.setData(praise.headImage, "", "")
                } else {
                    // The nickname is shortened with CjkTextUtils.ellipsize using 8 and true, then
                    // trimmed.
                    helper.setText(R.id.tvNickName, CjkTextUtils.ellipsize(praise.nick, 8, true).trim())
                    avatarMultiView.setData(praise.headImage, praise.avatarPendant, praise.certificate)
                }

                helper.getView<ScaleRatingBar>(R.id.scaleRatingBar).rating = praise.star
                ImageLoaderManager.withContext(mContext)
                        .loadUrl(praise.coser.headImage)
                        .setPlaceholderResId(R.drawable.default_avatar)
                        .into(helper.getView(R.id.starHeaderView))
                helper.setText(R.id.tvStarName, praise.coser.nick)
                helper.setText(R.id.tvScore, "${praise.coser.score}分")

                val tags = praise.tags
                val flowLayout2 = helper.getView<TagFlowLayout>(R.id.flowLayout)
                // Rows are recycled, so a row with no tags must hide the layout explicitly.
                // Otherwise a new TagAdapter is set on every bind.
                if (tags.isEmpty()) {
                    flowLayout2.visibility = View.GONE
                } else {
                    flowLayout2.visibility = View.VISIBLE
                    flowLayout2.adapter = object : TagAdapter<String>(tags) {
                        override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                            // The tag view is inflated against the flow layout without attaching
                            // it, so it gets that parent's layout params.
                            val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_im_tag, flowLayout2, false)
                            val tvTag = inflate.findViewById<TextView>(R.id.tvTag)!!
                            tvTag.text = t
                            tvTag?.setBackgroundResource(R.drawable.shape_im_tag_add)
                            tvTag?.setTextColor(Color.parseColor("#FFA447"))
                            return inflate
                        }
                    }
                }
            }
            // These ids are registered even when praise is null. Clicks on them reach the
            // fragment's onItemChildClickListener.
            helper.addOnClickListener(R.id.settingBtn, R.id.avatarMultiView, R.id.starView)
        }
    }

}
