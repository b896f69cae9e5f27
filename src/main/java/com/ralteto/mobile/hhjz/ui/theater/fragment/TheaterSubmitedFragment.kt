/*
 * Displays a list of submitted theater chapters, lets the user delete a chapter or open a preview
 * of one, and shows or hides a bottom bar. Chapter lists come in through getChapterListSuccess,
 * either from the presenter or from the host calling refreshData. The raw entities are kept in
 * originDataList, and a one-to-one mapped display list goes to the adapter, so a row's position
 * addresses both lists. A delete goes to the presenter first, and only deleteChapterSuccess
 * removes the row from both lists, which keeps them aligned.
 */
package com.ralteto.mobile.hhjz.ui.theater.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.contact.widget.ContactSessionDividerItemDecoration
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDraftActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterPreviewActivity
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterDraftAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterDraftItemEntity
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterDraftContract
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterDraftPresenter
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_theater_draft.*

class TheaterSubmitedFragment : MvpBaseFragment<TheaterDraftContract.IPresenter>(), TheaterDraftContract.IView {

    //原始数据
    private var originDataList: MutableList<ChapterListEntity>? = null

    //当前编辑项的位置
    private var editPosition = 0

    // Built on first access and shared by the RecyclerView setup and every data callback.
    private val adapter: TheaterDraftAdapter by lazy {
        TheaterDraftAdapter()
    }

    override fun initView(view: View?) {
        view?.run {
            with(findViewById<RecyclerView>(R.id.rvList)) {
                layoutManager = LinearLayoutManager(context)
                adapter = this@TheaterSubmitedFragment.adapter

                // Inflated with the parent for layout params but not attached, so the adapter
                // decides when the empty view is shown.
                val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_draft, parent as? ViewGroup, false)
                emptyView.findViewById<TextView>(R.id.tv_desc)!!.text = getString(R.string.empty_submit_text)
                // Does nothing unless the host activity is a TheaterDraftActivity.
                emptyView.findViewById<TextView>(R.id.tv_click)!!.click {
                    (activity as? TheaterDraftActivity)?.onActionClick()
                }
                this@TheaterSubmitedFragment.adapter.setEmptyView(emptyView)
                val divider = ContactSessionDividerItemDecoration(context, 0, 0)
                divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_line_contact_divider)!!)
                this.addItemDecoration(divider)
                // The position here is also used as an index into originDataList, which relies on
                // both lists having the same order.
                this@TheaterSubmitedFragment.adapter.setOnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.right -> {
                            val dialog = TipDialog()
                            dialog.setTitle("提示")
                            dialog.setMessage("确定要删除吗？")
                            dialog.setPositiveText("确定", true)
                            dialog.setNegativeText("取消", true)
                            // Runs only on confirm, sending the chapter's guide_id together with
                            // its position so the success callback can remove the same row.
                            dialog.setConfirmListener {
                                presenter.deleteChapter(originDataList!![position].guide_id, position)
                            }
                            dialog.show(childFragmentManager, TipDialog::class.java.canonicalName)
                        }
                        R.id.content -> {
                            val intent = Intent(this@TheaterSubmitedFragment.context, TheaterPreviewActivity::class.java)
                            // Only chat and name are copied into the chapter passed to the preview
                            // screen.
                            var chapter = TheaterChapter()
                            chapter.chat = originDataList?.get(position)?.chat
                            chapter.name = originDataList?.get(position)?.name
                            intent.putExtra("chapter", chapter)
                            startActivity(intent)
                        }
                    }
                }
            }
            findViewById<TextView>(R.id.btnCancel)!!.click {
                (activity as? TheaterDraftActivity)?.onActionClick()
            }
        }
    }

    override fun mainLogic() {

    }

    override fun getPresenterImpl(): TheaterDraftContract.IPresenter {
        return TheaterDraftPresenter()
    }

    override fun getResId(): Int {
        return R.layout.fragment_theater_draft
    }

    // Lets the host push a list through the same path the presenter's success callback uses.
    fun refreshData(chapters: MutableList<ChapterListEntity>) {
        getChapterListSuccess(chapters);
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getChapterListSuccess(chapters: MutableList<ChapterListEntity>) {
        this.originDataList = chapters
        // Produces one item per entity in the same order, so three chapters give three rows at
        // indices 0 to 2.
        val displayList = chapters.map {
            TheaterDraftItemEntity().apply {
                name = it.name
                mtime = it.mtime.toLong()
                guideId = it.guide_id
                status = it.status.toInt()
            }
        }
        // Replaces the adapter's contents rather than appending, and does not change the bottom
        // bar.
        this.adapter.setNewData(displayList);
    }

    // Leaves the current list as it is.
    override fun getChapterListFailure(msg: String?) {

    }

    override fun deleteChapterFailure(msg: String?) {
        ToastUtils.show("无法删除，请联系客服", false)
    }

    // Removes the same index from both lists so later positions stay matched. For example,
    // deleting index 1 of three rows leaves two rows in each list, and the old index 2 becomes
    // index 1.
    override fun deleteChapterSuccess(position: Int) {
        adapter.remove(position)
        originDataList?.removeAt(position)
        ToastUtils.show("删除成功",true)
        // The bar stays visible only while at least one row remains.
        if (adapter.data.isEmpty()){
            hideBottomView()
        }else{
            showBottomView()
        }
    }

    fun showBottomView() {
        flBottomView.visibility = View.VISIBLE
    }

    fun hideBottomView() {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        flBottomView.visibility = View.GONE
    }
}
