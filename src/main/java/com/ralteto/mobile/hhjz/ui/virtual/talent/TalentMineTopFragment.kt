/*
 * Shows the roles of the user given by clerkId and routes taps on them to a role home page or a
 * role edit page. Arguments go in through newInstance, and initView reads the id and binds the
 * three header TextViews. mainLogic then asks SquareMainPageViewModel for the list and observes
 * verifiedTalentListV2. Each emission fills the header, the adapter and a row of inflated tag
 * views in wtl_tags. EventBus RoleEditEvent posts patch matching adapter items in place.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.common.link.toPrefixStrFormat
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.square.viewmodle.SquareMainPageViewModel
import com.ralteto.mobile.hhjz.ui.virtual.bean.Param
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleEditEvent
import com.ralteto.mobile.hhjz.ui.virtual.grief.WidgetTabLayout
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import org.greenrobot.eventbus.Subscribe

/**
 * 主页角色
 */
class TalentMineTopFragment : BaseFragment() {


    /**
     * Overwritten in initView from the arguments. It falls back to 1 only when arguments is null,
     * and a bundle without the key gives 0.
     */
    var clerkId = 0
    var lastOrderId = -1
    var lastRolePath = ""

    /**
     * True when clerkId equals the logged-in user's id. Click routing depends on it.
     */
    var isSelf = false

