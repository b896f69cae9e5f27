/*
 * Shows a vertical list of suggested users with follow buttons and a start button, and passes
 * follow decisions out through OnFollowClickListener. The interests list is shared by reference
 * with FollowStarInterestAdapter, so setData and clear change it in place and then notify the
 * adapter. Tapping a row opens that user's main page, and the start button confirms only once at
 * least one user is followed; followUserEvent copies follow state from an outside event back into
 * the matching rows.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.FollowStarInterestAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import kotlin.jvm.JvmOverloads

class InterestFriendView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Backing list given to the adapter in init; this class only mutates it in place so the
     * adapter keeps seeing the same instance.
     */
    private val interests = mutableListOf<SquareItemWrapper.SquareCreateInfo>()
    private val interestAdapter: FollowStarInterestAdapter
    var onFollowClickListener: OnFollowClickListener? = null

    /**
     * Exposes the live list, not a copy; editing it directly skips adapter notification.
     */
    val data: MutableList<SquareItemWrapper.SquareCreateInfo>
        get() = interests

    init {
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.interest_follow, this,
            true
        )
        val rvInterest = inflate.findViewById<RecyclerView>(R.id.interestRecyclerView)

        inflate.findViewById<TextView>(R.id.tv_start).setOnClickListener {
            checkIsLastOneFollowed(interests)
        }
        rvInterest.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtil.dpToPxApp(0f)
            )
        )
        rvInterest.layoutManager = LinearLayoutManager(context)
        rvInterest.isNestedScrollingEnabled = false
        interestAdapter = FollowStarInterestAdapter(interests)
        rvInterest.adapter = interestAdapter
        interestAdapter.setOnItemClickListener { adapter, view, position ->
            val tagListBean = adapter.data[position] as SquareItemWrapper.SquareCreateInfo
            SquareMainPageActivity.start(context, tagListBean.user_id, tagListBean.snuid)
        }
        interestAdapter.setOnItemChildClickListener { adapter, view, position ->
            val squareCreateInfo = adapter.data[position] as SquareItemWrapper.SquareCreateInfo
            when (view.id) {
                R.id.tv_follow -> {
                    // The cast assumes the tv_follow view is a FollowStatusButtonView; the row's
                    // current is_follow flag picks the callback, and the button is passed along
                    // for the listener to update.
                    val followButtonView = view as FollowStatusButtonView
                    if (squareCreateInfo.is_follow) {
                        onFollowClickListener?.onFollowClick(squareCreateInfo, followButtonView)

                    } else {
                        onFollowClickListener?.onUnFollowClick(squareCreateInfo, followButtonView)
                    }
                }
            }
        }

    }

    /**
     * An empty list and a list with nobody followed both show the same toast. Example: three rows
     * with only the second followed reach onConfirmClick.
     */
    private fun checkIsLastOneFollowed(items: MutableList<SquareItemWrapper.SquareCreateInfo>) {
        if (items.size == 0) {
            ToastUtils.show("至少关注一个人哦")
        } else if (items.any{ it.is_follow}) {
            onFollowClickListener?.onConfirmClick()
        } else {
            ToastUtils.show("至少关注一个人哦")
        }
    }

    fun clear() {
        interests.clear()
        interestAdapter.notifyDataSetChanged()
    }

    /**
     * A null argument is ignored and keeps the current rows.
     */
    fun setData(data: List<SquareItemWrapper.SquareCreateInfo>?) {
        if (data != null) {
            interests.clear()
            interests.addAll(data)
            interestAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A cos event matches rows whose isCos is also true and whose identity_id equals event.snuid;
     * any other event matches non-cos rows by snuid. For a cos event with snuid 42, a row with
     * isCos true and identity_id 42 gets the event's follow flag, and only that row redraws. Every
     * matching row is updated, not just the first.
     */
    fun followUserEvent(event: FollowUserEvent) {
        if (interests.size == 0) return
        interests.forEachIndexed { index, it ->
            val isFindCosStar = (event.isCos() && it.isCos == event.isCos() &&
                    it.identity_id == event.snuid)
            val isFindStar = (!event.isCos() && it.isCos == event.isCos() &&
                    it.snuid == event.snuid)
            if (isFindCosStar || isFindStar) {
                it.is_follow = event.isFollow
                interestAdapter.notifyItemChanged(index)
            }
        }
    }

    interface OnFollowClickListener {
        fun onFollowClick(
            squareCreateInfo: SquareItemWrapper.SquareCreateInfo,
            tvFollow: FollowStatusButtonView
        )

        fun onUnFollowClick(
            squareCreateInfo: SquareItemWrapper.SquareCreateInfo,
            tvFollow: FollowStatusButtonView
        )

        fun onConfirmClick();
    }
}
