/*
 * Screen for turning a clerk's daily good-night push on and editing its time and repeat days.
 * mainLogic wires the click listeners, reads the clerk id from the launching intent, then asks
 * ConsumerIMViewModel for the clerk's info. An observer copies that info into the switch, the time
 * text and the period text. Each edit sends a small map holding clerk_id plus one changed field
 * through updateClerkInfo. On success the screen shows a toast, posts ModifySuccessEvent and
 * fetches the clerk again, so the views are refreshed from the reloaded data rather than from
 * local state.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ModifySuccessEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.dialog.GoodNightDialog
import com.ralteto.mobile.hhjz.ui.mine.dialog.RemindPeriodDialog
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.WeekdayUtil
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton

/**
 * One onClick handles the back button, the switch row, the time row, the period row and the save
 * text, branching on view id.
 */
class IMGoodNightActivity : BaseActivity(),View.OnClickListener {

    private lateinit var tvBack: TextView
    private lateinit var switchButton: SwitchButton
    private lateinit var switchParentView: View
    private lateinit var tvRemindTime:TextView
    private lateinit var tvRemindPeriod:TextView
    private lateinit var tvSave:TextView
    private lateinit var remindTimeLayout:ConstraintLayout
    private lateinit var remindPeriodLayout:ConstraintLayout


    /**
     * Scoped to this activity and created on first access, which happens in observeData.
     */
    private val consumerIMViewModel: ConsumerIMViewModel by lazy {
        ViewModelProvider(this).get(ConsumerIMViewModel::class.java)
    }

    companion object {
        const val ID = "id"
        const val CLERK_DETAIL = "clerk_detail"
        /**
         * A null id is stored as an empty string. The clerk goes into the intent as an extra,
         * which needs a Serializable or Parcelable type, but this class reads back only the id.
         */
        fun startActivity(context: Context, id: String?, clerk: Clerk) {
            val intent = Intent(context, IMGoodNightActivity::class.java)
            intent.putExtra(ID, id ?: "")
            intent.putExtra(CLERK_DETAIL, clerk)
            context.startActivity(intent)
        }
    }

    /**
     * Empty until initData runs, and stays empty if the ID extra is absent. Every update map sends
     * this value as clerk_id.
     */
    private var clerkId: String = ""
    /**
     * Latest clerk from the observer. It is null before the first emission, and updateRemindTexts
     * skips null.
     */
    private var clerk: Clerk? = null

    override fun getResId(): Int {
        return R.layout.activity_good_night
    }

    override fun initView() {
        tvBack = findViewById(R.id.tv_back)
        switchButton = findViewById(R.id.switch_button)
        switchParentView = findViewById(R.id.switchParentView)
        tvRemindTime=findViewById(R.id.tv_remind_time)
        tvRemindPeriod=findViewById(R.id.tv_remind_period)
        tvSave=findViewById(R.id.tv_save)
        remindTimeLayout=findViewById(R.id.cl_remind_time)
        remindPeriodLayout=findViewById(R.id.cl_remind_period)
        setTitleText("每日晚安")
        setSaveVisible(false)
        switchButton.setIsIntercept(true)
    }

    /**
     * initData must run before observeData because getClerkInfo reads clerkId. Running them in the
     * other order would fetch with an empty id.
     */
    override fun mainLogic() {
        initListener()
        initData()
        observeData()
    }

    private fun observeData() {
        // The fetch is started before the observer is attached; the result reaches the observer
        // when the LiveData delivers it.
        consumerIMViewModel.getClerkInfo(clerkId)
        consumerIMViewModel.getClerkData().observe(this) {
            clerk=it
            tvRemindTime.text=it?.pushTime
            // When the push is open, the switch is checked but disabled and both texts use the
            // title colour. When it is closed or the clerk is null, the switch is enabled and
            // unchecked and the texts are greyed.
            if (it?.isOpen == true){
                switchButton.isChecked=true
                switchButton.isEnabled=false
                tvRemindTime.setTextColor(resources.getColor(R.color.first_title))
                tvRemindPeriod.setTextColor(resources.getColor(R.color.first_title))
            }else{
                tvRemindTime.setTextColor(resources.getColor(R.color.desc))
                tvRemindPeriod.setTextColor(resources.getColor(R.color.desc))
                switchButton.isEnabled=true
                switchButton.isChecked=false
            }
            // This also fills the period text by turning the clerk's repeatTime digits into
            // weekday text through WeekdayUtil.
            updateRemindTexts()
        }
        // Each successful update triggers a fresh getClerkInfo, so the clerk observer above runs
        // again with the reloaded data.
        consumerIMViewModel.getUpdateClerkData().observe(this){
            ToastUtils.showSuccess("修改成功")
            EventBusHelper.postEvent(ModifySuccessEvent())
            consumerIMViewModel.getClerkInfo(clerkId)

        }
        consumerIMViewModel.getUpdateClerkFailData().observe(this){

        }
    }

    private fun updateRemindTexts() {
        clerk?.let {
            tvRemindTime.text = it.pushTime
            tvRemindPeriod.text = WeekdayUtil.digitsToWeekdayText(it.repeatTime)
        }
    }

    private fun initData() {
        // Without an intent, clerkId keeps its empty default.
        if (intent == null) return
        clerkId = intent.getStringExtra(ID) ?: ""
    }

