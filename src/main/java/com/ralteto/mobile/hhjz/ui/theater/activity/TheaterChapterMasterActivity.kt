/*
 * Shows a theater's chapter guides as a paged list and lets the user open, delete or edit each
 * one. initView reads the theater and the preselected chapter id from the intent, restores the
 * per-theater sort order, and wires the list and its clicks. mainLogic sends the first presenter
 * requests, and the presenter's success and failure callbacks update the adapter. The page and
 * sort fields are shared by every list request: a sort change resets page to 1, and loadMore moves
 * it forward. The EventBus registration made in initView is released in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.PageEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.contact.event.SubmitChapterSuccessEvent
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterChapterMasterAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterMasterGuideWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterMasterContract
import com.ralteto.mobile.hhjz.theater.audio.LocalCacheHelper
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterChapterMasterPresenter
import com.ralteto.mobile.hhjz.ui.theater.widget.SwitchButtonView
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_theater_chapter_master.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TheaterChapterMasterActivity : MvpBaseActivity<TheaterMasterContract.IPresenter>(),
    TheaterMasterContract.IView {

    companion object {
        val TAG = TheaterChapterMasterActivity::class.java.simpleName

        val INTENT_CHAPTER_ID = "intent_chapter_id"

        /**
         * Puts the theater under "INTENT_THEATER" and the chapter id under INTENT_CHAPTER_ID, then
         * starts the screen from the fragment, so the result returns to that fragment with
         * requestCode.
         */
        fun startForResult(context: Fragment, theaterEntity: TheaterEntity, chapterId: Int, requestCode: Int) {
            val intent = Intent(context.requireContext(), TheaterChapterMasterActivity::class.java)
            intent.putExtra("INTENT_THEATER", theaterEntity)
            intent.putExtra(INTENT_CHAPTER_ID, chapterId)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var theaterEntity: TheaterEntity
    /**
     * Holds 0 when the extra is absent, so then only a chapter whose chapter_id is 0 gets marked.
     */
    private var selectChapterId = 0
    /**
     * Either "asc" or "desc". loadSortInfo replaces the default with the stored choice.
     */
    private var sort = "asc"

    /**
     * The page number starts at 1, and each request asks for size (30) items.
     */
    private var page = 1
    private val size = 30

    private val loadingDialog by lazy { LoadingDialog() }

    private val localCacheHelper by lazy { LocalCacheHelper() }

    private val mAdapter by lazy { TheaterChapterMasterAdapter() }

    override fun getPresenterImpl(): TheaterMasterContract.IPresenter = TheaterChapterMasterPresenter()

    override fun shouldSetStatusBarTransparent(): Boolean = false

    override fun getResId(): Int = R.layout.activity_theater_chapter_master

    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)

        this.selectChapterId = intent.getIntExtra(INTENT_CHAPTER_ID, 0)
        // Uses the same "INTENT_THEATER" key as startForResult. A missing or wrong extra
        // makes this cast throw.
        this.theaterEntity = intent.getSerializableExtra("INTENT_THEATER") as TheaterEntity

        tv_title.text = "目录"

        tv_left.click { finish() }

        // Must come after theaterEntity is assigned, because the preference key is built from
        // theater_id.
        loadSortInfo()

        recyclerView.layoutManager = LinearLayoutManager(this)
        // The parent is passed only to supply layout params; false keeps the view unattached so
        // the adapter can show it when the list is empty.
        val empty = LayoutInflater.from(this).inflate(
            R.layout.empty_draft,
            recyclerView.parent as? ViewGroup,
            false
        )
        empty.findViewById<TextView>(R.id.tv_click).visibility = View.GONE
        empty.findViewById<TextView>(R.id.tv_desc).text = "你还没有提交过作品呢\n期待可以看到你写的故事"
        mAdapter.emptyView = empty
        recyclerView.adapter = mAdapter
        // The adapter calls loadMore when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener({ loadMore() }, recyclerView)

        tvDraft.click {
            val intent = Intent(this, TheaterDraftActivity::class.java)
            intent.putExtra("INTENT_THEATER", theaterEntity)
            startActivity(intent)
        }

        tvStartCrate.click { TheaterCreateActivity.start(this, theaterEntity) }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = mAdapter.getData()[position]
            when (view.id) {
                R.id.content -> { // 点击章节跳转到章节聊天页面
                    // Only a stored chapter that is a TheaterChapterEntity opens the chat screen.
                    // finish() runs in every case, so the list closes even when no chapter was
                    // found.
                    val chapter = HelperRegistry.getTheaterChapterStore().findByChapterId(data.chapter_id)
                        .takeIf { it is TheaterChapterEntity }
                        ?.let { it as TheaterChapterEntity }
                    if (null != chapter) {
                        TheaterGroupChatActivity.routeActivityForResultWithChapter(this, chapter)
                    }
                    finish()
                }
                R.id.right -> { // 删除章节的弹窗
                    // Deleting is allowed for the theater creator or the item's owner. Anyone else
                    // gets a notice dialog with no negative button.
                    if (theaterEntity.isTheaterCreator() || data.ownered) {
                        val tipDialog = TipDialog()
                        tipDialog.setTitle("确认删除?")
                        tipDialog.setMessage("删除后将无法找回哦，确定要删除吗？")
                        tipDialog.setPositiveText("确定", true)
                        tipDialog.setNegativeText("取消", true)
                        // The position captured at click time goes through to deleteChapter, and
                        // deleteChapterSuccess later receives it back.
                        tipDialog.setConfirmListener { deleteMasterGuide(position, it) }
                        tipDialog.show(supportFragmentManager, TipDialog::class.java.simpleName)
                    } else {
                        val tipDialog = TipDialog()
                        tipDialog.setTitle("没有权限")
                        tipDialog.setMessage("暂未获得删除权限，联系群主删除吧~")
                        tipDialog.setPositiveText("好的", true)
                        tipDialog.setNegativeText("", false)
                        tipDialog.show(supportFragmentManager, TipDialog::class.java.simpleName)
                    }
                }
                R.id.tv_edit -> { // 编辑
                    StatisticsHelper.trackEvent(335)
                    // Copies only chat and name into a fresh TheaterChapter. The edit screen gets
                    // the guide id, status and refuse reason separately.
                    TheaterChapter().apply {
                        this.chat = data.chat
                        this.name = data.name
                    }.apply {
                        TheaterCreateActivity.startEdit(this@TheaterChapterMasterActivity, data.guide_id, data.status, this, theaterEntity, data.refuse_reason)
                    }
                }
            }
        }
    }

    /**
     * The list request uses the current page and sort. These are page 1 and the restored sort
     * order on first entry.
     */
    override fun mainLogic() {
        presenter.getTheaterList()
        presenter.getMasterGuideList(theaterEntity.guide_id, page, size, sort)
    }

    /**
     * Resolves the guide id from the row and also sends the position, so the success callback can
     * remove that same row.
     */
    private fun deleteMasterGuide(position: Int, text: String) {
        presenter.deleteChapter(mAdapter.data[position].guide_id, position)
    }

    /**
     * The counter moves forward before the request. getMasterGuideListFailure moves it back, so
     * after a failed page 3 the next loadMore asks for 3 again.
     */
    private fun loadMore() {
        ++page
        presenter.getMasterGuideList(theaterEntity.guide_id, page, size, sort)
    }

    private fun loadSortInfo() {
        // The key holds one entry per theater. For example, theater_id 12 reads
        // "theater_guider_sort12". Any stored value other than "asc" selects the right side,
        // meaning descending.
        sort = SpUtils.getDefault().getString("theater_guider_sort" + theaterEntity.theater_id, "asc")
        if (sort == "asc") {
            switch_button_view.selectLeft()
        } else {
            switch_button_view.selectRight()
        }
        switch_button_view.visibility = View.VISIBLE
        switch_button_view.setOnClickListener(object : SwitchButtonView.OnSwitchListener {
            override fun onLeftSelected() {
                sortAsc()
            }

            override fun onRightSelected() {
                sortDesc()
            }

        })
    }

    /**
     * Resetting page to 1 makes the success callback replace the list instead of appending to it.
     * The choice is then saved for this theater.
     */
    private fun sortAsc() {
        page = 1
        sort = "asc"
        presenter.getMasterGuideList(theaterEntity.guide_id, page, size, sort)
        SpUtils.getDefault().putString("theater_guider_sort" + theaterEntity.theater_id, sort)
    }

    private fun sortDesc() {
        page = 1
        sort = "desc"
        presenter.getMasterGuideList(theaterEntity.guide_id, page, size, sort)
        SpUtils.getDefault().putString("theater_guider_sort" + theaterEntity.theater_id, sort)
    }

    override fun getViewImpl(): MvpBaseView<*> = this

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerIfNotRegistered in initView, so the finished activity no longer
        // receives events.
        EventBusHelper.unregister(this)
    }

    override fun getMasterGuideListSuccess(data: TheaterMasterGuideWrapper?) {
        // Returns on a null result, before the preview and loading dialog are hidden.
        if (null == data) {
            return
        }
        val list = data.list
        ivPreview.visibility = View.GONE
        loadingDialog.dismiss()
        // 标记传入的当前章节
        list.forEach { 
            if (it.chapter_id == selectChapterId) {
                mAdapter.setSelectChapterId(selectChapterId)
            }
        }
        // Each page is cached under theater_id as it arrives, before it is shown.
        localCacheHelper.cacheChapterList(list, theaterEntity.theater_id)
        // Page 1 replaces the whole list, as after a sort change, and later pages append to it.
        if (page == 1) {
            mAdapter.replaceData(list)
        } else {
            mAdapter.addData(list)
        }
        // over stops any further load-more. Otherwise the adapter is ready to request the next
        // page.
        if (data.over) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    override fun getMasterGuideListFailure(msg: String) {
        ivPreview.visibility = View.GONE
        loadingDialog.dismiss()
        ToastUtils.showToast(msg, false)
        // Undoes the increment from loadMore. If page 1 fails, page becomes 0 and the next
        // loadMore asks for page 1 again.
        --page
        mAdapter.loadMoreFail()
    }

    override fun deleteChapterSuccess(position: Int) {
        // The id is read before remove(position), while the position still points at the deleted
        // row.
        val chapterId = mAdapter.data[position].chapter_id
        // 删除缓存
        HelperRegistry.getTheaterChapterStore().deleteChapter(chapterId.toLong())
        mAdapter.remove(position)
        ToastUtils.showToast("删除成功", true)
        // Tells other subscribers which chapter was deleted.
        EventBusHelper.postEvent(PageEvent(chapterId))
    }

    override fun deleteChapterFailure(msg: String) {
        ToastUtils.showToast(msg, false)
    }

    /**
     * Runs on the main thread. Any successful chapter submit closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerSubmitChapterSuccessEvent(submitChapterSuccessEvent: SubmitChapterSuccessEvent) {
        finish()
    }
}
