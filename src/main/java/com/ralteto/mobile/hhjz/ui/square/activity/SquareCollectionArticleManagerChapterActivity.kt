/*
 * Shows the posts of one collection and lets the user manage them. routeForResultActivity starts
 * it with a collection id and a post id, mainLogic stores both and asks the presenter for the
 * list, and the presenter's success callbacks fill the header and the adapter. A settings tap
 * opens a manager dialog to collect, rename or delete the collection, while row buttons delete a
 * post or open it. Each success callback updates the screen and posts a ToggleEvent on the event
 * bus so other screens can follow the collection's name, collected state and post count.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.SquareItemEvent
import com.ralteto.mobile.hhjz.event.ToggleEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.dialog.EditIntroductionDialog
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareArticleManagerChapterAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareCollectionWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.SquareArticleChapterContract
import com.ralteto.mobile.hhjz.ui.square.dialog.CollectionManagerDialog
import com.ralteto.mobile.hhjz.ui.square.presenter.SquareArticleChapterPresenter
import com.ralteto.mobile.hhjz.utils.click.click

/**
 *<pre>
 *    desc   : 文集目录管理界面
 *</pre>
 */

class SquareCollectionArticleManagerChapterActivity : MvpBaseActivity<SquareArticleChapterContract.IPresenter>(),SquareArticleChapterContract.IView {
    override fun getPresenterImpl(): SquareArticleChapterContract.IPresenter {
        return SquareArticleChapterPresenter(this)
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    private lateinit var recyclerView:RecyclerView
    /**
     * Both ids start as "0" and are replaced in mainLogic only when the launching intent carries
     * them.
     */
    private var collectionId = "0"
    private var currentPostId = "0"
    /**
     * Built on first use, which is either the settings tap or getChapterDataSuccess calling
     * setCollected. onCollect passes the dialog's current collected state, and
     * collectionOrCancelBookSuccess later writes the server's answer back into the dialog.
     */
    private val managerDialog by lazy {
        CollectionManagerDialog(this).also {
            it.setListener(object : CollectionManagerDialog.OnCollectionActionListener {
                override fun onCollect() {
                    presenter.collectOrCancelBook(collectionId,it.isCollected(),currentPostId)
                }

                override fun onDelete() {
                    showDeleteCollectionDialog()
                }

                override fun onUpdate() {
                    // The rename dialog is filled with the name currently shown in the header, and
                    // the confirmed text goes to the presenter unchanged.
                    EditIntroductionDialog("修改文集名字",findViewById<CustomerBoldTextView>(R.id.tv_chapter_name).text.toString(),"输入文集名字",12,false,this@SquareCollectionArticleManagerChapterActivity).let {
                        it.setListener(object : EditIntroductionDialog.OnConfirmClickListener{
                            override fun onConfirm(result: String) {
                                presenter.updateCollectionName(collectionId,result)
                            }

                        })
                        it.show()
                    }

                }

            })
        }
    }

    private val chapterAdapter by lazy {
        SquareArticleManagerChapterAdapter().also {
            it.showPublishTime = false
        }
    }

    companion object{
        const val INTENT_POST_ID = "intent_post_id"
        const val INTENT_COLLECTION_ID = "intent_collection_id"
        /**
         * Request code the caller sees in onActivityResult when this screen returns the result set
         * by a row tap.
         */
        const val INTENT_REQUEST_CODE = 111

        fun routeForResultActivity(activity: Activity,collectionId:String,postId:String){
            val intent = Intent(activity,SquareCollectionArticleManagerChapterActivity::class.java)
            intent.putExtra(INTENT_COLLECTION_ID,collectionId)
            intent.putExtra(INTENT_POST_ID,postId)
            activity.startActivityForResult(intent, INTENT_REQUEST_CODE)
        }
    }

    override fun mainLogic() {
        // If either extra is missing the method returns before any request is made. With a
        // collection id but no post id, collectionId is kept but currentPostId stays "0" and no
        // data is loaded.
        val collectionId = intent.getStringExtra(INTENT_COLLECTION_ID)?:return
        this.collectionId = collectionId
        val postId = intent.getStringExtra(INTENT_POST_ID)?:return
        currentPostId = postId
        presenter.getChapterData(this.collectionId)
    }

    override fun getResId(): Int {
        return R.layout.activity_square_article_chapter
    }

    override fun shouldSetStatusBarTransparent(): Boolean {
        return false
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_setting).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_setting).click {
            managerDialog.show()
        }
        // Closes the screen; any result already set by an earlier row tap is still delivered.
        findViewById<TextView>(R.id.tv_invite_author).setOnClickListener {
            finish()
        }
        initRecyclerView()
    }

    /**
     * Only an empty collection can be deleted from here.
     */
    private fun showDeleteCollectionDialog(){
        TipDialog().apply {
            setTitle("提示")
            // With rows present, the dialog is informational: an empty negative button and a
            // confirm listener that does nothing. With no rows, confirming sends the delete
            // request.
            if (chapterAdapter.data.size > 0){
                setMessage("请先删除文集内的所有文章再来删除文集吧")
                setPositiveText("好的",true)
                setNegativeText("",false)
                setConfirmListener {  }
            }else{
                setMessage("确定要删除吗?")
                setPositiveText("确定",true)
                setNegativeText("取消",true)
                setConfirmListener {
                    // The collection id goes through the same delete call as a single post, with
                    // -1 in place of a row position.
                    presenter.deletePost(collectionId, -1)
                }
            }
        }.show(supportFragmentManager,"tipDialog")
    }

    private fun initRecyclerView(){
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.adapter = chapterAdapter
        // Inflated against the list's parent so layout params resolve, then forced to fill the
        // space and shown by the adapter whenever the list has no rows.
        val emptyView = layoutInflater.inflate(R.layout.empty_fan_contribution,recyclerView.parent as ViewGroup,false)
        emptyView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
        emptyView.setBackgroundColor(Color.WHITE)
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.bg_gift_empty)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = "还没有内容呢"
        chapterAdapter.emptyView = emptyView
        // The row is read before the click is handled, so the delete confirmation captures both
        // the post id and the position that deletePostSuccess will later remove.
        chapterAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = chapterAdapter.data[position] as SquareItemWrapper.SquareItem
            when(view.id){
                R.id.right -> {
                    TipDialog().apply {
                        setTitle("提示")
                        setMessage("删除后将无法找回哦，确定要删除吗？")
                        setPositiveText("确定",true)
                        setNegativeText("取消",true)
                        setConfirmListener {
                            presenter.deletePost(data.post_id,position)
                        }
                    }.show(supportFragmentManager,TipDialog::class.java.simpleName)
                }
                R.id.content ->{
                    val intent = Intent(this,SquareArticleDetailActivity::class.java)
                    intent.putExtra(INTENT_COLLECTION_ID,data.post_id)
                    // Stores the tapped post id as this screen's result; it is delivered only when
                    // the screen finishes.
                    setResult(RESULT_OK,intent)
                    // Only one row should carry the reading flag. The previously tapped row is
                    // cleared first, so tapping the same row again leaves it set; then the tapped
                    // row is set and remembered for the next tap.
                    if (chapterAdapter.lastItem != null){
                        chapterAdapter.lastItem!!.is_reading = 0
                        adapter.notifyDataSetChanged()
                    }
                    chapterAdapter.getItem(position)?.let {
                        it.is_reading = 1
                    }
                    adapter.notifyItemChanged(position)
                    chapterAdapter.lastItem = chapterAdapter.getItem(position)
                    SquareCollectionArticleDetailActivity.routeActivity(this,data.post_id)
                }
            }
        }
    }


    override fun getChapterDataSuccess(result: SquareCollectionWrapper) {
        super.getChapterDataSuccess(result)
        // A missing post block counts as not collected, and the header falls back to a default
        // title and an empty author.
        managerDialog.setCollected(result.post?.is_favorite?:false)
        findViewById<CustomerBoldTextView>(R.id.tv_chapter_name).text = result.post?.title?:"目录"
        findViewById<TextView>(R.id.tv_author).text = result.post?.creator_info?.nick?:""
        // The post id from the launching intent reaches the adapter before the new rows are set.
        chapterAdapter.setSelectPostId(currentPostId)
        chapterAdapter.setNewData(result.list)
    }

    override fun collectionOrCancelBookSuccess(result: Boolean) {
        super.collectionOrCancelBookSuccess(result)
        managerDialog.setCollected(result)
        // The header text is read after any rename, so the event carries the current name with the
        // new collected state.
        EventBusHelper.postEvent(
            ToggleEvent(
                findViewById<CustomerBoldTextView>(R.id.tv_chapter_name).text.toString(),
                result
            )
        )
    }

    override fun updateCollectionNameSuccess(result: String) {
        super.updateCollectionNameSuccess(result)
        ToastUtils.showToast("修改成功")
        findViewById<CustomerBoldTextView>(R.id.tv_chapter_name).text = result
        // The third argument is false here and true only in deleteCollectionSuccess; the last
        // argument is the number of posts still listed.
        EventBusHelper.postEvent(
            ToggleEvent(
                result,
                managerDialog.isCollected(),
                false,
                collectionId,
                chapterAdapter.data.size
            )
        )
    }

    override fun deleteCollectionSuccess() {
        super.deleteCollectionSuccess()
        // finish only schedules the close, so the event below is still posted, reporting the
        // collection as deleted with zero posts.
        finish()
        EventBusHelper.postEvent(
            ToggleEvent(
                "已删除",
                managerDialog.isCollected(),
                true,
                collectionId,
                0
            )
        )
    }


    override fun deletePostSuccess(postId: String, position: Int) {
        super.deletePostSuccess(postId, position)
        ToastUtils.showToast("删除成功")
        // The row is removed first, so the count sent in the ToggleEvent already excludes the
        // deleted post.
        chapterAdapter.remove(position)
        chapterAdapter.notifyItemChanged(position)
        EventBusHelper.postEvent(
            ToggleEvent(
                findViewById<CustomerBoldTextView>(R.id.tv_chapter_name).text.toString(),
                managerDialog.isCollected(),
                false,
                collectionId,
                chapterAdapter.data.size
            )
        )
        // After removal, position refers to the row that followed the deleted one. Deleting index
        // 1 of three rows leaves two, and data[1] (the former third row) is posted; deleting index
        // 2 leaves size 2, the check fails and nothing is posted. A -1 position also fails the
        // check.
        if (position >= 0 && position < chapterAdapter.data.size){
            EventBusHelper.postEvent(
                SquareItemEvent(chapterAdapter.data[position] as SquareItemWrapper.SquareItem)
            )
        }
    }
}
