/*
 * Collects a complaint description and an optional QQ number, then sends the complaint through a
 * different helper depending on the kind of Complain passed in the launching Intent. mainLogic
 * reads that Complain, initView binds the two inputs and shifts the status bar view down, and the
 * save click validates the input and picks a branch from the Complain's kind checks. Each branch's
 * success callback shows a toast, hides the keyboard and finishes the screen. onDestroy releases
 * the square and theater-comment helpers.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.ComplainChatLog
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.QqValidator
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.theater.audio.TheaterCommentController
import com.ralteto.mobile.hhjz.theater.callback.TheaterCommentHelperListener
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.emoticon.ComplainEmoticon
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonViewModel
import com.ralteto.mobile.hhjz.ui.square.bean.ComplainPost
import com.ralteto.mobile.hhjz.ui.theater.bean.Complain
import com.ralteto.mobile.hhjz.ui.theater.bean.ComplainComment
import com.ralteto.mobile.hhjz.ui.theater.bean.ComplainTheater
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.ComplainCosplayDynamic
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosplayHelper
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

class ComplainCommentOrPostActivity : BaseActivity(){

    /**
     * Stays null when the Intent lacks a Complain extra; then none of the save branches match and
     * tapping save does nothing.
     */
    private var complain : Complain? = null

    private val theaterCommentHelper = TheaterCommentController()

    private lateinit var etDesc : EditText
    private lateinit var etQQ : EditText

    private val squareHelper = SquareHelper()

    private val cosplayHelper = CosplayHelper()

    /**
     * Created lazily, so the ViewModel is only obtained, scoped to this activity, when the
     * emoticon branch first uses it.
     */
    private val emoticonViewModel : EmoticonViewModel by lazy {
        ViewModelProvider(this).get(EmoticonViewModel::class.java)
    }

    override fun getResId(): Int = R.layout.activity_theater_complain_comment

    override fun mainLogic() {
        val complainData = intent.getSerializableExtra(INTENT_DATA)
        // Any extra that is missing or of another type is ignored here rather than closing the
        // screen.
        if (complainData !is Complain) return
        complain = complainData
    }

    override fun initView() {
        etDesc = findViewById(R.id.et_desc)
        etQQ = findViewById(R.id.et_qq)
        val statusBar = findViewById<View>(R.id.status_bar_view)
        val statusBarHeight = DensityUtils.getStatusBarHeight(this)
        // The cast requires the status bar view's parent to be a LinearLayout; the top margin
        // equal to the system status bar height keeps the view below it.
        val layoutParams = statusBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        statusBar.layoutParams = layoutParams
        initListener()
    }

    private fun initListener(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            KeyboardUtils.hideKeyboard(etDesc)
            finish()
        }
        findViewById<TextView>(R.id.tv_save).click {
            val desc = etDesc.text.toString().trim()
            val qq = etQQ.text.toString().trim()
            // trim already turns blank input into an empty string, so this yields the same value
            // as desc.
            val complainDesc = if (TextUtils.isEmpty(desc)) "" else desc
            // An empty QQ is accepted; only a non-empty value must pass QqValidator, e.g. blank
            // passes but an invalid number stops the submission with an error toast.
            if (!TextUtils.isEmpty(qq) && !QqValidator.isValid(qq)) {
                ToastUtils.showError("请输入正确的qq号")
                return@click
            }
            // The kind checks run in order and the first true one wins; each branch casts complain
            // to the subtype its check implies.
            if (complain?.isComplainComment() == true){
                theaterCommentHelper.submitReport((complain as ComplainComment).muid, complainDesc, qq, object : TheaterCommentHelperListener {
                    override fun onReportSubmitted() {
                        ToastUtils.show("投诉成功！")
                        KeyboardUtils.hideKeyboard(etDesc)
                        finish()
                    }
                })
            } else if (complain?.isComplainTheater() == true){
                // A null chapterId is sent as an empty string.
                theaterCommentHelper.submitAppeal((complain as ComplainTheater).theaterId,(complain as ComplainTheater).chapterId?:"",complainDesc,qq, object : TheaterCommentHelperListener {
                    override fun onReportSubmitted() {
                        ToastUtils.show("投诉成功！")
                        KeyboardUtils.hideKeyboard(etDesc)
                        finish()
                    }
                })
            } else if (complain?.isComplainPost() == true) {
                // Only a true result closes the screen; on false the screen stays open with the
                // input intact.
                squareHelper.complainPost((complain as ComplainPost).postId, (complain as ComplainPost).snuid, complainDesc, qq) {
                   if (it) {
                       ToastUtils.show("投诉成功！")
                       KeyboardUtils.hideKeyboard(etDesc)
                       finish()
                   }
                }
            } else if (complain?.isComplainChatLog() == true) {
                theaterCommentHelper.reportChatLog(complain as ComplainChatLog,qq,complainDesc, object : TheaterCommentHelperListener {
                    override fun onChatLogReported() {
                        ToastUtils.show("投诉成功！")
                        KeyboardUtils.hideKeyboard(etDesc)
                        finish()
                    }
                })
            } else if (complain?.isComplainEmoticon() == true) {
                // Emoticon and cosplay complaints require a description, unlike the other kinds,
                // which accept an empty one.
                if (TextUtils.isEmpty(complainDesc)) {
                    ToastUtils.show("请输入你要反馈的问题")
                    return@click
                }
                emoticonViewModel.complaintEmoticon((complain as ComplainEmoticon).imageId, complainDesc,qq)
                // The observer is registered after the request is started and closes the screen on
                // any emitted value, whatever its content.
                emoticonViewModel.complaintEmoticon.observe(this,{
                    ToastUtils.show("投诉成功！")
                    KeyboardUtils.hideKeyboard(etDesc)
                    finish()
                })
            } else if (complain?.isComplainCosplayDynamic() == true) {
                if (TextUtils.isEmpty(complainDesc)) {
                    ToastUtils.show("请输入你要投诉的问题")
                    return@click
                }
                cosplayHelper.complainCosplayDynamic((complain as ComplainCosplayDynamic).dynamicId,complainDesc, qq) {
                    ToastUtils.show("投诉成功！")
                    KeyboardUtils.hideKeyboard(etDesc)
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown; cosplayHelper and the emoticon ViewModel are not released
        // here.
        squareHelper.onDestroy()
        theaterCommentHelper.release()
    }

    companion object {

        const val INTENT_DATA = "intent_data"

        /**
         * The Complain is stored as a Serializable extra under INTENT_DATA, the key mainLogic
         * reads back with getSerializableExtra.
         */
        fun start(mContext : Context, complain : com.ralteto.mobile.hhjz.ui.theater.bean.Complain){
            val intent = Intent(mContext, ComplainCommentOrPostActivity::class.java)
            intent.putExtra(INTENT_DATA,complain)
            mContext.startActivity(intent)
        }

    }

}
