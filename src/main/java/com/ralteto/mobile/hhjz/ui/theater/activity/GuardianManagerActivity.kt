/*
 * Shows the guardians of one theater and lets the user remove one after a confirmation dialog. The
 * TheaterEntity from the launching intent supplies the ids for every presenter call, and the
 * presenter answers through the success and failure callbacks. A successful removal posts a
 * GuardChangeEvent and reloads the list. theaterEntity must be assigned before a reload or a
 * dialog confirmation reads it, because reading an unset lateinit property throws.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.theater.event.GuardChangeEvent
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.adapter.GuardianManagerAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity
import com.ralteto.mobile.hhjz.ui.theater.contract.GuardianManagerContract
import com.ralteto.mobile.hhjz.ui.theater.presenter.GuardianManagerPresenter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_guardian_manager.*

/*
   包名：com.ralteto.mobile.hhjz.ui.theater.activity
   说明：守护者管理
*/
class GuardianManagerActivity : MvpBaseActivity<GuardianManagerContract.IPresenter>(), GuardianManagerContract.IView {

    private val adapter by lazy {
        GuardianManagerAdapter()
    }

    // Assigned only in initListener2, from the intent extra.
    private lateinit var theaterEntity: TheaterEntity

    companion object {
        /**
         * The caller must put a Serializable TheaterEntity in the intent under this key.
         */
        const val THEATER_ENTITY_KEY = "theater_entity"
    }

    override fun createPresenter(): GuardianManagerContract.IPresenter {
        return GuardianManagerPresenter()
    }

    override fun getMvpView(): MvpView<*> {
        return this
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_guardian_manager
    }

    override fun shouldSetStatusBarColor(): Boolean {
        return false
    }

    override fun removeGuiderSuccess() {
        EventBusHelper.postEvent(GuardChangeEvent())
        // The list is reloaded from the presenter instead of dropping the row locally, so the
        // adapter shows whatever list the presenter returns.
        presenter.getTheaterGuiders(theaterEntity.guide_id, theaterEntity.theater_id)

    }

    override fun getTheaterGuidersSuccess(guiderList: List<TheaterGuardEntity>) {
        // Replaces the whole list. An empty list makes the adapter show the empty view built in
        // initView.
        adapter.setNewData(guiderList)
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The parent is passed so the layout params resolve. attachToRoot is false because the
        // adapter attaches the view itself.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_gift_empty, recyclerView.parent as ViewGroup, false)
        emptyView.setBackgroundColor(Color.WHITE)
        emptyView.findViewById<TextView>(R.id.hintView).text = "暂无守护者"
        adapter.setEmptyView(emptyView)

        recyclerView.adapter = adapter
        // Fires for child views the adapter registers for clicks. i is the item's position in
        // adapter.data.
        adapter.setOnItemChildClickListener { _, view, i ->
            showRemoveGuiderDialog(adapter, view, i)
        }

        imgClose.click {
            finish()
        }
    }

    override fun initListener2() {
        // The cast throws if the extra is missing or of another type.
        theaterEntity = intent.getSerializableExtra(THEATER_ENTITY_KEY) as TheaterEntity
        presenter.getTheaterGuiders(theaterEntity.guide_id, theaterEntity.theater_id)
    }

    /**
     * 显示移除守护者弹框
     */
    private fun showRemoveGuiderDialog(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val dialog = TipDialog()
        dialog.setTitle("删除提示")
        dialog.setMessage("删除后“${(adapter.data[i] as TheaterGuardEntity).nick}”将失去在这个群聊发布创作的权限，确定删除吗？")
        dialog.setPositiveText("确定", true)
        dialog.setNegativeText("取消", true)
        dialog.setConfirmListener {
            // The guardian is looked up again by index when the user confirms. The removal sends
            // its guider field together with the theater id.
            presenter.removeGuider(theaterEntity.theater_id, (adapter.data[i] as TheaterGuardEntity).guider)
        }
        dialog.show(supportFragmentManager, TipDialog::class.java.canonicalName)
    }

    override fun getTheaterGuidersFailure(msg: String) {
        // A failure only shows a toast, and the list keeps its current contents.
        ToastUtils.show(msg, false)
    }

    override fun removeGuiderFailure(msg: String) {
        ToastUtils.show(msg, false)
    }
}
