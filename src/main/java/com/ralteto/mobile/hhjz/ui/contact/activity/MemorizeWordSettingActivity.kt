/*
 * Shows the word lists available for a memorizing plan, lets the user change the daily word count
 * or switch which list is being learned, and shows the projected completion date. Loading starts
 * in mainLogic, which asks the presenter for the settings; settingDetailRequestSuccess fills the
 * shared list and picks the entry with status 1 as the current one. Before each change request,
 * actionType, newPlanCount and thesaurusPre are set. modifyPlanSuccess and modifyPlanFailed read
 * these fields to decide whether to apply the change or roll it back, then clear them.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.adapter.MemorizeWordThesaurusAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordPlanModifyResult
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordThesaurus
import com.ralteto.mobile.hhjz.ui.contact.contract.IMemorizeWordSettingContract
import com.ralteto.mobile.hhjz.ui.contact.event.MemorizeWordSettingEvent
import com.ralteto.mobile.hhjz.ui.contact.presenter.MemorizeWordSettingPresenter
import com.ralteto.mobile.hhjz.ui.contact.widget.EditLearnCountDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.max

/**
 * 单词记忆设置页面
 */
public class MemorizeWordSettingActivity : MvpBaseActivity<IMemorizeWordSettingContract.IPresenter>(), IMemorizeWordSettingContract.IView {

    private lateinit var titleBarLayout: ConstraintLayout
    private lateinit var backView: TextView
    private lateinit var wordCountDailyLayout: RelativeLayout
    private lateinit var wordCountDailyView: TextView
    private lateinit var wordLearnCompleteView: TextView
    private lateinit var thesaurusListView: RecyclerView

    private lateinit var adapter: MemorizeWordThesaurusAdapter
    /**
     * Formats the projected completion day in calcCompleteDate.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /**
     * The adapter is built on this same list instance, so it is refilled in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private val thesaurusList: ArrayList<MemorizeWordThesaurus> = arrayListOf()
    /**
     * The entry treated as being learned; during a list switch it is set to the tapped entry
     * before the server answers.
     */
    private var thesaurusCur: MemorizeWordThesaurus?= null
    /**
     * Holds the previous current entry while a list switch is pending, so a failed switch can
     * restore it; null otherwise.
     */
    private var thesaurusPre: MemorizeWordThesaurus?= null

    /**
     * 当前行为
     */
    private var actionType = ""
    /**
     * -1 means no daily count change is pending.
     */
    private var newPlanCount = -1

    /**
     * Dialogs are created once and reused for every show.
     */
    private val editDialog = EditLearnCountDialog()
    private val loadingDialog = LoadingDialog()
    private var planModifyResultDialog = TipDialog()


    override fun getPresenterImpl(): IMemorizeWordSettingContract.IPresenter {
        return MemorizeWordSettingPresenter()
    }

