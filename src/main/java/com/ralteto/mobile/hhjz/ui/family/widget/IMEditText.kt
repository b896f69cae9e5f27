/*
 * Keeps styled spans in the text acting as single units. The cursor can't rest inside a
 * ForegroundColorSpan. A one-character delete at a matching FamilyClickSpan removes that whole
 * span. A wrapping input connection turns single-character soft-keyboard deletes into DEL key
 * events and holds an optional delete listener. The wrapper exists from construction, and each
 * call to onCreateInputConnection points it at the base connection.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import com.ralteto.mobile.hhjz.ui.contact.utils.DeleteInterceptInputConnection

class IMEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * It starts with no target and is reused for every connection, with only its target swapped.
     */
    private var inputConnection: IMInputConnection? = IMInputConnection(null, true)

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        inputConnection!!.setTarget(super.onCreateInputConnection(outAttrs))
        return inputConnection
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        text?.let { ssb ->  // Spannable
            val familyClickSpans = ssb.getSpans(0, ssb.length, ForegroundColorSpan::class.java)
            familyClickSpans.forEach {
                val spanStart = ssb.getSpanStart(it)
                val spanEnd = ssb.getSpanEnd(it)
                // A selection after the span's first character, up to its end, snaps to the end.
                // Example: for span 3..7, a selStart of 5 moves to 7, while 3 stays put.
                if (spanStart + 1 <= selStart && selStart <= spanEnd) {
                    setSelection(spanEnd)
                    return
                }
            }
        }
    }

    var onTextChanged: ((text: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? = null

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int
    ) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        Log.d("PEditText", "onTextChanged-0:$text,start:$start,lengthBefore:$lengthBefore,lengthAfter:$lengthAfter")
        // Only single-character removals get span handling, so pastes and multi-character edits
        // pass straight through.
        if (lengthBefore == 1 && lengthAfter == 0) { // delete
            this.text?.let { ssb ->  // Spannable
                val familyClickSpans = ssb.getSpans(0, ssb.length, FamilyClickSpan::class.java)
                Log.d("PEditText", "onTextChanged-1:${familyClickSpans.size}")
                for (span in familyClickSpans) {
                    val spanStart = ssb.getSpanStart(span)
                    val spanEnd = ssb.getSpanEnd(span)
                    Log.d("PEditText", "onTextChanged-2:$text,spanStart:$spanStart,spanEnd:$spanEnd")
                    // The deleted position must equal the index FamilyClickSpan gives for this
                    // span's start. Deleting inside this callback changes the text and shifts
                    // other spans' offsets, so the loop stops after the first match.
                    if (start == span.getEndIndexForSpan(spanStart)) {
                        ssb.delete(spanStart, spanEnd)
                        break
                    }
                }
            }
        } else if (lengthBefore == 0 && lengthAfter == 1) { // insert
            text?.let {
                it[start]
            }
        }
        // The external listener runs after any span removal, with the original arguments.
        onTextChanged?.invoke(text, start, lengthBefore, lengthAfter)
    }

    /**
     * This can be called before an input connection exists, because the wrapper is created with
     * the view.
     */
    fun setBackSpaceListener(backSpaceListener: DeleteInterceptInputConnection.DeleteInterceptor?) {
        inputConnection!!.setListener(backSpaceListener)
    }

    private class IMInputConnection(connection: InputConnection?, mutable: Boolean) : DeleteInterceptInputConnection(connection, mutable) {

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            Log.d("PEditText", "beforeLength:$beforeLength,afterLength:$afterLength")
            // A single character before the cursor is deleted as a DEL key press (down and up);
            // any other request goes to the base call.
            return if (beforeLength == 1 && afterLength == 0) {
                // Kotlin's and does not short-circuit, so the UP event is sent even when DOWN
                // returns false.
                sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) and
                    sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            } else {
                super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
