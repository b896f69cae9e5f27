/*
 * A bottom-anchored dialog for editing one text or aside line of a theater chapter, with a star
 * selector that picks who speaks the line. Callers supply the entity through onEdit and the stars
 * through setStars or setStarsWithoutSwitchDialog before the view exists. initView then posts a
 * task that fills the selector, text and hint after layout. The uStar field is shared state:
 * selector clicks, the switch dialog, notifyChanged and onEdit all overwrite it, and confirming
 * writes it into the content. Confirming passes the entity and position to the listener's
 * onConfirm, and every dismissal reports onCanceled.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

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
import com.ralteto.mobile.hhjz.ui.theater.util.ChapterCreateUtils
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomView
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateStarSelectorView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

open class TheaterChapterTextEditDialog : CommonDialogFragment(), TheaterCreateStarSelectorView.IClickListener{
    private lateinit var closeSpace: View
    private lateinit var etContent: EditText
    private lateinit var ivOption: ImageView
    private lateinit var clContainer: ConstraintLayout

    /**
     * Index of the edited item, handed back unchanged in onConfirm.
     */
    private var position = 0
    private var starSelector: TheaterCreateStarSelectorView? = null
    private var content: TheaterCreateContentEntity? = null
    private var listener: TheaterCreateBottomView.IClickListener? = null
    /**
     * Initial text put into the field by the posted task in initView; when it is empty, the box
     * starts single-line.
     */
    private var text: String = ""
    private var uStar: UStar? = null

    private var starSelectorEntityList: MutableList<TheaterStarEntity>? = null
    private var switchDialogEntityList: MutableList<TheaterStarEntity>? = null

    /**
     * Lazy, so the switch dialog is only built when first touched, by setStars, notifyChanged,
     * initView or avoidLeak.
     */
    private val switchStarDialog by lazy { StarSwitchDialog() }

    // 供外部调用方调用
    fun setStars(starSelectorEntityList: MutableList<TheaterStarEntity>, switchDialogEntityList: MutableList<TheaterStarEntity>){
        this.starSelectorEntityList = starSelectorEntityList
        this.switchDialogEntityList = switchDialogEntityList

        switchStarDialog.setStars(switchDialogEntityList)
        // The default speaker is the entry at index 1, so the list needs at least two entries or
        // get throws.
        uStar = starSelectorEntityList.get(1).ustar
    }

    // 供外部调用方调用
    fun setStarsWithoutSwitchDialog(starSelectorEntityList: MutableList<TheaterStarEntity>){
        this.starSelectorEntityList = starSelectorEntityList
        uStar = starSelectorEntityList.get(1).ustar
    }

    override fun onAddNewStar(uStars: MutableList<UStar>) {
        listener?.onAddNewStar(uStars)
    }

    override fun showOrHideAllButton(show: Boolean) {
        if (show) {
            // requireView throws if this callback arrives before the view is created or after it
            // is destroyed.
            requireView().findViewById<LinearLayout>(R.id.llAll)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llAll)!!.visibility = View.GONE
        }
    }

    /**
     * Records the star first, then sets the hint: an aside shows the narration hint, any other
     * star shows its nick plus a colon. A star switch only collapses the box to one line when it
     * is empty and never expands it again.
     */
    override fun onStarClick(uStar: UStar?) {
        onNewStar(uStar)
        if (ChapterCreateUtils.isAside(uStar)){
            etContent.hint = "旁白"
        }else{
            etContent.hint = uStar!!.star_nick+":"
            // 若还没输入文字，则输入框单行
            if(etContent.text.isEmpty()){
                etContent.maxLines = 1
            }
            etContent.ellipsize = TextUtils.TruncateAt.END
        }
    }

    fun notifyChanged(){
        starSelector?.clearSelection()
        switchStarDialog.notifyAddNewStar()
        starSelectorEntityList?.let {
            // Resets the current speaker to index 1, matching setStars.
            uStar = it[1].ustar
        }
    }
    /**
     * Runs on every text change. For example, 3 lines give unlimited maxLines and a wrapped
     * height, while 7 lines pin the height at 120dp so the text scrolls inside.
     */
    fun changeEditTextHeight(){
        val lines = etContent.lineCount
        if(lines <= 1){
            etContent.maxLines = 1
        } else {
            etContent.maxLines = Int.MAX_VALUE
        }
        // 超过5行时固定输入框高度
        val topLayoutParams = etContent.layoutParams as ConstraintLayout.LayoutParams
        if (etContent.lineCount <= 5) {
            topLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            topLayoutParams.height = DensityUtils.dp2px(120f)
        }
        etContent.layoutParams = topLayoutParams
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Also fires after a confirm, because the confirm path calls dismiss, so the listener sees
        // onConfirm followed by onCanceled.
        listener?.onCanceled()
    }

    /**
     * Must be called before initView's posted task runs, since that task reads text and uStar.
     */
    fun onEdit(content: TheaterCreateContentEntity, position: Int){
        this.content = content
        this.position = position
        this.text = content.text
        onNewStar(content.uStar)
    }

    override fun initView(view: View) {
        closeSpace = view.findViewById(R.id.closeSpace)!!
        clContainer = view.findViewById(R.id.clContainer)!!
        etContent = view.findViewById(R.id.etContent)!!
        ivOption = view.findViewById(R.id.ivOption)!!
        starSelector = view.findViewById(R.id.starSelector)!!

        // Waits 200 ms so the dialog window is attached before the keyboard is requested.
        etContent.postDelayed({ KeyboardUtils.showKeyboard(etContent) }, 200L)
        // Posting defers this until after layout, so stars and text set between creation and first
        // layout are still applied.
        etContent.post {
            starSelectorEntityList?.let {
                view.findViewById<TheaterCreateStarSelectorView>(R.id.starSelector)!!
                    .setStars(it)
            }

            etContent.setText(text)
            // Places the cursor at the end of the restored text.
            etContent.setSelection(text.length)
            starSelector?.setSelectedStar(uStar)
            if (ChapterCreateUtils.isAside(uStar)){
                etContent.hint = "旁白"
            } else {
                etContent.hint = uStar!!.star_nick+":"
                // 若还没输入文字，则输入框单行
                if (text.isEmpty()){
                    etContent.maxLines = 1
                } else {
                    etContent.maxLines = Int.MAX_VALUE
                }
                etContent.ellipsize = TextUtils.TruncateAt.END
            }
        }

        starSelector?.setListener(this)
        ViewClickUtils.click(ivOption){
            listener?.run {
                // Only a truly empty field blocks confirming; whitespace-only text passes because
                // isEmpty is used.
                if (etContent.text.toString().isEmpty()) {
                    showEmptyContentToast()
                    return@run
                }
                // If onEdit was never called, content is null and the click does nothing,
                // including no dismiss.
                content?.run {
                    text = etContent.text.toString()
                    uStar = this@TheaterChapterTextEditDialog.uStar
                    // The content type follows the chosen star, so switching to the aside star
                    // turns the line into an aside.
                    contentType = if (ChapterCreateUtils.isAside(uStar)) "aside" else "text"
                    onConfirm(this, position)
                    etContent.setText("")
                    KeyboardUtils.hideKeyboard(etContent)
                    dismiss()
                }
            }
        }

        // Only onTextChanged does work here, resizing the box as lines are added or removed.
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeEditTextHeight()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // 消费容器上的点击
        ViewClickUtils.click(clContainer){

        }

        // Tapping the empty area hides the keyboard and dismisses, which reaches the listener as
        // onCanceled.
        ViewClickUtils.click(closeSpace){
            KeyboardUtils.hideKeyboard(etContent)
            dismiss()
        }

        // Opens the full star list with the current speaker preselected, hiding the keyboard
        // first.
        ViewClickUtils.click(view.findViewById<LinearLayout>(R.id.llAll)){
            KeyboardUtils.hideKeyboard(etContent)
            switchStarDialog.setSelectedStar(uStar)
            switchStarDialog.showDialog(childFragmentManager)
        }

        switchStarDialog.setListener(object: StarSwitchDialog.StarSwitchListener{
            // Reuses the inline click handling, mirrors the choice in the inline selector and
            // closes the switch dialog.
            override fun onStarClick(uStar: UStar?) {
                this@TheaterChapterTextEditDialog.onStarClick(uStar)
                starSelector?.setSelectedStar(uStar)
                switchStarDialog.dismiss()
            }

            override fun addNewStar(uStars: MutableList<UStar>) {
                listener?.onAddNewStar(uStars)
            }

        })
    }

    /**
     * The warning wording depends on whether the current speaker is the aside star.
     */
    private fun showEmptyContentToast() {
        if (ChapterCreateUtils.isAside(uStar))
            ToastUtils.show("请输入旁白", false)
        else
            ToastUtils.show("请输入语料", false)
    }

    fun onNewStar(uStar: UStar?) {
        this.uStar = uStar
    }

    fun setListener(listener: TheaterCreateBottomView.IClickListener) {
        this.listener = listener
    }

    /**
     * Together with the width, height and outside-touch settings below, this shows the dialog as a
     * full-width sheet at the bottom that closes on an outside tap.
     */
    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun getResId(): Int {
        return R.layout.dialog_theater_chapter_edit_text
    }

    /**
     * Also releases the switch dialog's references along with this one's.
     */
    override fun avoidLeak() {
        super.avoidLeak()
        switchStarDialog.avoidLeak()
    }
}
