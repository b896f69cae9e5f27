/*
 * Shows one user's article collections as a paged list with pull-to-refresh. mainLogic reads that
 * user's id from the arguments and calls getData. getData requests one page of collections and
 * also fetches the signed-in user's own id. The shared page counter is raised by load-more, reset
 * by refresh and stepped back on failure, and onSuccess uses it to choose between replacing and
 * appending rows. Tapping a row opens one of two chapter screens depending on whether the two ids
 * match, and ToggleEvent messages remove or edit a row in place.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ToggleEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleCollectionChapterActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareCollectionArticleManagerChapterActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareMainPageArticlesCollectionsAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.ArticlesCollectionWrapper
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_square_main_page_activity.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 广场-某一个人的大集合主页
 *
 */
class SquareMainPageArticlesCollectionsFragment : BaseFragment() {
    /**
     * Current page, starting at 1; raised before a load-more request, reset to 1 on refresh, and
     * lowered again when a later page fails.
     */
    private var page = 1
    private val PAGE_SIZE = 20
    /**
     * Id whose collections are listed, set in mainLogic from the arguments; empty when none was
     * passed.
     */
    private var snuid = ""
    /**
     * Signed-in user's id, filled asynchronously by getData and compared with snuid on every item
     * tap; empty until that request returns a non-empty value.
     */
    private var mySnuid = ""

    private val adapter by lazy {
        SquareMainPageArticlesCollectionsAdapter()
    }

