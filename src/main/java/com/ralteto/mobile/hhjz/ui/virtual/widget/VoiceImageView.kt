/*
 * An image view that flips a checked flag on each click, sets its drawable from the checked and
 * enabled state, and reports the new flag to one listener.
 */
package com.ralteto.mobile.hhjz.ui.virtual.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.nex3z.flowlayout2.R

class VoiceImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var checkedDrawable: Drawable? = null
    private var unCheckedDrawable: Drawable? = null
    private var disableDrawable: Drawable? = null
    private var checked = false

    /**
     * Setting this from code also refreshes the drawable but does not call the listener. Only
     * clicks do.
     */
    var isChecked: Boolean
        get() = checked
        set(value) {
            checked = value
            setDrawable()
        }

    private var checkedChangeListener: ((Boolean) -> Unit)? = null

    init {
        // Attributes are read by their position in the voice_imageView styleable, and checked
        // defaults to false.
        context.obtainStyledAttributes(attrs, R.styleable.voice_imageView).run {
            this.apply {
                isChecked = this.getBoolean(0, false)
                checkedDrawable = this.getDrawable(1)
                disableDrawable = this.getDrawable(3)
                unCheckedDrawable = this.getDrawable(2)
            }
        }
        // Needed because the isChecked setter above ran before the drawables were read, when all
        // three were still null.
        setDrawable()
        setOnClickListener {
            isChecked = !isChecked
            setDrawable()
            checkedChangeListener?.invoke(checked)
        }
    }

    private fun setDrawable() {
        if (isEnabled) {
            if (checked) {
                setImageDrawable(checkedDrawable)
            } else {
                setImageDrawable(disableDrawable)
            }
        } else {
            setImageDrawable(unCheckedDrawable)
        }
    }

    /**
     * Refreshes the drawable so a change in enabled state shows at once.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setDrawable()
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnCheckedChangeListener(listener: ((Boolean) -> Unit)) {
        checkedChangeListener = listener
    }

}
