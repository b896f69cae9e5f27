/*
 * Builds a discovery page whose layout depends on whether the current user is in teen mode. In
 * teen mode it hides the action area and embeds a tab fragment in a container. Otherwise it shows
 * the action area and asks FindMainViewModel to refresh its list and feed. Observers on the view
 * model update a label, a community dot and an avatar, and clear the pull-to-refresh spinner on
 * both results and errors. The fragment is registered on the event bus from initView to onDestroy,
 * and two subscribed events switch layouts at runtime, while public click handlers open other
 * screens and record statistics events.
 */
package com.ralteto.mobile.hhjz.ui.home.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.Observable
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFindMainBinding
import com.ralteto.mobile.hhjz.event.ResetEvent
import com.ralteto.mobile.hhjz.event.DeleteEvent2
import com.ralteto.mobile.hhjz.event.RedPointEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.bind
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcIslandActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YcPlayActivity
import com.ralteto.mobile.hhjz.ui.family.FamilyMainActivity
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FindMainViewModel
import com.ralteto.mobile.hhjz.ui.role.activity.TheaterRecommendActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.square.activity.FriendLatestTrendsActivity
import com.ralteto.mobile.hhjz.ui.square.activity.MyInterestGroupActivity
import com.ralteto.mobile.hhjz.ui.square.fragment.TeenModeSquareTabFragment
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthCloseActivity
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import org.greenrobot.eventbus.Subscribe
import app.crypto.changeVisible

class FindMainFragment : BaseDbFragment<FragmentFindMainBinding>() {

    override fun getResId() = R.layout.fragment_find_main
    /**
     * viewModels() scopes the view model to this fragment, so its state outlives view recreation
     * but not the fragment itself.
     */
    private val viewModel by viewModels<FindMainViewModel>()

