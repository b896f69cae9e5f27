/*
 * A bottom-anchored dialog for typing one new line of dialogue and inserting it above or below an
 * existing entry of an auto-reply chapter. Before showing it, the caller fixes the insert point
 * with onInsertAbove or onInsertBelow and supplies the speakers with setStars or
 * setStarsWithoutSwitchDialog. initView then wires the text box, the media board, the star
 * selector and the star switch dialog. Typed text goes to listener as a new
 * TheaterCreateContentEntity. Board picks go to boardListener with the stored position and insert
 * mode. Every dismissal ends with listener.onCanceled.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.theater.audio.InputLayoutBuilder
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
import java.util.LinkedHashMap

/**
 * Also acts as the star selector's click listener, so picking a speaker there goes through
 * onStarClick and "all" button visibility goes through showOrHideAllButton.
 */
class AutoReplyChapterInsertDialog : CommonDialogFragment() , TheaterCreateStarSelectorView.IClickListener {

    private lateinit var closeSpace:View
    private lateinit var llContainer:LinearLayout
    private lateinit var etContent:EditText
    private lateinit var ivOption:ImageView
    private lateinit var ivSend:ImageView
    private var starSelector: TheaterCreateStarSelectorView? = null
    private var uStar:UStar?= null
    private var listener: AutoReplyCreateBottomView.IClickListener? = null
    private var content: TheaterCreateContentEntity? = null
    private var isBelow = false

    /**
     * Stays -1 until onInsertAbove or onInsertBelow runs; only the board callbacks pass it on.
     */
    private var position = -1
    /**
     * The raw index given to onInsertAbove/onInsertBelow; only the text-send path passes it on,
     * unchanged for both directions.
     */
    private var insertPosition = 0

    private var boardListener: AutoReplyCreateBottomBoardView.IBoardClickListener? = null
    private var starSelectorEntityList:List<TheaterStarEntity>?=null
    private var switchDialogEntityList:List<TheaterStarEntity>?=null
    private var withoutSwitchDialog = false

    /**
     * Lazy, so the switch dialog is built on first access; avoidLeak touches it too, which builds
     * it if nothing else has.
     */
    private val switchStarDialogDelegate = lazy { StarSwitchDialog() }
    private val switchStarDialog: StarSwitchDialog
        get() = switchStarDialogDelegate.value