    override fun getResId(): Int {
        return R.layout.activity_memorize_word_setting
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun initView() {
        titleBarLayout = findViewById<ConstraintLayout>(R.id.cl_title)
        backView = findViewById<TextView>(R.id.tv_back)
        wordCountDailyLayout = findViewById<RelativeLayout>(R.id.rl_word_count_daily)
        wordCountDailyView = findViewById<TextView>(R.id.tv_word_count_daily)
        wordLearnCompleteView = findViewById<TextView>(R.id.tv_complete_time)
        thesaurusListView = findViewById<RecyclerView>(R.id.rv_thesaurus)

        // The cast requires the title bar's parent to be a LinearLayout; a top margin of the
        // status bar height keeps the title below the status bar.
        val layoutParams = titleBarLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DensityUtils.getStatusBarHeight(this)
        titleBarLayout.layoutParams = layoutParams
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        thesaurusListView.layoutManager = layoutManager
        adapter = MemorizeWordThesaurusAdapter(thesaurusList)
        thesaurusListView.adapter = adapter

        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst passes the first tap and drops any further taps within the next 1000 ms.
        RxView.clicks(backView)
            .throttleFirst(1000,TimeUnit.MILLISECONDS)
            .subscribe(this::onBackClick)

        RxView.clicks(wordCountDailyLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(this::onWordCountDailyClick)

        adapter.setOnItemClickListener { adapter, view, position ->
            this.onThesaurusItemClick(adapter, view, position)
        }
    }

    override fun mainLogic() {
        // The loading dialog is dismissed by whichever of the success or failure callbacks runs.
        loadingDialog.show(supportFragmentManager, TAG)
        presenter.refreshMemorizeWordSetting()
    }

    override fun settingDetailRequestSuccess(result: List<MemorizeWordThesaurus>) {
        loadingDialog.dismiss()
        thesaurusList.clear()
        thesaurusList.addAll(result)
        adapter.notifyDataSetChanged()

        // If no entry has status 1, thesaurusCur and the plan views keep their previous values.
        val thesaurus = getLearningThesaurus()
        thesaurus?.let {
            thesaurusCur = it
            refreshLearningPlan()
        }
    }

    override fun settingDetailRequestFailed(message: String) {
        loadingDialog.dismiss()
        ToastUtils.showShort(message)
    }

    override fun modifyPlanSuccess(result: MemorizeWordPlanModifyResult) {
        loadingDialog.dismiss()

        // A code of 200 counts as success; the message is shown either way.
        val isSuccess = result.code == 200

        // A result type of "dialog" shows the tip dialog; any other type, including null, falls
        // back to a toast.
        if (MODIFY_PLAN_RESULT_HINT_TYPE_DIALOG.equals(result.type)) {
            planModifyResultDialog.setTitle(result.title)
            planModifyResultDialog.setMessage(result.message)
            planModifyResultDialog.setPositiveText(result.button_text, true)
            planModifyResultDialog.setNegativeText("", false)
            planModifyResultDialog.show(supportFragmentManager, TAG)
        } else {
            ToastUtils.showShort(result.message)
        }

        if (isSuccess) {
            // The event is posted only on success.
            EventBusHelper.postEvent(MemorizeWordSettingEvent(true))
        }

        if (ACTION_MODIFY_DAILY_PLAN.equals(actionType)) {
            if (isSuccess && newPlanCount != -1) {
                // Only the in-memory entry is updated, and then the count and date views are
                // redrawn from it.
                thesaurusCur?.every_num = newPlanCount
                refreshLearningPlan()
            }
        } else if (ACTION_MODIFY_THESAURUS.equals(actionType)) {
            if (isSuccess) {
                // All statuses are cleared before the new current entry is marked 1, so the
                // adapter and getLearningThesaurus see exactly one learning list.
                resetThesaurusLeaningStatus()
                thesaurusCur?.status = 1
                refreshLearningPlan()
                adapter.notifyDataSetChanged()
            } else {
                // List statuses were not touched when the switch began, so restoring the pointer
                // is the whole rollback.
                thesaurusCur = thesaurusPre
            }
        }

        // Pending state is cleared after every response, whatever the outcome.
        actionType = ""
        newPlanCount = -1
        thesaurusPre = null
    }

    override fun modifyPlanFailed(message: String) {
        // A daily count edit changes nothing locally before success, so only a list switch needs
        // undoing here.
        if (ACTION_MODIFY_THESAURUS.equals(actionType)) {
            thesaurusCur = thesaurusPre
        }

        actionType = ""
        newPlanCount = -1
        thesaurusPre = null

        loadingDialog.dismiss()
        ToastUtils.showShort(message)
    }

    private fun calcCompleteDate(thesaurus: MemorizeWordThesaurus): String {
        // Example: total 100, process 30 and every_num 20 give surplus 70 and ceil(3.5) = 4. Minus
        // 1 that is 3, so the date is today plus 3 days, with today counted as the first day. When
        // surplus is 0 or less, max clamps the delta to 0, which gives today.
        val surplus = thesaurus.total - thesaurus.process
        val interval = thesaurus.every_num
        // Returns empty text instead of dividing by a zero daily count.
        if (interval == 0) {
            return ""
        }
        val delta = max((ceil(surplus * 1.0 / interval)).toInt() - 1, 0)
        val ca = Calendar.getInstance()
        ca.add(Calendar.DATE, delta) //此处往后天数*-1，就是往前几天的天数，反之依旧
        return dateFormat.format(ca.time)
    }

    /**
     * Returns the first entry with status 1, or null when none has it.
     */
    private fun getLearningThesaurus(): MemorizeWordThesaurus? {
        for (item in thesaurusList) {
            if (item.status == 1) {
                return item
            }
        }
        return null
    }

    private fun onBackClick(event: Any?) {
        finish()
    }

    private fun onThesaurusItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        switchThesaurusLearningStatus(position)
    }

    private fun onWordCountDailyClick(event: Any?) {
        // Taps are ignored until a current entry has been loaded.
        thesaurusCur?.let {
            modifyMemorizeWordCount()
        }
    }

    private fun modifyMemorizeWordCount() {
        // Prevents opening a second copy while the dialog is already up.
        if (!editDialog.isDialogShowing) {
            // The dialog opens with the count currently on screen.
            editDialog.setPresetText(wordCountDailyView.text.toString())
            editDialog.setOnConfirmListener(object: EditLearnCountDialog.OnConfirmListener{
                override fun onConfirm(msg: String) {
                    thesaurusCur?.let {
                        // The pending state is set before the request, so modifyPlanSuccess knows
                        // to copy newPlanCount into every_num.
                        actionType = ACTION_MODIFY_DAILY_PLAN
                        newPlanCount = msg.toInt()
                        thesaurusPre = null
                        loadingDialog.show(supportFragmentManager, TAG)
                        presenter.modifyMemorizeWordPlan(it.store_id, newPlanCount)
                    }
                }

                override fun onNegativeClick() {
                    LogUtils.logWarn(TAG, "cancel edit word count daily.")
                }

                override fun onCancel() {
                    LogUtils.logWarn(TAG, "cancel edit word count daily.")
                }
            })
            editDialog.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Does nothing while no current entry exists.
     */
    private fun refreshLearningPlan() {
        thesaurusCur?.let {
            wordCountDailyView.setText(it.every_num.toString())
            wordLearnCompleteView.setText(calcCompleteDate(it))
        }
    }

    private fun resetThesaurusLeaningStatus() {
        for (item in thesaurusList) {
            item.status = 0
        }
    }

    private fun switchThesaurusLearningStatus(position: Int) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= thesaurusList.size) {
            return
        }

        // Tapping the list that is already current sends no request; indexOf matches by equals.
        thesaurusCur?.let {
            if (thesaurusList.indexOf(it) == position) {
                return
            }
        }

        val thesaurus = thesaurusList[position]

        actionType = ACTION_MODIFY_THESAURUS
        newPlanCount = -1
        // The old current entry is kept for rollback, and the tapped entry becomes current before
        // the request is sent.
        thesaurusPre = thesaurusCur
        thesaurusCur = thesaurus
        loadingDialog.show(supportFragmentManager, TAG)
        // The request sends the tapped list's own every_num, so only the learning list changes and
        // not the daily count.
        thesaurusCur?.let { presenter.modifyMemorizeWordPlan(it.store_id, it.every_num) }
    }

    companion object {
        private val TAG = MemorizeWordSettingActivity::class.java.simpleName
        private const val MODIFY_PLAN_RESULT_HINT_TYPE_DIALOG = "dialog"
        private const val MODIFY_PLAN_RESULT_HINT_TYPE_TOAST = "toast"

        /**
         * These are the values stored in actionType, which tell the response callbacks which
         * change was requested.
         */
        private const val ACTION_MODIFY_DAILY_PLAN = "modify_daily_plan"
        private const val ACTION_MODIFY_THESAURUS = "modify_thesaurus"
    }
}
