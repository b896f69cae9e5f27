/*
 * Shows a user's medal wall. routeActivity launches it with a serial id and a user id, mainLogic
 * reads them and asks the presenter for data, and the presenter answers through
 * getMedalInfoSuccess or getMedalInfoFailed. initView must run before those callbacks, because it
 * creates the adapter they use and binds it to medalList, which the success path refills. The list
 * container's height switches between 0 and wrap-content, depending on ownership and whether the
 * grid still scrolls.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.mine.adapter.MedalDetailAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal
import com.ralteto.mobile.hhjz.ui.mine.bean.MedalDetail
import com.ralteto.mobile.hhjz.ui.mine.contract.IMedalDetailContract
import com.ralteto.mobile.hhjz.ui.mine.dialog.MedalDetailInfoDialog
import com.ralteto.mobile.hhjz.ui.mine.presenter.MedalDetailPresenter
import com.ralteto.mobile.hhjz.utils.AvatarPendantUtils
import kotlinx.android.synthetic.main.activity_medal_detail.*
import java.util.Locale

class MedalDetailActivity : MvpBaseActivity<IMedalDetailContract.IPresenter>(), IMedalDetailContract.IView {

    companion object {
        const val EXTRA_SN_ID = "extra_sn_uid"
        const val EXTRA_USER_ID = "extra_user_id"

        /**
         * mainLogic reads both extras back; a missing user id falls back to -1.
         */
        fun routeActivity(context: Context, snUid: String, userId: Int) {
            val intent = Intent(context, MedalDetailActivity::class.java)
            intent.putExtra(EXTRA_SN_ID, snUid)
            intent.putExtra(EXTRA_USER_ID, userId)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: MedalDetailAdapter
    /**
     * Set in mainLogic by comparing the logged-in user's id with the passed id, before any data
     * arrives.
     */
    private var isOwner = false
    /**
     * The adapter holds this same list, so it must be changed in place and followed by a notify
     * call, not replaced.
     */
    private val medalList = ArrayList<Medal>()
    /**
     * One dialog instance is created on first use and reused for every tap.
     */
    private val medalDialog by lazy { MedalDetailInfoDialog() }

    private var snUid = ""
    private var userId = -1

    // Wrap the list height when its content no longer scrolls
    private fun updateWrapOnScroll() {
        // canScrollVertically(1) asks whether content remains below: false means all items fit, so
        // the height wraps; true keeps height 0.
        setMedalLayoutWrap(!listView.canScrollVertically(1))

    }

    private fun onMedalClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Drops stale positions; with 5 medals, valid indices are 0 to 4, so position 5 returns.
        if (position < 0 || position >= medalList.size) {
            return
        }
        val medal = medalList[position]
        // Skips showing again while the dialog is up, so a quick double tap does not add the
        // fragment twice.
        if (medalDialog.dialog?.isShowing == true) {
            return
        }
        medalDialog.setMedal(medal)
        medalDialog.show(supportFragmentManager, "medalDetailDialog")
    }

    private fun setMedalLayoutWrap(wrap: Boolean) {
        val lp = listLayout.layoutParams
        lp.height = if (wrap) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        listLayout.layoutParams = lp
    }

    private fun initListener() {
        ViewClickUtils.click(ivBack) {
            onBackPressed()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            onMedalClick(adapter, view, position)
        }
    }

    override fun getMedalInfoSuccess(medalDetail: MedalDetail) {
        val userInfo = medalDetail.user_info
        val medals = medalDetail.medals
        // Counts only owned medals, and a null list gives 0. For example, 6 medals with 2 owned
        // puts 2 in the text below.
        val mNum = medals?.count { it.isOwn } ?: 0;

        ImageLoaderManager.withContext(this)
            .loadUrl(userInfo?.headimage ?: "")
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(ivAvatar)

        if (userInfo?.avatar_pendant != null) {
            ivHeadWear.visibility = View.VISIBLE
            AvatarPendantUtils.loadPendant(this, ivHeadWear, userInfo.avatar_pendant)
        } else {
            ivHeadWear.visibility = View.GONE
        }

        tvName.text = userInfo?.nick ?: ""
        tvDesc.text = String.format(Locale.CHINA, "已获得%d个勋章", mNum)

        // A null or empty list shows the empty view and returns before medalList is touched.
        if (medals == null || medals.isEmpty()) {
            adapter.emptyView.visibility = View.VISIBLE
            setMedalLayoutWrap(false)
            return
        }

        adapter.emptyView.visibility = View.GONE

        medalList.clear()
        medalList.addAll(medals)
        adapter.notifyDataSetChanged()

        if (isOwner) {
            setMedalLayoutWrap(false)
        } else {
            // Posting waits until the grid has laid out the new items; an immediate check would
            // see the old content.
            listView.post {
                updateWrapOnScroll()
            }
        }

    }

    override fun getMedalInfoFailed(message: String) {
        adapter.emptyView.visibility = View.VISIBLE
        setMedalLayoutWrap(false)
        ToastUtils.showToast(message)
    }

    override fun getPresenterImpl(): MedalDetailPresenter {
        return MedalDetailPresenter()
    }

    override fun mainLogic() {
        snUid = intent?.getStringExtra(EXTRA_SN_ID) ?: ""
        userId = intent?.getIntExtra(EXTRA_USER_ID, -1) ?: -1
        isOwner = CurrentUser.getUserId() == userId
        // Owners start at height 0 and others at wrap-content, before data loads.
        setMedalLayoutWrap(!isOwner)

        presenter.getMedalInfo(snUid)
    }

    override fun initView() {
        val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // Moves the toolbar down by the status bar height so it is not drawn under the status bar.
        params.topMargin = StatusBarUtils.getStatusBarHeight(this)
        toolbar.layoutParams = params

        val layoutManager =
            GridLayoutManager(this, 3)
        listView.layoutManager = layoutManager
        adapter = MedalDetailAdapter(medalList)
        // The empty view lives inside listLayout and stays hidden until a result leaves nothing to
        // show.
        adapter.setEmptyView(R.layout.layout_medal_empty, listLayout)
        adapter.emptyView.visibility = View.GONE
        listView.adapter = adapter
        // Must come after the adapter is created, since initListener uses the lateinit adapter.
        initListener()
    }

    override fun getViewImpl(): MedalDetailActivity {
        return this
    }

    override fun getResId(): Int {
        return R.layout.activity_medal_detail
    }

}
