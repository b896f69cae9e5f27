/*
 * Shows the members handed in by the caller, lets the user tick the ones to remove, and returns
 * the kept and removed members to the caller as an activity result. routeActivity starts the
 * screen for result with the list, and mainLogic reads that list and builds the adapter on it, so
 * adapter positions are indices into uStars. Each item click toggles a selection and updates the
 * count and colour of the save button. Save checks the selection, refuses to remove every member,
 * and asks for confirmation. Only after confirmation does finishWithResult split the list by index
 * and finish.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.dialog.ToastHelper
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.role.adapter.DeleteMemberAdapter
import io.rong.imkit.R

/**
 * description:删除剧场里的成员
 */
class DeleteTheaterUStarActivity:BaseActivity() {

    override fun getResId(): Int = com.ralteto.mobile.hhjz.R.layout.activity_delete_member

    /**
     * Replaced in mainLogic by the list from the intent; the adapter shares it, so selected
     * positions index straight into it.
     */
    private var uStars = arrayListOf<UStar>()
    private lateinit var tvTitle:TextView
    private lateinit var tvBack:TextView
    private lateinit var tvSave:TextView
    private lateinit var recyclerView:RecyclerView
    private lateinit var deleteMemberAdapter:DeleteMemberAdapter

    companion object{

        /**
         * Request code the calling activity matches when this screen returns its result.
         */
        const val INTENT_REQUEST_DELETE_USTAR = 3001

        /**
         * Key for the incoming list and also for the list of kept members in the result.
         */
        val USTAR_LIST = "ustar_list"
        val DELETED_USTAR_LIST = "deleted_ustar_list"

        fun routeActivity(activity: Activity,list:ArrayList<UStar>){
            val intent = Intent(activity,DeleteTheaterUStarActivity::class.java)
            intent.putExtra(USTAR_LIST,list)
            activity.startActivityForResult(intent, INTENT_REQUEST_DELETE_USTAR)
        }

    }

    override fun initView() {
        tvBack = findViewById(com.ralteto.mobile.hhjz.R.id.tv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvSave = findViewById(com.ralteto.mobile.hhjz.R.id.tv_save)

        tvTitle.text = "删除成员"
        tvSave.text = "删除"
        tvSave.textSize = 15f
        // The button starts grey and only turns red once at least one member is selected.
        setSaveButtonColor(false)
        tvTitle.typeface = Typeface.DEFAULT_BOLD

        tvBack.setOnClickListener {
            onBackClicked(it)
        }

        tvSave.setOnClickListener {
            onSaveClicked(it)
        }

    }

    private fun onBackClicked(view: View){
        finish()
    }

    private fun onSaveClicked(view: View){
        submitDelete()
    }

    override fun mainLogic() {
        if(intent!=null){
            uStars = intent.getSerializableExtra(USTAR_LIST) as ArrayList<UStar>
        }
        recyclerView = findViewById(com.ralteto.mobile.hhjz.R.id.recyclerView)
        deleteMemberAdapter = DeleteMemberAdapter(uStars)
        recyclerView.adapter =deleteMemberAdapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager

        // Item clicks go to onMemberItemClick.
        deleteMemberAdapter.setOnItemClickListener { adapter, view, position ->
            onMemberItemClick(adapter, view, position)
        }
    }

    private fun onMemberItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int){
        // Selection is toggled first, then recounted. For example, ticking a third member shows
        // "删除(3)" in red, and clearing every tick shows "删除(0)" in grey.
        deleteMemberAdapter.toggleSelected(position)
        val selectCount = deleteMemberAdapter.countSelected()

        val saveText = String.format("删除(%d)", selectCount)
        tvSave.text = saveText

        setSaveButtonColor(selectCount>0)

    }

    private fun setSaveButtonColor(selected:Boolean){
        val color = if(selected){
            "#ff6b54"
        }else{
            "#bcc1cc"
        }
        tvSave.setTextColor(Color.parseColor(color))
    }

    private fun submitDelete(){
        val selectPositions = deleteMemberAdapter.getSelectedPositions()
        if(selectPositions!=null && selectPositions.size!=0){


            // With 4 members and all 4 selected, this shows a toast and returns, so at least one
            // member always stays.
            if(selectPositions.size == uStars.size){
                ToastHelper.showOrUpdateToast("请至少保留一个成员",true)
                return
            }

            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("确定要移出成员吗？")
            tipDialog.setPositiveText("确定",true)
            tipDialog.setNegativeText("取消",true)
            // The result is built only when the dialog is confirmed; cancelling leaves the screen
            // open and the selection unchanged.
            tipDialog.setConfirmListener {
                finishWithResult(selectPositions,it)
            }
            tipDialog.show(supportFragmentManager,"deleteTips")
        }else{
            ToastHelper.showOrUpdateToast("请选择一个或多个成员删除",false)
        }
    }

    /**
     * Splits by index. With 4 members and positions [1, 3], members 0 and 2 go to the kept list,
     * while 1 and 3 get operate = 2 and go to the deleted list.
     */
    private fun finishWithResult(selectPositions: List<Int>,reason:String){
        val leftUStarList = arrayListOf<UStar>()
        val deletedUStarList = arrayListOf<UStar>()
        uStars.forEachIndexed { index, uStar ->
            if (selectPositions.contains(index)){
                uStar.operate = 2
                deletedUStarList.add(uStar)
            }else{
                leftUStarList.add(uStar)
            }
        }
        val intent = Intent()
        intent.putExtra(USTAR_LIST,leftUStarList)
        intent.putExtra(DELETED_USTAR_LIST,deletedUStarList)
        // RESULT_OK is set only on this path; leaving through the back button finishes without
        // setting a result here.
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

}