    private fun getData() {

        // Requests page number `page` with PAGE_SIZE rows for snuid; the callbacks run on the main
        // thread.
        RetrofitManager.getInstance().getAuthApi().getArticleCollections(snuid, page, PAGE_SIZE)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object :
                HttpResultCallback<List<ArticlesCollectionWrapper>?>() {
                override fun onFailure(s: String?) {
                    rootView.swipeRefreshLayout.isRefreshing = false
                    // Load-more had already raised page, so a failed page 3 leaves page at 2 and
                    // the next scroll asks for page 3 again; page 1 is never lowered.
                    if (page > 1) page--
                    adapter.loadMoreFail()
                    setEmpty()
                    if (s != null) {
                        ToastUtils.showToast(s)
                    }
                }

                override fun onSuccess(list: List<ArticlesCollectionWrapper>?) {
                    rootView.swipeRefreshLayout.isRefreshing = false
                    // A null result is treated as an empty list, so a null first page clears the
                    // adapter.
                    val listData = ArrayList<ArticlesCollectionWrapper>()
                    if (list != null) {
                        listData.addAll(list)
                    }

                    // Page 1 (first load or refresh) replaces all rows; later pages append.
                    if (page == 1) {
                        adapter.setNewData(listData)
                    } else {
                        adapter.addData(listData)
                    }
                    // A short page marks the end: 20 rows calls loadMoreComplete and keeps
                    // load-more active, 7 rows calls loadMoreEnd. A null list leaves the load-more
                    // state unchanged.
                    if (list != null) {
                        if (list.size < PAGE_SIZE) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.loadMoreComplete()
                        }
                    }
                    setEmpty()

                }

                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    // Handing the subscription to the base fragment lets it be disposed together
                    // with the fragment.
                    addDisposable(disposable)
                }


            })

        // Runs on every getData call, including refresh and load-more; only a non-empty snuid
        // overwrites mySnuid, so a failure keeps the previous value.
        RetrofitManager.getInstance().getCommonApi().getUserSnuid(CurrentUser.getUserId().toString())
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<ImSunid>() {
                override fun onFailure(msg: String) {
                    LogUtils.logDebug("getUserSnuid", "getUserSnuid onFailure:$msg")
                }

                override fun onSuccess(model: ImSunid) {
                    val name = model.snuid
                    if (!name.isNullOrEmpty()) {
                        mySnuid = name
                    } else {
                        LogUtils.logDebug("getUserSnuid", "getUserSnuid onFailure $model")
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    addDisposable(disposable)
                }
            })

    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(getActivity())
        manager.orientation = RecyclerView.VERTICAL
        rootView.recyclerView.layoutManager = manager
        rootView.recyclerView.adapter = adapter
        // page is raised before getData so the request reads the next page number.
        adapter.setOnLoadMoreListener({
            page++
            getData()
        }, rootView.recyclerView)
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val item = adapter.data[position] as ArticlesCollectionWrapper
                // When the listed user is the signed-in user, the management chapter screen opens;
                // otherwise SquareArticleCollectionChapterActivity opens. Both get the item id for
                // both arguments, with an empty string when the id is null.
                if (mySnuid == snuid) {
                    SquareCollectionArticleManagerChapterActivity.routeForResultActivity(
                        mActivity,
                        item.id ?: "",
                        item.id ?: ""
                    )
                } else {
                    SquareArticleCollectionChapterActivity.routeForResultActivity(
                        mActivity,
                        item.id ?: "",
                        item.id ?: ""
                    )
                }
            }

    }

    /**
     * SwipeRefreshLayout设置
     */
    private fun initSwipeRefreshView() {
        rootView.swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        // The spinner starts right away because mainLogic begins the first load; each response
        // callback turns it off.
        rootView.swipeRefreshLayout.isRefreshing = true
        rootView.swipeRefreshLayout.setOnRefreshListener {
            // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
            page = 1
            getData()
        }
    }

    private fun setEmpty() {
        // The empty view is built once, when there are no rows and none is set yet; later empty
        // results reuse it.
        if (adapter.data.size == 0 && adapter.emptyViewCount == 0) {
            val parent = rootView.recyclerView.parent as ViewGroup
            val emptyView = layoutInflater.inflate(R.layout.layout_gift_empty, parent, false)
            val layoutParams = emptyView.layoutParams
            // -1 is MATCH_PARENT, so the view fills the parent's height and spans the cached
            // screen width.
            layoutParams.height = -1
            layoutParams.width = ScreenUtil.getCachedScreenWidth()
            emptyView.layoutParams = layoutParams
            emptyView.setPadding(0, DensityUtils.dp2px(150f), 0, 0)

            emptyView.findViewById<TextView>(R.id.tvTitle).text = "暂无文集"
            adapter.emptyView = emptyView
        }
    }

    override fun initView(view: View) {
        initSwipeRefreshView()
        initRecyclerView()

        // Subscribes to ToggleEvent; the matching unregister is in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerCollectionUpdateInfoEvent(event: ToggleEvent) {
        // Gathers rows whose id equals event.hint; only the first match is changed.
        val data = ArrayList<ArticlesCollectionWrapper>()
        for (datum in adapter.data) {
            if ((datum as ArticlesCollectionWrapper).id == event.hint)
                data.add(datum)
        }
        if (data.isEmpty()) return
        val wrapper = data[0]
        // checked removes the row; otherwise the title and chapter text are rewritten, e.g. limit
        // 5 gives "共5章".
        if (event.checked) {
            adapter.data.remove(wrapper)

        } else {
            wrapper.title = event.title
            wrapper.desc = "共${event.limit}章"

        }

        // A full refresh covers both the removal and the in-place edit.
        adapter.notifyDataSetChanged()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusHelper.isRegistered(this))
            EventBusHelper.unregister(this)
    }

    override fun mainLogic() {
        // A missing argument becomes an empty string before the first load.
        snuid = arguments?.getString(INTENT_SNUID) ?: ""
        getData()
    }

    override fun getResId(): Int = R.layout.fragment_square_main_page_activity

    companion object {
        private const val INTENT_SNUID = "INTENT_SNUID"
        /**
         * A null snuid is stored as an empty string, which mainLogic later reads back.
         */
        fun newInstance(snuid: String?): SquareMainPageArticlesCollectionsFragment {
            val bundle = Bundle()
            bundle.putString(INTENT_SNUID, snuid ?: "")
            val fragment = SquareMainPageArticlesCollectionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
