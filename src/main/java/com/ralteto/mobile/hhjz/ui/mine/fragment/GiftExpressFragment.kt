/*
 * Fetches the gift data once through the auth API, keeps the response and fills a summary area, a
 * footer image and a two-column gift grid from it. initView must run before the response arrives,
 * since updateUI writes to the lateinit views it binds. A collapsing app bar drives the title
 * background fade and the label text. Tapping the label collapses or expands the bar itself, and
 * both paths share the isExpand flag through setCollapsed and setExpanded. When the response
 * reports no gift, the list is hidden and the app bar can no longer be dragged.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import app.crypto.changeVisible
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.mine.adapter.GiftListAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.PostGiftWrapper
import com.ralteto.mobile.hhjz.ui.mine.dialog.GiftDetailDialog
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

class GiftExpressFragment : BaseFragment() {
    private lateinit var imgBlindBox: ImageView
    override fun getResId(): Int = R.layout.fragment_gift_express

    /**
     * Null until the first successful response. The help link reads it too, so a tap before data
     * arrives passes null.
     */
    private var postGiftWrapper: PostGiftWrapper? = null
    private lateinit var imgH5: ImageView
    private lateinit var titleParent: View
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var tvMoney: TextView
    private lateinit var tvTotalNum: TextView
    private lateinit var tvExpressTake: TextView
    private lateinit var signFor: View
    private lateinit var emptyView: View
    private lateinit var fullGiftView: View
    private lateinit var tvTopText: TextView
    /**
     * True once the bar is fully collapsed or collapsed by a label tap. The offset listener reads
     * it to avoid resetting a label that already matches.
     */
    private var isExpand: Boolean = false
    private lateinit var topOfList: View
    private val adapter = GiftListAdapter()
    private lateinit var recyclerView: RecyclerView

    companion object {
        fun newInstance(): GiftExpressFragment {
            val args = Bundle()
            val fragment = GiftExpressFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only a success changes state. A failure shows the server message and leaves any earlier data
     * on screen. The success path checks for detachment and a destroyed activity before touching
     * views.
     */
    private fun requestGiftList() {
        RetrofitManager.getInstance().authApi.getPostGifts()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<PostGiftWrapper>() {
                    override fun onSuccess(wrapper: PostGiftWrapper?) {
                        if (isDetached || mActivity.isDestroyed) return
                        postGiftWrapper = wrapper
                        updateUI()
                    }

                    override fun onFailure(message: String?) {
                        ToastUtils.showToast(message)
                    }

                })
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; with empty bounds the icon would not show.
     */
    private fun setCollapsed() {
        if (isDetached) return
        var drawable = resources.getDrawable(R.drawable.ic_gift_up)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvTopText.setCompoundDrawables(null, null, drawable, null)
        tvTopText.text = "偷看一眼礼物"
        isExpand = false
    }

    /**
     * Mirrors setCollapsed with the down icon and the return label. The isExpand it sets decides
     * which way the next label tap moves the bar.
     */
    private fun setExpanded() {
        if (isDetached) return
        var drawable = resources.getDrawable(R.drawable.ic_gift_down)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvTopText.setCompoundDrawables(null, null, drawable, null)
        tvTopText.text = "返回收取礼物"
        isExpand = true
    }

    private fun setGiftVisibleOrMiss(visible: Boolean) {
        if (visible) {
            topOfList.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE

        } else {
            // INVISIBLE keeps the views' space in the layout, so the surrounding layout does not
            // shift.
            topOfList.visibility = View.INVISIBLE
            recyclerView.visibility = View.INVISIBLE
            // The cast allows a null behavior, and in that case dragging stays enabled.
            var params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior as AppBarLayout.Behavior?
            behavior?.let {
                it.setDragCallback(DisableDragCallback())
            }
        }
    }

    private fun updateUI() {
        // The list is replaced before the null check, so a null wrapper or list clears the grid.
        adapter.setNewData(postGiftWrapper?.list?.giftImgList)
        postGiftWrapper?.let {
            tvMoney.text = "${it.list.giftSoldPrice}元"
            tvExpressTake.text = it.list.text
            tvTotalNum.text = "累计快递礼物${it.list.totalSoldNum}件"
            ImageLoaderManager.withContext(mActivity)
                    .loadUrl(postGiftWrapper?.list?.headImg)
                    .setErrorResId(R.drawable.ic_gift_default)
                    .into(imgBlindBox)
            // The empty view and the full view always take opposite visibility from the same flag.
            this.emptyView.changeVisible(!it.isExistGift)
            this.fullGiftView.changeVisible(it.isExistGift)

            setGiftVisibleOrMiss(it.isExistGift)
        }
    }

    /**
     * Starts the only network request. Later display updates come from its callback alone.
     */
    override fun mainLogic() {
        requestGiftList()
    }

    override fun initView(view: View) {
        imgH5 = view.findViewById(R.id.img_help_link)
        tvMoney = view.findViewById(R.id.tv_money)
        tvTotalNum = view.findViewById(R.id.tv_total_num)
        tvExpressTake = view.findViewById(R.id.tv_express_take)
        emptyView = view.findViewById(R.id.emptyView)
        fullGiftView = view.findViewById(R.id.full_gift_view)
        tvTopText = view.findViewById(R.id.tv_top_text)
        topOfList = view.findViewById(R.id.top_of_list)
        titleParent = view.findViewById(R.id.title_parent)
        appBarLayout = view.findViewById(R.id.appBarLayout)

        recyclerView = view.findViewById(R.id.recyclerView)
        signFor = view.findViewById(R.id.sign_for)
        recyclerView.adapter = adapter
        var gridLayoutManager = GridLayoutManager(requireContext(), 2)
        // The header and footer take both columns, and each gift takes one. With 4 gifts, position
        // 0 is the header, positions 1 to 4 fill two rows and position 5, equal to data.size + 1,
        // is the footer.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0) return 2
                if (position == adapter.data.size + 1) return 2
                return 1
            }
        }
        // Opens a dialog with the tapped gift's detail text. The item is cast to GiftImg, so the
        // data list must hold only that type.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            StatisticsHelper.trackEvent(542)
            var imgDesc = adapter.data[position] as PostGiftWrapper.GiftImg
            var giftDetailDialog = GiftDetailDialog(requireContext())
            giftDetailDialog.setDetail(imgDesc.detail)
            giftDetailDialog.show()
        }
        recyclerView.layoutManager = gridLayoutManager
        // Splits the width left after two 15dp margins and two 140dp cells into three equal gaps.
        // If the screen is 1080 px and the conversions give 45 and 420 px, the gap is (1080 - 90 -
        // 840) / 3 = 50 px.
        var itemSpaceWidth = (ScreenUtil.getCachedScreenWidth() - 2 * DensityUtil.dpToPxApp(15f) - 2 * DensityUtil.dpToPxApp(140f)) / 3
        recyclerView.addItemDecoration(SpacesItemDecoration(itemSpaceWidth, DensityUtil.dpToPxApp(23f)))
        var headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_gift, null)
        var footerView = LayoutInflater.from(mActivity).inflate(R.layout.footer_gift, null)
        // The footer is inflated here, so imgBlindBox exists only from this point. updateUI later
        // loads headImg into it.
        imgBlindBox = footerView.findViewById(R.id.imgBlindBox)
        adapter.addHeaderView(headerView)
        adapter.addFooterView(footerView)

        // The title background starts nearly transparent. mutate keeps the alpha change on this
        // view's drawable rather than on state shared with other users of the same resource.
        titleParent.background.mutate().alpha = 1
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            Log.d("GiftExpressFragment", "p0:${layout!!::class.java.name},p1:$verticalOffset")
            val totalScrollRange = Math.abs(verticalOffset)
            // The title fades in over the first 260 px of scroll. An offset of -130 gives 130 /
            // 260 = 0.5 and an alpha of 127, and past 260 the title stays opaque.
            if (totalScrollRange > 260) {
                titleParent.background.mutate().alpha = 255
            } else {
                val absPercentage = Math.abs(verticalOffset) / 260.toFloat()
                titleParent.background.mutate().alpha = (absPercentage * 255).toInt()
            }
            // Only the two ends change the label: fully shown offers a peek, fully scrolled away
            // offers a return. Offsets in between keep the current state. The label is set only
            // when it changes: setting it lays the bar out again, which reports the offset again.
            if (verticalOffset == 0) {
                if (isExpand || tvTopText.text.isEmpty()) setCollapsed()
            } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                if (!isExpand) setExpanded()
            }
        })
        topOfList.click {
            // The label changes at once here. When the animation reaches its end, the offset
            // listener finds isExpand already matching and leaves the label alone.
            if (isExpand) {
                recyclerView.scrollToPosition(0)
                appBarLayout.setExpanded(true, true)
                setCollapsed()
            } else {
                appBarLayout.setExpanded(false, true)
                setExpanded()
            }
        }
        signFor.click {
            StatisticsHelper.trackEvent(541)
            startFragment(ReceivedGiftFragment.newInstance())
        }
        imgH5.click {
            IntentHelper.handleScheme(requireContext(), postGiftWrapper?.list?.giftDesc)
        }
        view.findViewById<View>(R.id.img_back).click {
            // With more than one back stack entry this pops the fragment. With one entry or none,
            // it finishes the host activity.
            if (parentFragmentManager.backStackEntryCount > 1) {
                popFragment()
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * Refuses every drag that starts on the app bar, so a touch drag on the bar itself never
     * scrolls it.
     */
    class DisableDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(abl: AppBarLayout): Boolean {
            return false
        }
    }


}
