/*
 * Shows a list of tags for the publish flow and hands the tapped tag back to the host activity as
 * the "intent_tag" result extra before finishing it. It runs in one of two modes chosen in
 * mainLogic. Built with a TagTypeEntity, it loads that type's tags once. Without one, it pages
 * through results for whatever query was last passed to the public searchTag. The presenter
 * answers through searchTagSuccess and searchTagFailed, and the page counter ties each answer to
 * the request that caused it.
 */
package com.ralteto.mobile.hhjz.ui.publish.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.publish.adapter.PublishAddTagAdapter
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishTagEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.presenter.PublishPresenter
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterLoadMoreView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_publish_search_tag.view.*

class PublishTagFragment : MvpBaseFragment<PublishContract.IPresenter>(),
    PublishContract.IView {
    companion object {
        const val INTENT_TAB = "intent_tab"
        fun newInstance(tab: TagTypeEntity): PublishTagFragment {
            return PublishTagFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable(INTENT_TAB, tab)
                arguments = bundle
            }
        }
    }

    // Created lazily once and shared by initView, mainLogic and both presenter callbacks.
    private val mAdapter : PublishAddTagAdapter by lazy {
        PublishAddTagAdapter()
    }

    // One-based index of the last page requested: advanced by the load-more listener, reset by
    // searchTag and rolled back on failure.
    private var page = 1

    // The last query, reused by load-more so that later pages belong to the same search.
    private var searchInfo = ""

    // Stays empty in search mode, so showEmptyView's "common" check can only pass in tab mode.
    private var typeId = ""

    override fun initView(view: View) {
        view.run {
            recyclerView.layoutManager = LinearLayoutManager(this@PublishTagFragment.context)
            recyclerView.adapter = mAdapter
            // Nothing happens when the fragment is detached; otherwise the tag text becomes the
            // activity result.
            mAdapter.setOnItemClickListener { _, _, position ->
                activity?.run {
                    val intent = Intent()
                    intent.putExtra("intent_tag", mAdapter.data[position].tag)
                    setResult(Activity.RESULT_OK, intent)
                    KeyboardUtils.hideKeyboard(this@PublishTagFragment.activity)
                    finish()
                }
            }
            // Hide the keyboard once the list is scrolled
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    mActivity?.let {
                        // Small scroll movements of up to 10 pixels leave the keyboard open.
                        if (KeyboardUtils.isKeyboardShown(it) && Math.abs(dy) > 10) {
                            KeyboardUtils.hideKeyboard(it)
                        }
                    }
                }
            })
        }
    }

    override fun mainLogic() {
        // A tab in the arguments selects tab mode; its absence selects search mode.
        val tab=arguments?.getSerializable(INTENT_TAB) as? TagTypeEntity
        if (tab!=null){
            typeId=tab.typeId.orEmpty()
            page=1
            // Only page 1 is ever requested here and no load-more listener is registered, so the
            // tab list stays a single page.
            presenter.searchTag("",tab.typeId.orEmpty(),1)
        }else{
            mAdapter.setLoadMoreView(TheaterLoadMoreView())
            // The pre-increment asks for the next page, e.g. page 1 requests 2 and leaves page at
            // 2.
            mAdapter.setOnLoadMoreListener({
                presenter.searchTag(searchInfo, "", ++page)
            }, rootView.recyclerView)
        }
    }


    // A new query restarts at page 1, whose success replaces the list rather than appending to it.
    fun searchTag(searchInfo: String){
        page = 1
        this.searchInfo = searchInfo
        presenter.searchTag(searchInfo, "", 1)
    }

    override fun getPresenterImpl(): PublishContract.IPresenter {
        return PublishPresenter()
    }

    override fun getResId(): Int {
        return R.layout.fragment_publish_search_tag
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun searchTagSuccess(data: List<PublishTagEntity>, over: Boolean, pageIndex: Int) {
        // Page 1 replaces the data; later pages are appended, end the loading state and, when over
        // is set, stop further load-more calls.
        if (pageIndex == 1) {
            mAdapter.setNewData(data)
        } else {
            mAdapter.addData(data)
            mAdapter.loadMoreComplete()
            // 如果没有有加载的数据了
            if (over) {
                mAdapter.loadMoreEnd()
            }
        }
        showEmptyView(mAdapter.data.isEmpty())
    }

    // The empty hint is only shown for the "common" tag type
    private fun showEmptyView(boolean: Boolean) {
        if (typeId=="common"&&boolean){
            rootView.emptyTextView.visibility=View.VISIBLE
            rootView.recyclerView.visibility=View.GONE
        }else{
            rootView.emptyTextView.visibility=View.GONE
            rootView.recyclerView.visibility=View.VISIBLE
        }
    }

    // A failed page n>1 sets page to n-1, so the next load-more retries n, e.g. failing page 3
    // leaves page 2. A first-page failure shows the empty state.
    override fun searchTagFailed(msg: String, pageIndex: Int) {
        ToastUtils.show(msg, false)
        if (pageIndex>1){
            page = pageIndex - 1
            mAdapter.loadMoreFail()
        }else{
            showEmptyView(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
