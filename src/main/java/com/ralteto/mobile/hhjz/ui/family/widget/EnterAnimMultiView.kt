package com.ralteto.mobile.hhjz.ui.family.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralteto.mobile.hhjz.ui.family.bean.EnterAnimBean

/**
 * The family chat's band where members' entrance effects fly across (an EnterAnimDanMuView); it
 * follows the page's lifecycle.
 */
class EnterAnimMultiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DefaultLifecycleObserver {

    private val danMuView = EnterAnimDanMuView(context)

    init {
        addView(danMuView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** shows a member's entrance */
    fun addEnter(enterAnimBean: EnterAnimBean) {
        danMuView.addBarrage(enterAnimBean)
    }

    override fun onResume(owner: LifecycleOwner) = danMuView.onResume(owner)

    override fun onPause(owner: LifecycleOwner) = danMuView.onPause(owner)

    override fun onDestroy(owner: LifecycleOwner) = danMuView.onDestroy(owner)
}