    private var level = 1
    private var text = ""
    private var hint = "上插"
    /**
     * Filled by findCachedView and emptied in onDestroyView, so views from a destroyed layout are
     * never handed back.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun setWindowGravity(): Int = Gravity.BOTTOM
    override fun setCanceledOnTouchOutside(): Boolean = true
    override fun setWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun setWindowHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun getResId(): Int = R.layout.dialog_auto_reply_content_insert

    private fun showSendButton() {
        ivOption.visibility = View.GONE
        ivSend.visibility = View.VISIBLE
    }

    private fun showOptionButton() {
        ivOption.visibility = View.VISIBLE
        ivSend.visibility = View.GONE
    }

    override fun initView(view: View) {
        closeSpace = view.findViewById(R.id.closeSpace)!!
        llContainer = view.findViewById(R.id.llContainer)!!
        etContent = view.findViewById(R.id.etContent)!!
        ivOption = view.findViewById(R.id.ivOption)!!
        ivSend = view.findViewById(R.id.ivSend)!!

        InputLayoutBuilder.with(activity)
            .panelView(view.findViewById<AutoReplyCreateBottomBoardView>(R.id.boardView))
            .contentView(closeSpace)
            .editText(etContent)
            .switchButton(ivOption)
            .build()

        view.findViewById<AutoReplyCreateBottomBoardView>(R.id.boardView)!!.setLevel(level)
        view.findViewById<AutoReplyCreateBottomBoardView>(R.id.boardView)!!.setListener(object : AutoReplyCreateBottomBoardView.IBoardClickListener {
            // Each board callback ignores its own arguments and reports this dialog's position,
            // computeInsertMode() and the current uStar field, then closes the dialog; onMoreClick
            // only forwards and leaves it open.
            override fun onImageClick(action: Int, state: Int, view: UStar?) {
                boardListener?.onImageClick(position, computeInsertMode(), uStar)
                dismiss()
            }

            override fun onAudioClick(action: Int, state: Int, ustar: UStar?) {
                boardListener?.onAudioClick(position, computeInsertMode(), uStar)
                dismiss()
            }

            override fun onVideoClick(action: Int, state: Int, view: UStar?) {
                boardListener?.onVideoClick(position, computeInsertMode(), uStar)
                dismiss()
            }

            override fun onEmojiClick(action: Int, state: Int, view: UStar?) {
                boardListener?.onEmojiClick(position, computeInsertMode(), uStar)
                dismiss()
            }

            override fun onLinkClick(action: Int, state: Int, view: UStar?) {
                boardListener?.onLinkClick(position, computeInsertMode(), uStar)
                dismiss()
            }

            override fun onMoreClick() {
                boardListener?.onMoreClick()
            }
        })

        starSelector = view.findViewById(R.id.starSelector)
        // Delayed 200 ms so the keyboard is requested after the dialog window has had time to
        // attach.
        etContent.postDelayed({
            KeyboardUtils.showSoftInput(etContent)
        }, 200)

        // Posted so that the selector, the text and the board mode are set after the view
        // hierarchy from initView is in place; findCachedView needs the fragment's view to exist.
        etContent.post {
            starSelectorEntityList?.let {
                view.findViewById<TheaterCreateStarSelectorView>(R.id.starSelector)!!.setStars(it)
            }

            etContent.setText(text)
            etContent.setSelection(text.length)
            starSelector?.setSelectedStar(uStar)
            if (ChapterCreateUtils.isAside(uStar)) {
                switchToAsideMode()
            } else {
                if (withoutSwitchDialog) {
                    switchToMessageMode()
                } else {
                    (findCachedView(R.id.boardView) as AutoReplyCreateBottomBoardView).switchToMessageMode()
                }
            }
            if (ChapterCreateUtils.isAside(uStar)) {
                etContent.hint = "旁白：输入$hint"+"内容"
            } else {
                // Non-aside stars need a non-null uStar here, or the !! throws.
                etContent.hint = "${uStar!!.star_nick}：输入$hint"+"内容"
                // An empty box is kept to one line with end ellipsis, so a long hint is cut off
                // instead of wrapping.
                if (text.isEmpty()) {
                    etContent.maxLines = 1
                } else {
                    etContent.maxLines = Int.MAX_VALUE
                }
                etContent.ellipsize = TextUtils.TruncateAt.END
            }
        }

        starSelector?.setListener(this)

        ivSend.click {
            // isBlank rejects whitespace-only input as well as empty input.
            if (etContent.text.toString().isBlank()) {
                showEmptyContentToast()
                return@click
            }
            listener?.let { listener ->
                val newContent = TheaterCreateContentEntity()
                // A null star is saved as "aside" and any other star as "text"; this check does
                // not use ChapterCreateUtils.isAside.
                if (uStar == null) {
                    newContent.contentType = "aside"
                } else {
                    newContent.contentType = "text"
                }
                newContent.text = etContent.text.toString()
                newContent.uStar = uStar
                // Both directions receive the same insertPosition; the listener method chosen
                // tells which side to use.
                if (isBelow) {
                    listener.onInsertBelow(newContent, insertPosition)
                } else {
                    listener.onInsertAbove(newContent, insertPosition)
                }
                dismiss()
                changeEditTextHeight()
            }
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Swaps the option button for the send button as soon as there is any text, then
            // resizes the box for the new line count.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    if (s.isEmpty()) {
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
        // Empty action: clicks on the container itself are consumed and do nothing
        llContainer.click { }
        closeSpace.click {
            KeyboardUtils.hideSoftInput(etContent)
            dismiss()
        }

        // Hides the keyboard first, then opens the switch dialog with the current star
        // preselected.
        view.findViewById<LinearLayout>(R.id.llAll)!!.click {
            KeyboardUtils.hideSoftInput(etContent)
            switchStarDialog.setSelectedStar(uStar)
            switchStarDialog.showDialog(childFragmentManager)
        }

        switchStarDialog.setListener(object : StarSwitchDialog.StarSwitchListener {
            override fun onStarClick(ustar: UStar?) {
                // Runs this dialog's own star-change logic first, then keeps the inline selector
                // showing the same star.
                this@AutoReplyChapterInsertDialog.onStarClick(ustar)
                starSelector?.setSelectedStar(ustar)
                switchStarDialog.dismiss()
            }

            override fun addNewStar(list: MutableList<UStar>) {
                listener?.onAddNewStar(list)
            }
        })

    }

    // 1 = insert below, 2 = insert above
    private fun computeInsertMode():Int {
        return if (isBelow) {
            1
        } else {
            2
        }
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Called by the star selector to show or hide the llAll row that opens the switch dialog.
     */
    override fun showOrHideAllButton(visible: Boolean) {
        if (visible) {
            (findCachedView(R.id.llAll) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.llAll) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * The line count decides both limits: 1 line gives maxLines 1; 3 lines give unlimited maxLines
     * and wrap-content height; 8 lines give a fixed 120 dp height, so the extra lines scroll
     * inside the box.
     */
    fun changeEditTextHeight() {
        if (etContent.lineCount <= 1) {
            etContent.maxLines = 1
        } else {
            etContent.maxLines = Int.MAX_VALUE
        }

        val layoutParams = etContent.layoutParams as LinearLayout.LayoutParams
        if (etContent.lineCount <= 5) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.height = DensityUtils.dp2px(120f)
        }
        etContent.layoutParams = layoutParams
    }

    /**
     * Also releases the star switch dialog along with this one.
     */
    override fun avoidLeak() {
        super.avoidLeak()
        switchStarDialog.avoidLeak()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun setLevel(level: Int) {
        this.level = level
    }

    fun onNewStar(uStar: UStar?) {
        this.uStar = uStar
    }
    /**
     * Above: the board position equals the given index, e.g. 3 gives 3, and the hint word for
     * insert-above is chosen.
     */
    fun onInsertAbove(content: TheaterCreateContentEntity, position: Int) {
        this.content = content
        this.insertPosition = position
        this.position = position
        hint = "上插"
        isBelow = false
        // The new line starts out spoken by the same star as the entry it is inserted next to.
        onNewStar(content.uStar)
    }
    fun onInsertBelow(content: TheaterCreateContentEntity, position: Int) {
        this.content = content
        this.insertPosition = position
        // Below: the board position is one past the entry, e.g. entry 3 gives 4, while
        // insertPosition stays 3.
        this.position = position + 1
        hint = "下插"
        isBelow = true
        onNewStar(content.uStar)
    }

    fun setBoardListener(listener: AutoReplyCreateBottomBoardView.IBoardClickListener) {
        boardListener = listener
    }

    fun setListener(listener: AutoReplyCreateBottomView.IClickListener) {
        this.listener = listener
    }

    /**
     * Runs on every dismissal, including after a send or a board pick, so onCanceled follows those
     * as well.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onCanceled()
    }

    /**
     * Updates the stored star, rewrites the hint with the star's nick or the aside label, and
     * switches the board between aside and message modes.
     */
    override fun onStarClick(ustar: UStar?) {
        onNewStar(ustar)
        val isAside = ChapterCreateUtils.isAside(ustar)
        if (isAside) {
            etContent.hint = "旁白：输入$hint"+"内容"
        } else {
            etContent.hint = "${ustar!!.star_nick}：输入$hint"+"内容"
            // Only narrows to one line when empty; existing text keeps its current maxLines.
            if (etContent.text.isEmpty()) {
                etContent.maxLines = 1
            }
            etContent.ellipsize = TextUtils.TruncateAt.END
        }
        if (ChapterCreateUtils.isAside(ustar)) {
            switchToAsideMode()
        } else {
            switchToMessageMode()
        }
    }

    override fun onAddNewStar(list: MutableList<UStar>) {
        listener?.onAddNewStar(list)
    }

    private fun switchToAsideMode() {
        (findCachedView(R.id.boardView) as AutoReplyCreateBottomBoardView).switchToAsideMode()
    }

    /**
     * withoutSwitchDialog, set by the two setStars variants, picks which message-mode variant the
     * board uses.
     */
    private fun switchToMessageMode() {
        if (withoutSwitchDialog) {
            (findCachedView(R.id.boardView) as AutoReplyCreateBottomBoardView).switchToMessageModeWithoutSwitchDialog()
        } else {
            (findCachedView(R.id.boardView) as AutoReplyCreateBottomBoardView).switchToMessageMode()
        }

    }

    /**
     * Defaults the star to the second entry's ustar, so the list needs at least two entries or it
     * throws IndexOutOfBoundsException; the switch dialog gets no stars on this path.
     */
    fun setStarsWithoutSwitchDialog(starSelectorEntityList: MutableList<TheaterStarEntity>) {
        this.starSelectorEntityList = starSelectorEntityList
        uStar = starSelectorEntityList[1].ustar

        withoutSwitchDialog = true
    }

    /**
     * Same default star as setStarsWithoutSwitchDialog, but the second list also feeds the switch
     * dialog's choices.
     */
    fun setStars(starSelectorEntityList: MutableList<TheaterStarEntity>, switchDialogEntityList: MutableList<TheaterStarEntity>) {
        this.starSelectorEntityList = starSelectorEntityList
        this.switchDialogEntityList = switchDialogEntityList
        switchStarDialog.setStars(switchDialogEntityList)
        uStar = starSelectorEntityList[1].ustar

        withoutSwitchDialog = false
    }

    /**
     * Returns null while the fragment has no view, and a miss is not cached, so a later call tries
     * again; callers cast with as to a non-null type and so must run only once the view exists.
     */
    private fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: run {
            val view = view?.findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
            view
        }

    }

    /**
     * Refreshes both star pickers after the star set changes, and resets the current star to the
     * second entry of the selector list.
     */
    fun notifyChanged() {
        starSelector?.notifyChanged()
        switchStarDialog.notifyAddNewStar()
        starSelectorEntityList?.let {
            uStar = it[1].ustar
        }
    }

    /**
     * The empty-input message depends on whether the current star counts as aside.
     */
    private fun showEmptyContentToast() {
        if (ChapterCreateUtils.isAside(uStar)) {
            ToastUtils.showToast("请输入旁白", false)
        } else {
            ToastUtils.showToast("请输入语料", false)
        }
    }

}
