/*
 * A compound view that shows a name, a rounded avatar loaded from a URL and a bracketed state
 * label, all filled in by one setLayout call. Each of the three constructors inflates the same
 * layout into the widget and looks up the three child views, so the fields are set whether the
 * view is built from code or from XML. setLayout needs no other set-up call, and it can be called
 * again to refresh all three views at once.
 */
package com.ralteto.mobile.hhjz.ui.common.widget.voice

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView

class WidgetRoleMutiVerifyVoice : ConstraintLayout {

    /**
     * Root returned by inflate; the child-view lookups in every constructor go through it.
     */
    private val view: View


    var vPath: String = ""
    var vTime = 0

    var tvName:CustomerBoldTextView
    var ivAvatar:RoundedImageView
    private var tvState: CustomerBoldTextView

    /**
     * Constructor for creating the widget in code; the two below cover XML inflation with and
     * without a default style attribute.
     */
    constructor(context: Context) : super(context) {
        view = inflate(context, R.layout.widget_mult_talent_role_verify, this)
        vPath = ""
        tvName = view.findViewById<CustomerBoldTextView>(R.id.tv_role_name)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        tvState = view.findViewById(R.id.tv_role_state)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        view = inflate(context, R.layout.widget_mult_talent_role_verify, this)
        vPath = ""
        tvName = view.findViewById<CustomerBoldTextView>(R.id.tv_role_name)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        tvState = view.findViewById(R.id.tv_role_state)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        view = inflate(context, R.layout.widget_mult_talent_role_verify, this)
        vPath = ""
        tvName = view.findViewById<CustomerBoldTextView>(R.id.tv_role_name)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        tvState = view.findViewById(R.id.tv_role_state)

    }

    /**
     * With no arguments this shows an empty name, loads an empty avatar path (the placeholder
     * image is passed for that case) and, because state defaults to 0, takes the else branch.
     */
    fun setLayout(state:Int = 0,startName:String = "",avatarPath:String = "") {
        // Plain assignment replaces any earlier name, so repeated calls do not append.
        tvName.text = startName
        ImageLoaderManager.withContext(context).loadUrl(avatarPath).setPlaceholderResId(R.drawable.place_holder).into(ivAvatar)
        // 1: pending review, 2: approved, 3: rejected
        when(state){
            1-> {
                tvState.setText("[待审核]")
                tvState.setTextColor(Color.parseColor("#FF9196A1"))
            }
            2-> {
                tvState.setText("[通过]")
                tvState.setTextColor(Color.parseColor("#FF26DDA4"))
            }
            3-> {
                tvState.setText("[未通过]")
                tvState.setTextColor(Color.parseColor("#FFFF6B54"))
            }
            else-> {
                tvState.setText("[-待审核-]")
                tvState.setTextColor(Color.parseColor("#FF9196A1"))
            }
        }

    }
}
