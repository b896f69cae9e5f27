/*
 * Inflates the auto-reply editor's input bar and wires its speaker selector, send button and
 * options toggle. The chosen speaker is kept in ustar. setUstar keeps the selector, the board and
 * the input hint in step with it, and switches the board between narration and message modes.
 * send() turns the typed text into a TheaterCreateContentEntity tagged with that speaker and
 * passes it to the listener given through setListener. With no listener set, the text is still
 * cleared and nothing is reported.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity
import com.ralteto.mobile.hhjz.ui.theater.util.ChapterCreateUtils
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateStarSelectorView

/**
 * The auto-reply editor's input bar: the speaker row, the line being typed, send, and the options
 * button that opens the board. A sent line is appended by the host.
 */
class AutoReplyCreateBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), TheaterCreateStarSelectorView.IClickListener {

    private val starSelector: TheaterCreateStarSelectorView
    private val etContent: EditText
    private val ivOption: ImageView
    private val ivSend: TextView
    /**
     * Public so the host can reach the board directly; its clicks go to the listener given through
     * setBoardListener.
     */
    val boardView: AutoReplyCreateBottomBoardView
    /**
     * The current speaker. It is null until one is chosen, and it stays null when setStars gets
     * fewer than two entries.
     */
    private var ustar: UStar? = null
    private var listener: IClickListener? = null

    init {
        orientation = VERTICAL
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_auto_reply_create_bottom, this, true)
        starSelector = findViewById(R.id.starSelector)
        etContent = findViewById(R.id.etContent)
        ivOption = findViewById(R.id.ivOption)
        ivSend = findViewById(R.id.ivSend)
        boardView = findViewById(R.id.boardView)
        // The selector reports its clicks back to this view through the three overrides at the end
        // of the class.
        starSelector.setListener(this)
        // Any state other than VISIBLE, whether GONE or INVISIBLE, turns the board VISIBLE; only
        // VISIBLE turns it GONE.
        ivOption.setOnClickListener { boardView.visibility = if (boardView.visibility == VISIBLE) GONE else VISIBLE }
        ivSend.setOnClickListener { send() }
    }

    /**
     * isBlank refuses text made only of whitespace, with a toast worded for narration or for a
     * normal line. Text that passes is sent untrimmed, so "  hi " arrives with its spaces.
     */
    private fun send() {
        val text = etContent.text.toString()
        if (text.isBlank()) {
            ToastUtils.show(if (ChapterCreateUtils.isAside(ustar)) "请输入旁白" else "请输入语料", false)
            return
        }
        val content = TheaterCreateContentEntity()
        // The narrator's lines are typed "aside" and every other speaker's are typed "text". The
        // same check picks the hint in setUstar.
        content.contentType = if (ChapterCreateUtils.isAside(ustar)) "aside" else "text"
        content.text = text
        content.uStar = ustar
        // The box is cleared before the listener runs, so a listener that reads etContent sees it
        // empty.
        etContent.setText("")
        listener?.onSend(content)
    }

    fun setListener(listener: IClickListener) {
        this.listener = listener
    }

    fun setBoardListener(boardListener: AutoReplyCreateBottomBoardView.IBoardClickListener) {
        boardView.setListener(boardListener)
    }

    /** The speakers to pick from; entry 1 (the star, or the narrator) speaks first. */
    fun setStars(stars: List<TheaterStarEntity>) {
        starSelector.setStars(stars)
        // Entry 0 is never chosen by default. With 3 stars the speaker becomes stars[1].ustar;
        // with 0 or 1 star it becomes null.
        setUstar(if (stars.size > 1) stars[1].ustar else null)
    }

    fun getUstar(): UStar? = ustar

    /**
     * The field is set first, then the selector, the board and the hint follow it. Every speaker
     * change from the selector also passes through here.
     */
    fun setUstar(ustar: UStar?) {
        this.ustar = ustar
        starSelector.setSelectedStar(ustar)
        boardView.setClickInfo(-1, 0, ustar)
        if (ChapterCreateUtils.isAside(ustar)) {
            etContent.hint = "旁白"
            boardView.switchToAsideMode()
        } else {
            // The hint is the nick followed by a colon, so a nick "Mia" shows "Mia:".
            etContent.hint = "${ustar?.star_nick}:"
            boardView.switchToMessageMode()
        }
    }

    /**
     * The bar ignores this selector callback.
     */
    override fun showOrHideAllButton(visible: Boolean) {
    }

    /**
     * The selector's added speakers are forwarded unchanged to the host.
     */
    override fun onAddNewStar(uStars: MutableList<UStar>) {
        listener?.onAddNewStar(uStars)
    }

    /**
     * Going through setUstar makes the hint and the board mode follow the tapped speaker.
     */
    override fun onStarClick(uStar: UStar?) {
        setUstar(uStar)
    }

    /** What the bar and the insert/edit dialogs built on it report to the editor. */
    interface IClickListener {
        /** A line typed in the bar: append it. */
        fun onSend(content: TheaterCreateContentEntity) {}
        /**
         * Every callback has an empty default body, so a host overrides only the ones it uses.
         */
        fun onInsertAbove(content: TheaterCreateContentEntity, position: Int) {}
        fun onInsertBelow(content: TheaterCreateContentEntity, position: Int) {}
        /** An edited line, to put back at its position. */
        fun onContentAdded(content: TheaterCreateContentEntity, position: Int) {}
        /**
         * Reached from the speaker selector through onAddNewStar above.
         */
        fun onAddNewStar(list: MutableList<UStar>) {}
        fun onCanceled() {}
    }
}