    private fun initListener() {
        tvBack.setOnClickListener(this)
        switchParentView.setOnClickListener(this)
        remindTimeLayout.setOnClickListener(this)
        remindPeriodLayout.setOnClickListener(this)
        tvSave.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_back -> {
                finish()
            }
            R.id.switchParentView->{
                // Sends the opposite of the switch's state as "1" or "0". In this class the switch is
                // only set by the clerk observer.
                val checked: Int = if (switchButton.isChecked) {
                    0
                } else {
                    1
                }
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showError("网络连接错误")
                    return
                }
                val params = HashMap<String, String>()
                params.put("clerk_id", clerkId)
                params.put("goodnight_push", checked.toString())
                consumerIMViewModel.updateClerkInfo(params)
            }
            R.id.cl_remind_time->{
                // The checked state is set only by the observer, so this blocks editing unless the
                // loaded clerk has the push open.
                if (!switchButton.isChecked){
                    ToastUtils.show("开启每日晚安才可以\n进行设置~", false)
                    return
                }
                val goodNightDialog = GoodNightDialog()
                goodNightDialog.setTitle("说晚安的时间")
                goodNightDialog.setHourRange(0, 23)
                // The current text is passed in so the dialog can start from the saved time.
                goodNightDialog.setTime(tvRemindTime.text.toString())
                goodNightDialog.show(this.supportFragmentManager, GoodNightDialog::class.java.name)
                // The listener is attached after show(); whatever the dialog reports is sent to
                // the server by onRemindTimePicked.
                goodNightDialog.setListener {
                    onRemindTimePicked(it)
                }
            }
            R.id.cl_remind_period -> {
                if (!switchButton.isChecked){
                    ToastUtils.show("开启每日晚安才可以\n进行设置~", false)
                    return
                }
                val remindPeriodDialog = RemindPeriodDialog()
                remindPeriodDialog.setRepeatType(tvRemindPeriod.text.toString())
                remindPeriodDialog.show(supportFragmentManager,RemindPeriodDialog::class.java.name)
                remindPeriodDialog.setOnSaveRepeatListener(object :RemindPeriodDialog.OnSaveRepeatListener{
                    override fun onSaveRepeat(result: String?): Boolean {
                        Log.d("IMGoodNightActivity","result:$result")
                        // Brackets are stripped before the check, so a result of "[]" counts as no
                        // selection. This branch is the only one that returns false.
                        if (result.isNullOrEmpty() || result.replace("[", "").replace("]", "").isEmpty()){
                            ToastUtils.showWarning("必须选择一项哦")
                            return false
                        }
                        if (TextUtils.isEmpty(result.replace("[", "").replace("]", ""))){
                            tvRemindPeriod.text="不重复"
                            saveRemindPeriod()
                            return true
                        }
                        val s = result.replace("[", "").replace("]", "")
                        // A selection holding all seven day names is shown as the "every day"
                        // label before saving.
                        if ((s.contains("周一")&&s.contains("周二")&&s.contains("周三")&&s.contains("周四")&&s.contains("周五")&&s.contains("周六")&&s.contains("周日"))){
                            tvRemindPeriod.text="每天"
                            saveRemindPeriod()
                            return true
                        }
                        // Monday through Friday, with neither weekend day, is shown as the workday
                        // label.
                        if (s.contains("周一")&&s.contains("周二")&&s.contains("周三")&&s.contains("周四")&&s.contains("周五")&&!s.contains("周六")&&!s.contains("周日")){
                            tvRemindPeriod.text="工作日"
                            saveRemindPeriod()
                            return true
                        }
                        // Any other mix, for example only Monday and Wednesday, is shown as the
                        // bracket-stripped text as it came from the dialog.
                        tvRemindPeriod.text=s
                        saveRemindPeriod()
                        return  true

                    }

                })
            }

        }
    }

    /**
     * The label is updated before the network check, so offline it shows the picked time even
     * though nothing is sent. It is then read back, and an empty pick asks the user to choose a
     * time.
     */
    private fun onRemindTimePicked(result: String?) {
        tvRemindTime.text = result

        //网络不可用
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showError("网络连接错误")
            return
        }

        val time = tvRemindTime.text.toString()

        if(TextUtils.isEmpty(time)){
            ToastUtils.show("请选择说晚安的时间", false)
            return
        }
        val params = HashMap<String, String>()
        params.put("clerk_id", clerkId)
        params.put("push_time", time)
        consumerIMViewModel.updateClerkInfo(params)
    }

    private fun saveRemindPeriod(){
        //网络不可用
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showError("网络连接错误")
            return
        }
        // The text label, which may be a summary such as every day or workday, is turned back into
        // a JSON-style array by WeekdayUtil. The brackets are then removed, so repeat_time carries
        // only the list contents.
        var remindPeriod = tvRemindPeriod.text.toString()
        remindPeriod=WeekdayUtil.weekdayTextToJsonArray(remindPeriod)
        remindPeriod=remindPeriod.replace("[","")
        remindPeriod=remindPeriod.replace("]","")
        Log.d("IMGoodNightActivity","remindPeriod:$remindPeriod")
        val params=HashMap<String,String>()
        params["clerk_id"]=clerkId
        params["repeat_time"]=remindPeriod
        consumerIMViewModel.updateClerkInfo(params)
    }
}
