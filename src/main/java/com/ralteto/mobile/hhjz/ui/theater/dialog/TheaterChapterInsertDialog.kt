/*
 * A bottom-anchored dialog for writing one aside or speaker line and inserting it above or below
 * an existing chapter item. Callers set it up before it is shown: onInsertAbove or onInsertBelow
 * stores the target and the direction, setStars or setStarsWithoutSwitchDialog supplies the
 * speaker lists and default speaker, and setListener and setBoardListener receive the results.
 * initView wires the input panel, then on the next frame applies the stored text, speaker, hint
 * and board mode. Sending builds a new content entity for the listener, board items report the
 * position, insert type and current speaker, and every dismissal calls the listener's onCanceled.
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
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.theater.audio.InputLayoutBuilder
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity
import com.ralteto.mobile.hhjz.ui.theater.util.ChapterCreateUtils
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomBoardView
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomView
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateStarSelectorView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_theater_chapter_content_insert.*

class TheaterChapterInsertDialog : CommonDialogFragment(),
    TheaterCreateStarSelectorView.IClickListener {

    private lateinit var closeSpace: View
    private lateinit var llContainer: LinearLayout
    private lateinit var etContent: EditText
    private lateinit var ivOption: ImageView
    private lateinit var ivSend: ImageView
    // Inline selector entries. Index 1 is read as the default speaker in setStars and
    // notifyChanged, so the list needs at least two entries.
    private var starSelectorEntityList: List<TheaterStarEntity>? = null
    private var switchDialogEntityList: List<TheaterStarEntity>? = null
    private var starSelector: TheaterCreateStarSelectorView? = null
    // Current speaker. On send a null speaker gives content type "aside" and any other gives
    // "text".
    private var uStar: UStar? = null
    // Set by whichever of setStars or setStarsWithoutSwitchDialog ran last. It picks which
    // message-mode variant the board uses.
    private var withoutSwitchDialog: Boolean = false


    // Set to true only by onInsertBelow. It drives both getInsertType and the listener callback
    // used on send.
    private var isBelow = false

    // 1 inserts below the current item, 2 inserts above it
    private fun getInsertType(): Int {
        return if (isBelow) 1 else 2
    }

    private var listener: TheaterCreateBottomView.IClickListener? = null
    private var boardListener: TheaterCreateBottomBoardView.IBoardClickListener? = null
    private var content: TheaterCreateContentEntity? = null
    // The index the caller passed in, handed unchanged to the listener on send. For example,
    // onInsertBelow(item, 3) leaves this at 3 while position becomes 4, and onInsertAbove(item, 3)
    // makes both 3.
    private var insertPosition: Int = 0
    // Put into the field on the first frame. Whether it is empty decides the initial maxLines for
    // a non-aside speaker.
    private var text = ""
    // Direction word placed into the hint. The onInsert calls replace it.
    private var hint = "上插"
    // Index reported to the board listener. It stays -1 until an onInsert call runs.
    private var position = -1
    // Handed to the board only in initView, so setLevel must run before the view is created.
    private var level = 1

    private fun showEmptyContentToast() {
        if (ChapterCreateUtils.isAside(uStar)) {
            ToastUtils.show("请输入旁白", false)
        } else {
            ToastUtils.show("请输入语料", false)
        }
    }

    private fun switchToAsideMode() {
        boardView.switchToAsideMode()
    }

    // Exactly one of the option and send buttons is visible at a time. The text watcher switches
    // between them.
    private fun showOptionButton() {
        ivOption.visibility = View.VISIBLE
        ivSend.visibility = View.GONE
    }

    private fun showSendButton() {
        ivOption.visibility = View.GONE
        ivSend.visibility = View.VISIBLE
    }

    private fun switchToMessageMode() {
        if (withoutSwitchDialog) {
            boardView.switchToMessageModeWithoutSwitchDialog()
        } else {
            boardView.switchToMessageMode()
        }
    }

    // Called back by the star selector. It shows or hides the row that opens the switch dialog.
    override fun showOrHideAllButton(visible: Boolean) {
        if (visible) {
            llAll.visibility = View.VISIBLE
        } else {
            llAll.visibility = View.GONE
        }
    }

    override fun onAddNewStar(uStars: List<UStar>) {
        listener?.onAddNewStar(uStars)
    }

    // Stores the speaker, then rebuilds the hint and board mode. A non-aside speaker must be
    // non-null because its nick is read with !!.
    override fun onStarClick(uStar: UStar?) {
        onNewStar(uStar)
        if (ChapterCreateUtils.isAside(uStar)) {
            etContent.hint = "旁白：输入${hint}内容"
        } else {
            etContent.hint = "${uStar!!.star_nick}：输入${hint}内容"
            // Only an empty field is collapsed to one line, so text that already spans several
            // lines keeps its height.
            if (etContent.text.isEmpty()) {
                etContent.maxLines = 1
            }
            etContent.ellipsize = TextUtils.TruncateAt.END
        }
        if (ChapterCreateUtils.isAside(uStar)) {
            switchToAsideMode()
        } else {
            switchToMessageMode()
        }
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun setWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getResId(): Int = R.layout.dialog_theater_chapter_content_insert

    // The child switch dialog is released too. Touching it here creates it through lazy if it was
    // never used.
    override fun avoidLeak() {
        super.avoidLeak()
        switchStarDialog.avoidLeak()
    }

    // Call before showing. The speaker defaults to the target item's speaker, but a later setStars
    // call replaces it with its index-1 entry, so whichever call comes last wins.
    fun onInsertAbove(
        content: TheaterCreateContentEntity,
        position: Int
    ) {
        this.content = content
        this.insertPosition = position
        this.position = position
        hint = "上插"
        isBelow = false
        onNewStar(content.uStar)
    }

    fun onInsertBelow(
        content: TheaterCreateContentEntity,
        position: Int
    ) {
        this.content = content
        this.insertPosition = position
        // Below means the new item takes the slot after the target.
        this.position = position + 1
        hint = "下插"
        isBelow = true
        onNewStar(content.uStar)
    }

    fun onNewStar(uStar: UStar?) {
        this.uStar = uStar
    }



    // Refreshes both star lists after a star was added, and resets the current speaker to index 1
    // of the inline list.
    fun notifyChanged() {
        starSelector?.notifyChanged()
        switchStarDialog.notifyAddNewStar()
        starSelectorEntityList?.let {
            uStar = it[1].ustar
        }
    }

    fun setListener(listener: TheaterCreateBottomView.IClickListener) {
        this.listener = listener
    }

    fun setLevel(level: Int) {
        this.level = level
    }

    // The view references must be found before InputLayoutBuilder runs, because it binds the
    // panel, content area, field and toggle button together.
    override fun initView(v: View) {
        closeSpace = v.findViewById(R.id.closeSpace)!!
        llContainer = v.findViewById(R.id.llContainer)!!
        etContent = v.findViewById(R.id.etContent)!!
        ivOption = v.findViewById(R.id.ivOption)!!
        ivSend = v.findViewById(R.id.ivSend)!!
        InputLayoutBuilder.with(activity)
            .panelView(v.findViewById<TheaterCreateBottomBoardView>(R.id.boardView)!!)
            .contentView(closeSpace)
            .editText(etContent)
            .switchButton(ivOption).build()
        v.findViewById<TheaterCreateBottomBoardView>(R.id.boardView)!!.setLevel(level)
        v.findViewById<TheaterCreateBottomBoardView>(R.id.boardView)!!.setListener(object :
            TheaterCreateBottomBoardView.IBoardClickListener {
            // These board callbacks ignore their own arguments and report the dialog's position,
            // insert type and speaker instead, then close the dialog.
            override fun onFirstItemClick(clickPosition: Int, clickType: Int, star: UStar?) {
                this@TheaterChapterInsertDialog.boardListener?.onFirstItemClick(
                    position, getInsertType(), uStar
                )
                dismiss()
            }

            override fun onSecondItemClick(clickPosition: Int, clickType: Int, star: UStar?) {
                this@TheaterChapterInsertDialog.boardListener?.onSecondItemClick(
                    position, getInsertType(), uStar
                )
                dismiss()
            }

            override fun onThirdItemClick(clickPosition: Int, clickType: Int, star: UStar?) {
                this@TheaterChapterInsertDialog.boardListener?.onThirdItemClick(
                    position, getInsertType(), uStar
                )
                dismiss()
            }

            // Unlike the other items, this one forwards no arguments and leaves the dialog open.
            override fun onFourthItemClick() {
                this@TheaterChapterInsertDialog.boardListener?.onFourthItemClick()
            }

            override fun onFifthItemClick(clickPosition: Int, clickType: Int, star: UStar?) {
                this@TheaterChapterInsertDialog.boardListener?.onFifthItemClick(
                    position, getInsertType(), uStar
                )
                dismiss()
            }

            override fun onSixthItemClick(clickPosition: Int, clickType: Int, star: UStar?) {
                this@TheaterChapterInsertDialog.boardListener?.onSixthItemClick(
                    position, getInsertType(), uStar
                )
                dismiss()
            }
        })

        starSelector = v.findViewById(R.id.starSelector)!!
        // The keyboard is raised after a 200 ms delay so the window is ready to take input focus.
        etContent.postDelayed({
            KeyboardUtils.showKeyboard(etContent)
        }, 200)
        // Runs after layout, so the state that callers set before showing is applied to views that
        // already exist.
        etContent.post {
            starSelectorEntityList?.let {
                v.findViewById<TheaterCreateStarSelectorView>(R.id.starSelector)!!.setStars(it)

            }
            etContent.setText(text)
            etContent.setSelection(text.length)
            starSelector?.setSelectedStar(uStar)
            if (ChapterCreateUtils.isAside(uStar)) {
                boardView.switchToAsideMode()
            } else {
                if (withoutSwitchDialog) {
                    boardView.switchToMessageModeWithoutSwitchDialog()
                } else {
                    boardView.switchToMessageMode()
                }
            }
            if (ChapterCreateUtils.isAside(uStar)) {
                etContent.hint = "旁白：输入${hint}内容"
            } else {
                etContent.hint = "${uStar!!.star_nick}：输入${hint}内容"
                if (text.isEmpty()) {
                    etContent.maxLines = 1
                } else {
                    // Saved text may span several lines, so the line limit is lifted for it.
                    etContent.maxLines = Integer.MAX_VALUE
                }
                etContent.ellipsize = TextUtils.TruncateAt.END
            }
        }
        starSelector?.setListener(this)
        ivSend.click {
            // isBlank rejects text made only of whitespace, as well as an empty field.
            if (etContent.text.toString().isBlank()) {
                showEmptyContentToast()
                return@click
            }
            // With no listener set, the click does nothing and the dialog stays open.
            listener?.let { listener ->
                val content = TheaterCreateContentEntity()
                if (uStar == null) {
                    content.contentType = "aside"
                } else {
                    content.contentType = "text"
                }
                content.text = etContent.text.toString()
                content.uStar = uStar
                if (isBelow) {
                    listener.onInsertBelow(content, insertPosition)
                } else {
                    listener.onInsertAbove(content, insertPosition)
                }
                // Dismissing triggers onDismiss, so the listener also receives onCanceled right
                // after the insert callback.
                dismiss()
                changeEditTextHeight()
            }
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every edit recomputes the button and the height. Clearing the field brings the
            // option button back.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    if (it.isEmpty()) {
                        showOptionButton()
                    } else {
                        showSendButton()
                    }
                }
                changeEditTextHeight()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // consumes clicks so they do not reach closeSpace
        llContainer.click {}
        // Taps outside the input area hide the keyboard and close the dialog.
        closeSpace.click {
            KeyboardUtils.hideKeyboard(etContent)
            dismiss()
        }
        // The keyboard is hidden before the switch dialog opens, and that dialog is preselected
        // with the current speaker.
        v.findViewById<LinearLayout>(R.id.llAll)!!.click {
            KeyboardUtils.hideKeyboard(etContent)
            switchStarDialog.setSelectedStar(uStar)
            switchStarDialog.showDialog(childFragmentManager)
        }
        // Picking a star here updates uStar, the hint and the board mode as the selector does.
        switchStarDialog.setListener(object : StarSwitchDialog.StarSwitchListener {
            override fun onStarClick(star: UStar?) {
                this@TheaterChapterInsertDialog.onStarClick(star)
                starSelector?.setSelectedStar(star)
                switchStarDialog.dismiss()
            }

            override fun addNewStar(stars: MutableList<UStar>) {
                listener?.onAddNewStar(stars)
            }

        })
    }

    // Works from the line count. At 1 line the field is one line tall with wrapped height. At 3
    // lines it has unlimited lines with wrapped height. At 7 lines the height is fixed at 120 dp.
    fun changeEditTextHeight() {
        if (etContent.lineCount <= 1) {
            etContent.maxLines = 1
        } else {
            etContent.maxLines = Integer.MAX_VALUE
        }
        val lp = etContent.layoutParams as LinearLayout.LayoutParams
        if (etContent.lineCount <= 5) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            lp.height = DensityUtils.dp(120f)
        }
        // The layout params must be assigned back so the new height takes effect.
        etContent.layoutParams = lp
    }

    override fun setCanceledOnTouchOutside(): Boolean = true

    // Fills both lists and passes the switch list to the switch dialog. It sets the speaker to
    // index 1 of the inline list and turns the switch dialog back on.
    fun setStars(
        starSelectorEntityList: List<TheaterStarEntity>,
        switchDialogEntityList: MutableList<TheaterStarEntity>
    ) {
        this.starSelectorEntityList = starSelectorEntityList
        this.switchDialogEntityList = switchDialogEntityList
        switchStarDialog.setStars(switchDialogEntityList)
        uStar = starSelectorEntityList[1]?.ustar
        withoutSwitchDialog = false
    }

    // The switch dialog gets no stars here, and message mode uses the variant without it.
    fun setStarsWithoutSwitchDialog(starSelectorEntityList: List<TheaterStarEntity>) {
        this.starSelectorEntityList = starSelectorEntityList
        this.uStar = starSelectorEntityList[1]?.ustar
        withoutSwitchDialog = true
    }

    fun setBoardListener(listener: TheaterCreateBottomBoardView.IBoardClickListener) {
        boardListener = listener
    }

    // Created on first use and shared by setStars, initView, notifyChanged and avoidLeak.
    private val switchStarDialog: StarSwitchDialog by lazy {
        StarSwitchDialog()
    }

    // Runs on every dismissal, including those that follow a send or a board click.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onCanceled()
    }
}
