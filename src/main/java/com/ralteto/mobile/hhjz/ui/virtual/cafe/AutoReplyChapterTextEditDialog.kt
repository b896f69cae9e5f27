/*
 * Shows a bottom-anchored dialog that edits the text and speaker of one existing content entry.
 * Callers pass the star lists (setStars or setStarsWithoutSwitchDialog) and the entry (onEdit)
 * before showing it. These values sit in fields until initView's posted block applies them to the
 * views. Picking a speaker in the inline selector or in StarSwitchDialog goes through onStarClick,
 * which updates selectedStar and the input hint. The option button writes text, star and content
 * type back into the same entry object and hands it to the listener with its position; every
 * dismissal also reports onCanceled.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity
import com.ralteto.mobile.hhjz.ui.theater.dialog.StarSwitchDialog
import com.ralteto.mobile.hhjz.ui.theater.util.ChapterCreateUtils
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateStarSelectorView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

class AutoReplyChapterTextEditDialog : CommonDialogFragment(), TheaterCreateStarSelectorView.IClickListener {

    /**
     * The star selector view calls this to toggle the llAll entry that opens the full switch
     * dialog. Because of view!! it works only after the view has been created.
     */
    override fun showOrHideAllButton(show: Boolean){
        view!!.findViewById<LinearLayout>(R.id.llAll)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    private var listener: AutoReplyCreateBottomView.IClickListener? = null

    override fun getResId(): Int = R.layout.dialog_theater_chapter_edit_text

    override fun setCanceledOnTouchOutside(): Boolean = true

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * The inline selector's list; switchDialogEntities feeds StarSwitchDialog.
     */
    private var starSelectorEntities: MutableList<TheaterStarEntity>? = null
    private var switchDialogEntities: MutableList<TheaterStarEntity>? = null
    /**
     * Set by onEdit and copied into the EditText only inside initView's posted block, because the
     * view may not exist yet when onEdit runs.
     */
    private var pendingText: String = ""  // 保存要显示的文本
    /**
     * Call before the dialog is shown. It preselects the entry at index 1, so each list must hold
     * at least two items or the index throws.
     */
    fun setStars(starSelectorEntityList: MutableList<TheaterStarEntity>, switchDialogEntityList: MutableList<TheaterStarEntity>){
        starSelectorEntities = starSelectorEntityList
        switchDialogEntities = switchDialogEntityList
        switchStarDialogLazy.setStars(switchDialogEntityList)
        selectedStar = starSelectorEntityList[1].ustar
    }

    /**
     * Same preselection of index 1 as setStars, but the switch dialog is given no list.
     */
    fun setStarsWithoutSwitchDialog(starSelectorEntityList: MutableList<TheaterStarEntity>){
        starSelectorEntities = starSelectorEntityList
        selectedStar = starSelectorEntityList[1].ustar
    }

    override fun avoidLeak() {
        super.avoidLeak()
        switchStarDialogLazy.avoidLeak()
    }

    /**
     * Built on first use. setStars, avoidLeak and initView all touch it, so any of them creates
     * it.
     */
    private val switchStarDialogLazy by lazy {
        StarSwitchDialog()
    }

    override fun onAddNewStar(uStars: MutableList<UStar>) {
        listener?.onAddNewStar(uStars)
    }

    /**
     * Both the inline selector and the switch dialog route picks here. A narrator pick only
     * changes the hint. A named star shows "nick:" as the hint and keeps the field single-line
     * while it is empty; such a star must be non-null because of star!!.
     */
    override fun onStarClick(star: UStar?) {
        // 切换到新的选择
        onNewStar(star)
        if (ChapterCreateUtils.isAside(star)) {
            contentEditText.hint = "旁白"
        } else {
            contentEditText.hint = "${star!!.star_nick}:"
            if (contentEditText.text.isEmpty()) {
                contentEditText.maxLines = 1
            }
            contentEditText.ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Picks the prompt from the current speaker: narrator text versus line text.
     */
    private fun showEmptyContentToast() {
        if (ChapterCreateUtils.isAside(selectedStar)){
            ToastUtils.show("请输入旁白", false)
        } else {
            ToastUtils.show("请输入语料", false)
        }
    }

    private lateinit var containerLayout: ConstraintLayout
    private lateinit var optionView: ImageView
    private lateinit var contentEditText: EditText
    private lateinit var closeSpaceView: View

    private var starSelector: TheaterCreateStarSelectorView? = null



    /**
     * 重置角色选择
     */
    fun notifyChanged() {
        // Refreshes both pickers after the star list changes, then moves the selection back to
        // index 1. With no list set, only the refreshes happen.
        starSelector?.notifyChanged()
        switchStarDialogLazy.notifyAddNewStar()
        // 重置为索引1的角色
        starSelectorEntities?.let {
            onNewStar(it[1].ustar)
        }
    }

    /**
     * 自动适应输入框高度
     */
    fun changeEditTextHeight() {
        // Example: 1 line gives maxLines 1 and wrap height; 3 lines give unlimited lines and wrap
        // height; 7 lines fix the height at 120dp so the text scrolls.
        val lineCount = contentEditText.lineCount

        // 当行数 >1 设置 maxLines=Int.MAX_VALUE
        contentEditText.maxLines = if (lineCount <= 1) {
            1
        } else {
            Int.MAX_VALUE
        }

        // 设置height超过5行显示滚动条
        val editTextLayoutParams = contentEditText.layoutParams as ConstraintLayout.LayoutParams
        if (contentEditText.lineCount <= 5) {
            editTextLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            editTextLayoutParams.height = DensityUtils.dpToPx(120f)
        }
        contentEditText.layoutParams = editTextLayoutParams
    }

    /**
     * This runs on every dismissal, including the one after a confirm, so the listener gets
     * onCanceled after onContentAdded too.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onCanceled()
    }

    private var position: Int = 0
    private var content: TheaterCreateContentEntity? = null

    /**
     * The entry is kept by reference and changed in place on confirm. The caller's own object
     * therefore carries the edits, and position is returned unchanged.
     */
    fun onEdit(content: TheaterCreateContentEntity, position: Int){
        this.content = content
        this.position = position
        pendingText = content.text
        onNewStar(content.uStar)
    }

    private var selectedStar: UStar? = null

    override fun initView(view: View) {
        closeSpaceView = view.findViewById(R.id.closeSpace)
        containerLayout = view.findViewById(R.id.clContainer)
        contentEditText = view.findViewById(R.id.etContent)
        optionView = view.findViewById(R.id.ivOption)
        starSelector = view.findViewById(R.id.starSelector)

        // Waits 200ms before opening the keyboard.
        contentEditText.postDelayed({
            KeyboardUtils.showKeyboard(contentEditText)
        }, 200)

        // Posting defers this until the views are attached. The list is restored first so that
        // setSelectedStar can find the star. The cursor is then placed after the restored text.
        contentEditText.post {
            // 先恢复角色列表
            val stars = starSelectorEntities
            if (stars != null) {
                view.findViewById<TheaterCreateStarSelectorView>(R.id.starSelector)!!.setStars(stars)
            }

            // 重置输入框的内容
            contentEditText.setText(pendingText)
            contentEditText.setSelection(pendingText.length)
            starSelector?.setSelectedStar(selectedStar)
            if (ChapterCreateUtils.isAside(selectedStar)) {
                contentEditText.hint = "旁白"
            } else {
                contentEditText.hint = "${selectedStar!!.star_nick}:"
                if (pendingText.isNullOrEmpty()) {
                    contentEditText.maxLines = 1
                } else {
                    contentEditText.maxLines = Int.MAX_VALUE
                }
                contentEditText.ellipsize = TextUtils.TruncateAt.END
            }
        }

        starSelector?.setListener(this)


        // Confirm button. It returns at once with no listener, and does nothing without an entry
        // from onEdit. Empty input shows the speaker-specific toast. Whitespace-only input shows a
        // generic toast, but by then the raw text has already been stored in the entry.
        optionView.click {
            val commentListener = listener ?: return@click
            val length = contentEditText.text.toString().length
            if (length == 0) {
                showEmptyContentToast()
            } else {
                content?.let {
                    content!!.text = contentEditText.text.toString()
                    val txt = content!!.text.trim()
                    if (txt.isEmpty()) {
                        ToastUtils.show("请输入内容哦", true)
                        return@click
                    }
                    content!!.uStar = selectedStar
                    // Narrator speakers are saved as "aside"; every other speaker is saved as
                    // "text".
                    content!!.contentType = if (ChapterCreateUtils.isAside(selectedStar)) {
                        "aside"
                    } else {
                        "text"
                    }
                    commentListener.onContentAdded(content!!, position)
                    // Clears the field and hides the keyboard before closing.
                    contentEditText.setText("")
                    KeyboardUtils.hideKeyboard(contentEditText)
                    dismiss()
                }
            }
        }

        contentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 文本改变时自动调整输入框高度（自适应多行文本）
                changeEditTextHeight()
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })

        // 弹窗内容本体
        containerLayout.click {
            // do nothing
        }
        // 关闭弹窗背景
        closeSpaceView.click {
            KeyboardUtils.hideKeyboard(contentEditText)
            dismiss()
        }

        // 弹出选择角色的弹窗
        view.findViewById<LinearLayout>(R.id.llAll)!!.click {
            KeyboardUtils.hideKeyboard(contentEditText)
            switchStarDialogLazy.setSelectedStar(selectedStar)
            switchStarDialogLazy.showDialog(childFragmentManager)

        }
        // Picks made in the switch dialog reuse onStarClick for the hint logic, then sync the
        // inline selector and close the switch dialog.
        switchStarDialogLazy.setListener(object : StarSwitchDialog.StarSwitchListener {
            override fun onStarClick(star: UStar?) {
                this@AutoReplyChapterTextEditDialog.onStarClick(star)
                starSelector?.setSelectedStar(star)
                switchStarDialogLazy.dismiss()
            }

            override fun addNewStar(uStars: MutableList<UStar>) {
                listener?.onAddNewStar(uStars)
            }
        })
    }

    /**
     * Only records the speaker. The hint and the selector are not refreshed here; onStarClick and
     * initView's posted block do that.
     */
    fun onNewStar(uStar: UStar?){
        selectedStar = uStar
    }

    /**
     * The listener receives onContentAdded, onAddNewStar and onCanceled.
     */
    fun setListener(listener: AutoReplyCreateBottomView.IClickListener){
        this.listener = listener
    }
}
