/*
 * Shows a user's square main page, reached by user id, snuid or both. initView reads the extras
 * and wires the buttons. mainLogic resolves a missing snuid from the user id, then load requests
 * the page info through the presenter and builds the two tabs. The presenter reports back through
 * onMainPageInfoLoaded and onFollowStatusChanged, which fill the header and keep isFollow and
 * userId in step with the server.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.square.bean.MainPageInfoWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.UserOperateStatusEntity
import com.ralteto.mobile.hhjz.ui.square.contract.SquareMainPageContract
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareMainPageActivityFragment
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareMainPageWorksFragment
import com.ralteto.mobile.hhjz.ui.square.presenter.SquareMainPagePresenter

/**
 * A user's main page in the square: header (avatar, nick, intro, follows and fans), the follow
 * button for someone else's page, and the tabs of their activity and works (posts, theaters, article collections).
 */
class SquareMainPageActivity : MvpBaseActivity<SquareMainPageContract.IPresenter>(), SquareMainPageContract.IView {
    private var userId = 0
    /**
     * Filled from the intent and replaced in load. The follow button and the follows list read it
     * at click time, so they use the resolved value.
     */
    private var snuid = ""
    /**
     * The last follow state reported by the presenter, passed to followOrUnFollowAuthor on the
     * next click.
     */
    private var isFollow = false

    override fun getResId() = R.layout.activity_square_main_page

    override fun getPresenterImpl(): SquareMainPageContract.IPresenter = SquareMainPagePresenter()

    override fun getViewImpl(): MvpBaseView<*> = this

    override fun initView() {
        userId = intent.getIntExtra(INTENT_USER_ID, 0)
        snuid = intent.getStringExtra(INTENT_SNUID) ?: ""
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_follow).setOnClickListener {
            presenter.followOrUnFollowAuthor(snuid, isFollow)
        }
        findViewById<TextView>(R.id.tv_follow_num).setOnClickListener {
            FollowFansActivity.startActivity(this, snuid, userId)
        }
    }

    override fun mainLogic() {
        // A page opened by user id alone first asks the server for that user's snuid.
        if (snuid.isEmpty() && userId != 0) {
            RetrofitManager.getInstance().commonApi.getUserSnuid(userId.toString())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<ImSunid>() {
                    override fun onSuccess(t: ImSunid?) {
                        // A null response leaves the page unloaded, with no toast.
                        t?.let { load(it.snuid) }
                    }

                    override fun onFailure(message: String?) {
                        ToastUtils.show(message)
                    }
                })
        } else {
            // When both extras are missing (userId 0 and snuid ""), this branch runs load with an
            // empty snuid.
            load(snuid)
        }
    }

    private fun load(snuid: String) {
        // Stored first, so the click handlers set in initView use the resolved snuid.
        this.snuid = snuid
        presenter.getMainPageInfo(snuid)
        // The works tab receives isSelf() as computed now, from the intent's user id, before
        // onMainPageInfoLoaded can replace userId.
        val fragments = listOf<Fragment>(
            SquareMainPageActivityFragment.newInstance(snuid, ""),
            SquareMainPageWorksFragment.newInstance(snuid, isSelf()),
        )
        val titles = resources.getStringArray(R.array.square_main_page_tabs)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment is moved to
        // the resumed state.
        viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
            override fun getPageTitle(position: Int) = titles[position]
        }
        // setupWithViewPager builds the tabs from the adapter's page titles, so the titles array
        // needs at least as many entries as there are fragments.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
    }

    private fun isSelf() = userId == CurrentUser.getUserId()

    override fun onMainPageInfoLoaded(wrapper: MainPageInfoWrapper) {
        val info = wrapper.info ?: return
        // The server's user id replaces the intent's, so isSelf and the follows list use it from
        // here on.
        userId = info.user_id
        ImageLoaderManager.withContext(this).loadUrl(info.headimage).into(findViewById<ImageView>(R.id.iv_avatar))
        findViewById<TextView>(R.id.tv_nick).text = info.nick
        findViewById<TextView>(R.id.tv_desc).text = info.desc
        // The format string takes the follow count first and the fan count second.
        findViewById<TextView>(R.id.tv_follow_num).text = getString(R.string.square_main_page_follows, info.follow_num, info.fans_num)
        onFollowStatusChanged(info.is_follow)
    }

    override fun onFollowStatusChanged(isFollow: Boolean) {
        this.isFollow = isFollow
        val follow = findViewById<TextView>(R.id.tv_follow)
        follow.isSelected = isFollow
        follow.setText(if (isFollow) R.string.square_followed else R.string.square_follow)
        // Hidden on the user's own page; this is set on every call, so it follows userId as
        // updated above.
        follow.visibility = if (isSelf()) android.view.View.GONE else android.view.View.VISIBLE
    }

    /**
     * These contract callbacks do nothing on this page.
     */
    override fun onUserOperateModeLoaded(entity: UserOperateStatusEntity?) {
    }

    override fun onFollowSuccess(bg: String) {
    }

    override fun onOrderGoingLoaded(talking: Boolean) {
    }

    companion object {
        const val INTENT_USER_ID = "intent_user_id"
        const val INTENT_SNUID = "intent_snuid"

        /** Opens the main page of the user with this id or snuid (either may be missing); a character page passes its star too. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, userId: Int, snuid: String? = null, starKey: String? = null, starValue: String? = null) {
            val intent = Intent(context, SquareMainPageActivity::class.java)
            intent.putExtra(INTENT_USER_ID, userId)
            // A null snuid is stored as "", which makes mainLogic look up the snuid by user id.
            intent.putExtra(INTENT_SNUID, snuid ?: "")
            // Starting an activity from a non-Activity context, such as an Application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