    companion object {
        private const val INTENT_CLERK_ID = "INTENT_CLERK_ID"
        /**
         * The id is kept in the arguments Bundle rather than a field, so it is restored with the
         * fragment when the framework recreates it.
         */
        fun newInstance(clerkId: Int): TalentMineTopFragment {
            val args = Bundle().apply {
                putInt(INTENT_CLERK_ID, clerkId)
            }
            val fragment = TalentMineTopFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_mine_top_talent
    }

    lateinit var tvPrice: TextView
    lateinit var tvTitle: TextView
    lateinit var tvHint: TextView

    /**
     * Holds the current Param list. roleEditEvent edits it and onChildClick reads it by position.
     */
    private val adapter: MainPageTalentRolesAdapter by lazy { MainPageTalentRolesAdapter() }

    /**
     * Registering here is paired with the unregister in onDestroy. The three lateinit views must
     * be bound here before the observer in mainLogic writes to them.
     */
    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)
        clerkId = arguments?.getInt(INTENT_CLERK_ID) ?: 1
        isSelf = clerkId == CurrentUser.getUserId()
        tvPrice = view.findViewById(R.id.tv_price)
        tvTitle = view.findViewById(R.id.tv_title)
        tvHint = view.findViewById(R.id.tv_hint)

    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Items match when both starKey and starValue, as strings, equal the event's key and value,
     * and only the first match is changed. Blank img or nick and a starIndex of 0 or less keep the
     * item's old value. For example, an event with nick "A", a blank img and starIndex 2 changes
     * only starName and starIndex.
     */
    @Subscribe
    fun roleEditEvent(editInfo: RoleEditEvent) {
        for (i in adapter.data) {
            if (i.starKey.toString() == editInfo?.key && i.starValue.toString() == editInfo?.value) {
                if (editInfo.img.isNotBlank()) {
                    i.headImg = editInfo.img
                }
                if (editInfo.nick.isNotBlank()) {
                    i.starName = editInfo.nick
                }
                if (editInfo.starIndex > 0) {
                    i.starIndex = editInfo.starIndex
                }
                adapter.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Scoped to this fragment, so the observed LiveData lives as long as the fragment's ViewModel
     * store.
     */
    private val squareMainPageViewModel: SquareMainPageViewModel by lazy {
        ViewModelProvider(this).get(SquareMainPageViewModel::class.java)
    }


    override fun mainLogic() {
        LinearLayoutManager(activity).orientation = LinearLayoutManager.VERTICAL
        squareMainPageViewModel.getMainPageCosplayList(clerkId)
        squareMainPageViewModel.verifiedTalentListV2.observe(this) {
            // A null or empty list hides the whole content block and returns early, leaving any
            // tags from an earlier emission in place.
            if (it.param.isNullOrEmpty()){
                requireView().findViewById<ConstraintLayout>(R.id.cl_content)!!.visibility = View.GONE
                return@observe
            }
            requireView().findViewById<ConstraintLayout>(R.id.cl_content)!!.visibility = View.VISIBLE
            adapter.setNewData(it.param)
            tvPrice.text = "${it.price}"
            tvTitle.text = it.title
            tvHint.text = it.text
            // The tag row is cleared on every emission so that repeated emissions do not stack
            // duplicate tags.
            requireView().findViewById<WidgetTabLayout>(R.id.wtl_tags)!!.removeAllViews()

            for (ix in it.param.indices) {
                val item = it.param[ix]
                val playingTopItemView = layoutInflater.inflate(R.layout.item_roles_playing2, null)

                val tvRoleNLvl: TextView =
                    playingTopItemView.findViewById(R.id.tvRoleNLvl)
                val sdRoleNLvl: LinearLayout =
                    playingTopItemView.findViewById(R.id.sdRoleNLvl)
                // Only the first tag keeps the layout's own background and text colour. Every
                // later tag gets the normal background and grey text.
                if (ix != 0) {
                    sdRoleNLvl.background =
                        ContextCompat.getDrawable(mActivity, R.drawable.role_lvl_shape_bg_normal)
                    tvRoleNLvl.setTextColor(Color.parseColor("#9A9B9C"))
                }
                // The label is starName through toLmtStrLenFormat(6), a space, then level through
                // toPrefixStrFormat("Lv").
                tvRoleNLvl.text = item.starName.toLmtStrLenFormat(6) + " " + item.level.toPrefixStrFormat("Lv")

                requireView().findViewById<WidgetTabLayout>(R.id.wtl_tags)!!.marginGapLeft =
                    DensityUtil.dpToPxApp(11f)
                requireView().findViewById<WidgetTabLayout>(R.id.wtl_tags)!!.marginGapTop =
                    DensityUtil.dpToPxApp(12f)
                tvRoleNLvl.textSize = 12f
                // The lambda captures ix and this emission's list, so it always reads the list it
                // was built from. The size check returns without acting when ix is out of range.
                ViewClickUtils.click(playingTopItemView) { _ ->
                  if (ix >= it.param.size){
                      return@click
                  }
                    val param = it.param[ix]

                    // 统计点击后进入角色主页或角色编辑页
                    StatisticsHelper.trackEvent(620)
                    // Owner: starIndex 2 opens the role home page, and any other value opens the
                    // edit page with a null first argument. Visitor: starIndex 1 shows a toast and
                    // stops, and any other value opens the home page. For example, a visitor
                    // tapping a role with starIndex 2 reaches the home page.
                    if (isSelf) {
                        if (param.starIndex == 2) {
                            RoleSquareMainPageActivity.routeActivity(
                                mActivity,
                                param.starKey,
                                param.starValue, clerkId
                            )
                        } else {
                            TalentRoleInfoEditActivity.startActivity(
                                mActivity,
                                null,
                                param.starKey,
                                param.starValue
                            )
                        }

                    } else {
                        if (param.starIndex == 1) {
                            ToastUtils.showToast("暂未开启角色主页", true)
                            return@click
                        }
                        RoleSquareMainPageActivity.routeActivity(
                            mActivity,
                            param.starKey,
                            param.starValue, clerkId
                        )
                    }
                    return@click
                }
                requireView().findViewById<WidgetTabLayout>(R.id.wtl_tags)!!.addView(playingTopItemView)
            }


            // Set again on each emission, so each call replaces the previous listener on the same
            // adapter.
            adapter.setOnItemChildClickListener { baseAdapter, view, position ->
                onChildClick(baseAdapter, view, position)
            }
        }
    }

    /**
     * Applies the same owner/visitor routing as the tag clicks. The row is taken from adapter.data
     * at position and cast to Param.
     */
    private fun onChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val param = adapter.data[position] as Param

        // 统计点击后进入角色主页或角色编辑页
        StatisticsHelper.trackEvent(620)
        if (isSelf) {
            if (param.starIndex == 2) {
                RoleSquareMainPageActivity.routeActivity(
                    mActivity,
                    param.starKey,
                    param.starValue, clerkId
                )
            } else {
                TalentRoleInfoEditActivity.startActivity(
                    mActivity,
                    null,
                    param.starKey,
                    param.starValue
                )
            }

        } else {
            if (param.starIndex == 1) {
                ToastUtils.showToast("暂未开启角色主页", true)
                return
            }
            RoleSquareMainPageActivity.routeActivity(
                mActivity,
                param.starKey,
                param.starValue, clerkId
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
