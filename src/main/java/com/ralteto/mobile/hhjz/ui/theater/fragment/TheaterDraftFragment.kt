/*
 * Shows the user's draft chapters in a list and lets them open a draft for editing or delete it.
 * The presenter sends chapter lists to getChapterListSuccess, and the host activity can send them
 * through refreshData. Both paths fill the adapter and originDataList together. The click handlers
 * look up rows in originDataList by adapter position, so the two lists must keep the same order
 * and length. Deletion confirmed in a dialog goes to the presenter and comes back through
 * deleteChapterSuccess or deleteChapterFailure. Editing opens TheaterCreateActivity with whichever
 * chapter copy is newer, local or listed.
 */
package com.ralteto.mobile.hhjz.ui.theater.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.contact.widget.ContactSessionDividerItemDecoration
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterCreateActivity
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDraftActivity
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterDraftAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterDraftItemEntity
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterDraftContract
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterDraftPresenter
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_theater_draft.*

class TheaterDraftFragment : MvpBaseFragment<TheaterDraftContract.IPresenter>(), TheaterDraftContract.IView {

    // Holds the full chapter entities behind each adapter row, in row order. It stays null until
    // the first list arrives, and the edit and delete handlers index into it by adapter position.
    private var originDataList: MutableList<ChapterListEntity>? = null

    private val adapter: TheaterDraftAdapter by lazy { TheaterDraftAdapter() }
    // Set to the tapped row just before the editor opens; in this class it is only ever written.
    private var editPosition: Int = 0
    companion object {
        /**
         * Request code passed to TheaterCreateActivity.startForResult when a draft is opened for
         * editing.
         */
        const val REQUEST_CODE_EDIT = 1002
    }

    // The presenter's message is ignored, and a fixed text is shown instead.
    override fun deleteChapterFailure(msg: String?) {
        ToastUtils.show("无法删除，请联系客服", false)
    }

    fun hideBottomView() {
        flBottomView.visibility = View.GONE
    }

    fun refreshData(chapters: MutableList<ChapterListEntity>) {
        getChapterListSuccess(chapters)
    }

    // The position is the one passed to presenter.deleteChapter. Removing that index from both
    // lists keeps them aligned: rows [A, B, C] with position 1 become [A, C] in both.
    override fun deleteChapterSuccess(position: Int) {
        adapter.remove(position)
        originDataList?.removeAt(position)
        ToastUtils.show("删除成功", true)
        // The bottom bar hides once the last draft is gone and shows again otherwise.
        if (adapter.data.isEmpty()) {
            hideBottomView()
        } else {
            showBottomView()
        }
    }

    fun showBottomView() {
        flBottomView.visibility = View.VISIBLE
    }

    // Only chapters with status 0 reach the adapter, and originDataList keeps the same
    // chapters in the same order.
    override fun getChapterListSuccess(chapters: MutableList<ChapterListEntity>) {
        originDataList = chapters.filter { it.status == 0 }.toMutableList()
        val list = mutableListOf<TheaterDraftItemEntity>()
        chapters.forEach {
            when (it.status) {
                0 -> {//草稿
                    val entity = TheaterDraftItemEntity()
                    entity.name = it.name
                    entity.mtime = it.mtime.toLong()
                    entity.status = it.status
                    entity.guideId = it.guide_id
                    list.add(entity)
                }
            }
        }
        // setNewData replaces every row. If the list is empty, the adapter shows the empty view
        // set in initView.
        adapter.setNewData(list)
    }

    override fun getChapterListFailure(msg: String?) {
    }

    override fun initView(view: View?) {
        if(view == null) return
        val rvDraft = view.findViewById<RecyclerView>(R.id.rv_draft)!!
        rvDraft.layoutManager = LinearLayoutManager(view.context)

        rvDraft.adapter = adapter
        // Inflated with the RecyclerView's parent for layout params but not attached; the adapter
        // shows it only while there are no rows.
        val emptyView = LayoutInflater.from(view.context)
                .inflate(R.layout.empty_draft, rvDraft.parent as? ViewGroup, false)
        emptyView.findViewById<TextView>(R.id.tv_click)!!.click {
            (activity as? TheaterDraftActivity)?.createNewChapter()
        }
        adapter.setEmptyView(emptyView)
        val divider = ContactSessionDividerItemDecoration(
                requireContext(), 0, 0)
        divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.shape_line_contact_divider)!!)
        rvDraft.addItemDecoration(divider)
        // The position is the adapter row index and is used directly as the index into
        // originDataList.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvTheaterEdit -> {
                    StatisticsHelper.trackEvent(336)
                    val guideId = originDataList?.get(position)?.guide_id
                    val localChapter = HelperRegistry.getChapterListController().getChapter(originDataList?.get(position)?.guide_id)
                    val localEntity : ChapterListEntity
                    val theaterChapter = TheaterChapter()
                    // The locally stored chapter is used only when its mtime is strictly newer.
                    // For example, local 1700 against listed 1600 picks the local chat and name,
                    // while equal times pick the listed copy. A listed entry with no mtime counts
                    // as 0.
                    if (localChapter != null && localChapter.mtime!!.toLong() > (originDataList?.get(position)?.mtime ?: 0L)) {
                        localEntity = localChapter
                        theaterChapter.chat = localEntity.chat
                        theaterChapter.name = localEntity.name
                    } else {
                        localEntity = originDataList?.get(position)!!
                        theaterChapter.chat = originDataList?.get(position)?.chat
                        theaterChapter.name = originDataList?.get(position)?.name
                    }
                    // Whichever copy was chosen is saved back through the chapter controller
                    // before the editor opens.
                    HelperRegistry.getChapterListController().saveChapter(localEntity)
                    val chapterStatus = originDataList?.get(position)?.status ?: 0
                    val theaterDraftActivity = activity as TheaterDraftActivity
                    // The theater entity comes from the host activity and is passed along to the
                    // editor.
                    val entity = theaterDraftActivity.getTheaterEntity()
                    editPosition = position
                    activity?.apply {
                        TheaterCreateActivity.startForResult(this, guideId!!,chapterStatus,theaterChapter,entity, REQUEST_CODE_EDIT)
                    }
                }
                R.id.right -> {
                    val dialog = TipDialog()
                    dialog.setTitle("提示")
                    dialog.setMessage("确定要删除吗？")
                    dialog.setPositiveText("确定", true)
                    dialog.setNegativeText("取消", true)
                    // Nothing is deleted until the user confirms, and the row position captured at
                    // tap time is the one used.
                    dialog.setConfirmListener { v->
                        deleteChapter(this, position, v)
                    }
                    dialog.show(childFragmentManager, TipDialog::class.java.getCanonicalName())
                }
            }
        }

        // The count label starts a new chapter, just as the empty view's button does.
        view.findViewById<TextView>(R.id.tv_count)!!.click {
            (activity as? TheaterDraftActivity)?.createNewChapter()
        }
    }

    private fun deleteChapter(thisFragment: TheaterDraftFragment, position: Int, msg: String?) {
        // Looks up the guide_id by row position and hands both values to the presenter. The result
        // arrives in deleteChapterSuccess or deleteChapterFailure.
        val guideId = originDataList!![position].guide_id
        thisFragment.presenter.deleteChapter(guideId, position)
    }

    override fun getResId(): Int = R.layout.fragment_theater_draft

    override fun mainLogic() {

    }

    override fun getPresenterImpl(): TheaterDraftContract.IPresenter = TheaterDraftPresenter()
    override fun getViewImpl(): MvpBaseView<*> = this
}
