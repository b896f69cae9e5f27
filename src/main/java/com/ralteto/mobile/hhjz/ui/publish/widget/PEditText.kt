/*
 * An EditText for a publish composer that turns its spanned text into a list of PublishBlockEntity
 * blocks and treats spans as single units while the user edits. getPublishBlockData walks the
 * LinkSpans in order of their start. It merges plain text and MentionSpan text into getStarBlock
 * blocks and lets every other LinkSpan add its own blocks. On the editing side, the wrapped input
 * connection turns one-character backspaces into DEL key presses, and onTextChanged deletes a
 * whole LinkSpan on a matching one-character deletion. onSelectionChanged moves a cursor that
 * lands inside a ForegroundColorSpan to that span's end, and an optional listener receives every
 * text change after this handling.
 */
package com.ralteto.mobile.hhjz.ui.publish.widget

import android.content.Context
import android.text.Editable
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import java.util.Arrays

class PEditText : AppCompatEditText, RichEditText.GeneratePublishBlock {

    /**
     * Called at the end of every onTextChanged, after any span removal, with the original
     * arguments; null means no listener.
     */
    private var textChangedListener: ((text: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? =
        null

    fun setOnTextChanged(listener: ((text: CharSequence?, start: Int, before: Int, count: Int) -> Unit)?) {
        textChangedListener = listener
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Example: "ab", a mention over 2..6, another LinkSpan over 6..10, then "cd" gives a star
     * block of "ab" plus the mention text, then that span's own blocks, then a star block "cd". A
     * null or empty text gives an empty list.
     */
    override fun getPublishBlockData(): List<PublishBlockEntity> {
        val data = mutableListOf<PublishBlockEntity>()
        val editable = text

        if (editable != null) {
            val spans = editable.getSpans(0, editable.length, LinkSpan::class.java)

            // Sorting by start keeps the blocks in text order. Spans with equal starts keep their
            // relative order because object sorting is stable.
            Arrays.sort(spans) { m1, m2 -> compareSpanStarts(editable, m1, m2) }
            var prevEnd = 0
            // True while contentText and displayText hold text that has not yet been emitted as a
            // block.
            var joinPre = false
            var contentText = StringBuilder()
            var displayText = StringBuilder()
            for (span in spans) {
                val start = editable.getSpanStart(span)
                val end = editable.getSpanEnd(span)
                Log.d("PEditText", "start:$start,end:$end")
                // Plain text in the gap since the previous span joins the pending builders. When
                // spans overlap, start is not past prevEnd, so no gap is copied.
                if (start > prevEnd) {
                    displayText.append(editable.subSequence(prevEnd, start).toString())
                    contentText.append(editable.subSequence(prevEnd, start).toString())
                    joinPre = true
                }
                if (span is MentionSpan) {
                    displayText.append(span.getDisplayText())
                    contentText.append(span.getContentText())
                    joinPre = true
                } else {
                    // Pending text is flushed as one block before a non-mention span, so the
                    // blocks keep the order of the text.
                    if (joinPre) {
                        data.add(PublishBlockEntity.getStarBlock(contentText.toString(), displayText.toString()))
                        displayText.clear()
                        contentText.clear()
                        joinPre = false
                    }
                    data.addAll(span.getPublishBlockData())
                }
                prevEnd = end
            }

            // Trailing text after the last span is added to whatever is still pending and emitted
            // as a single final block.
            if (editable.length > prevEnd) {
                if (joinPre) {
                    data.add(PublishBlockEntity.getStarBlock(contentText.append(editable.subSequence(prevEnd, editable.length)).toString(),
                        displayText.append(editable.subSequence(prevEnd, editable.length)).toString()))
                } else {
                    data.add(
                        PublishBlockEntity.getStarBlock(
                            contentText.append(editable.subSequence(prevEnd, editable.length)).toString(),
                            displayText.append(editable.subSequence(prevEnd, editable.length)).toString()
                        )
                    )
                }
            } else if (joinPre) {
                data.add(PublishBlockEntity.getStarBlock(contentText.toString(), displayText.toString()))
            }
        }
        Log.d("PEditText", "data:${JsonUtils.toJson(data)}")
        return data
    }

    private fun compareSpanStarts(editable: Editable, m1: LinkSpan, m2: LinkSpan): Int {
        // Span offsets are never negative, so this subtraction cannot overflow.
        return editable.getSpanStart(m1) - editable.getSpanStart(m2)
    }

    private class PInputConnection(target: InputConnection?, mutable: Boolean) : InputConnectionWrapper(target, mutable) {

        /**
         * Larger deletions, and deletions that include text after the cursor, pass through to the
         * wrapped connection unchanged.
         */
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            Log.d("PEditText", "beforeLength:$beforeLength,afterLength:$afterLength")
            // Turn a backspace of at most one character into a backspace key press
            if (beforeLength <= 1 && afterLength == 0) {
                val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                // The non-short-circuit and sends the UP event even if the DOWN event is rejected.
                // The result is true only if both events are accepted.
                return sendKeyEvent(down) and sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            }
            return super.deleteSurroundingText(beforeLength, afterLength)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        // The wrapper routes backspaces of one character through sendKeyEvent, so they reach the
        // view's key handling.
        return PInputConnection(super.onCreateInputConnection(outAttrs), true)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Keep the cursor out of colored spans by moving it to their end
        text?.let {
            val linkSpans = it.getSpans(0, it.length, ForegroundColorSpan::class.java)
            for (linkSpan in linkSpans) {
                val spanStart = it.getSpanStart(linkSpan)
                val spanEnd = it.getSpanEnd(linkSpan)
                // A cursor exactly at a span's start is left alone. Example: with a span over
                // 3..7, a cursor at 5 or 7 is set to 7, and a cursor at 3 stays put.
                if (selStart > spanStart && selStart <= spanEnd) {
                    setSelection(spanEnd)
                    break
                }
            }
        }
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(sequence, start, lengthBefore, lengthAfter)
        Log.d("PEditText", "onTextChanged-0:$sequence,start:$start,lengthBefore:$lengthBefore,lengthAfter:$lengthAfter")
        // A change that removes exactly one character and inserts none, such as the DEL key press
        // sent by PInputConnection.
        if (lengthBefore == 1 && lengthAfter == 0) {
            // A single deleted character inside a span removes the whole span
            text?.run {
                val linkSpans = this.getSpans(0, this.length, LinkSpan::class.java)
                Log.d("PEditText", "onTextChanged-1:${linkSpans.size}")
                linkSpans.forEach {
                    val spanStart = this.getSpanStart(it)
                    val spanEnd = this.getSpanEnd(it)
                    Log.d("PEditText", "onTextChanged-2:$sequence,spanStart:$spanStart,spanEnd:$spanEnd")
                    // A span matches when the offset that its offsetFor gives for its start equals
                    // the position of the deleted character. Only the first match is removed.
                    if (start == it.offsetFor(spanStart)) {
                        this.delete(spanStart, spanEnd)
                        return@run
                    }
                }
            }
        } else if (lengthBefore == 0 && lengthAfter == 1 && sequence != null) {
            sequence[start]
        }
        textChangedListener?.invoke(sequence, start, lengthBefore, lengthAfter)
    }
}