    @SuppressLint("SetTextI18n")
    override fun createObserver() {
        // Hands this instance to the binding's fragment variable so binding expressions can reach
        // the public click handlers below.
        mDatabind.fragment = this
        viewModel.labelText.observe(this) {
            // Every observer, including the two error ones, stops the spinner, so a swipe that
            // fires both refreshes stops spinning on whichever response arrives first.
            mDatabind.swipeRefreshLayout.isRefreshing = false
            mDatabind.labelFourth.text = it
        }
        viewModel.communityInfo.observe(this) {
            mDatabind.swipeRefreshLayout.isRefreshing = false
            // Dynamic news takes priority over banner news: with both flags true, the dot and the
            // avatar are both shown; with only hasBannerNew, the dot shows without the avatar.
            if (it.hasDynamicNew) {
                mDatabind.communityDotView.changeVisible(true)
                mDatabind.ivAvatar.changeVisible(true)
                // The avatar is cropped to a circle, with the default avatar as placeholder until
                // headImg loads.
                ImageLoaderManager.withContext(requireContext()).loadModel(it.headImg)
                    .setTransformation(GlideCircleTransform()).setPlaceholderResId(R.drawable.default_avatar)
                    .into(mDatabind.ivAvatar)
            } else if (it.hasBannerNew) {
                mDatabind.communityDotView.changeVisible(true)
                mDatabind.ivAvatar.changeVisible(false)
            } else {
                mDatabind.communityDotView.changeVisible(false)
                mDatabind.ivAvatar.changeVisible(false)
            }
        }
        viewModel.listError.observe(this) {
            mDatabind.swipeRefreshLayout.isRefreshing = false
        }
        viewModel.feedError.observe(this) {
            mDatabind.swipeRefreshLayout.isRefreshing = false
        }
        // This is a data-binding callback rather than a lifecycle-aware observer, so it fires on
        // every change to redPointVisible. A null value is posted as false.
        viewModel.redPointVisible.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                EventBusHelper.postEvent(RedPointEvent(viewModel.redPointVisible.get() ?: false))
            }
        })
    }

    override fun initData() {
        super.initData()
        // Teen mode is read once here, and later switches arrive through the bus subscribers.
        if (CurrentUser.getCurrentUser().is_teen_mode()) {
            loadTeenModeData()
        } else {
            loadUnTeenModeData()
        }
        setUnTeenModeViewListener()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarTopMargin(mDatabind.subtitleText)
        // Registering only if not already registered avoids a duplicate registration when initView
        // runs again for the same instance.
        EventBusHelper.registerIfNotRegistered(this)
        mDatabind.swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        // A swipe refreshes both list and feed in either mode, even though teen mode hides the
        // action area.
        mDatabind.swipeRefreshLayout.bind {
            viewModel.refreshList()
            viewModel.refreshFeed()
        }
    }

    private fun loadTeenModeData() {
        mDatabind.actionLayout.visibility = View.GONE
        mDatabind.footerLayout.visibility = View.VISIBLE
        mDatabind.root.findViewById<View>(R.id.container_view).visibility = View.VISIBLE
        // The teen-mode tab fragment replaces whatever occupies container_view, so repeated calls
        // leave a single child there.
        replaceFragment(
            R.id.container_view,
            TeenModeSquareTabFragment.newInstance()
        )
    }

    private fun loadUnTeenModeData() {
        mDatabind.footerLayout.visibility = View.GONE
        mDatabind.root.findViewById<View>(R.id.container_view).visibility = View.GONE
        mDatabind.actionLayout.visibility = View.VISIBLE
        // The non-teen layout depends on both refreshes, and the observers above fill it in when
        // results arrive.
        viewModel.refreshList()
        viewModel.refreshFeed()
    }


    private fun setUnTeenModeViewListener() {
    }

    /**
     * 关闭青少年模式
     */
    fun onCloseYouthClick() {
        val intent = Intent(requireContext(), YouthCloseActivity::class.java)
        startActivity(intent)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Each time the page becomes visible outside teen mode, the list and feed are fetched
        // again.
        if (!CurrentUser.getCurrentUser().is_teen_mode()) {
            viewModel.refreshList()
            viewModel.refreshFeed()
        }
    }

    /**
     * 点击了圈子
     */
    fun onCommunityClick() {
        // The view model is notified before the trends screen opens.
        viewModel.onCommunityClicked()
        val intent = Intent(requireContext(), FriendLatestTrendsActivity::class.java)
        startActivity(intent)
        StatisticsHelper.trackEvent(632)
    }

    fun onFamilyClick() {
        val intent = Intent(requireContext(), FamilyMainActivity::class.java)
        startActivity(intent)
        StatisticsHelper.trackEvent(634)
    }

    /**
     * 点击了兴趣组
     */
    fun onInterestClick() {
        val intent = Intent(requireContext(), MyInterestGroupActivity::class.java)
        startActivity(intent)
        StatisticsHelper.trackEvent(633)
    }

    /**
     * 点击了OC岛
     */
    fun onOcIslandClick() {
        val intent = Intent(requireContext(), OcIslandActivity::class.java)
        startActivity(intent)
    }

    /**
     * 点击了次元扮演
     */
    fun onTheaterClick() {
        // Opens the recommendation screen with the fixed arguments 2, an EnterType and the string
        // tag shown.
        TheaterRecommendActivity.startActivity(
            requireContext(),
            2,
            EnterType(EnterType.PAGE_FROM_TEARTER_SEARCH),
            "const::friend"
        )
        StatisticsHelper.trackEvent(635)
    }

    /**
     * 点击次元都市
     */
    fun onYcActingClick() {
        val intent = Intent(requireContext(), YcPlayActivity::class.java)
        startActivity(intent)
    }

    /**
     * A ResetEvent switches to the non-teen layout and refreshes, without re-reading CurrentUser.
     */
    @Subscribe
    fun closeYouthEvent(event: ResetEvent) {
        loadUnTeenModeData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy rather than with the view keeps bus events flowing for the
        // fragment's whole lifetime.
        EventBusHelper.unregister(this)
    }

    /**
     * A DeleteEvent2 switches to the teen layout without re-reading CurrentUser.
     */
    @Subscribe
    fun openedYouthEvent(event: DeleteEvent2) {
        loadTeenModeData()
    }

    companion object {

        /**
         * The instance starts with an empty arguments Bundle.
         */
        fun newInstance() = FindMainFragment().apply {
            arguments = Bundle()
        }
    }
}
