/*
 * Tracks finger movement and tells the parent whether it may intercept touches. The list keeps
 * mostly horizontal drags and hands mostly vertical ones to the parent.
 */
package com.ralteto.mobile.hhjz.ui.virtual.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 *  @description ：根据滑动方向决定是否允许父View拦截触摸事件，解决嵌套滑动冲突
 */
class GuestRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)  : RecyclerView(context, attrs, defStyleAttr){

    private var lastX = 0f
    private var lastY = 0f

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

        when(event.action){
            // Example: a step of 5 px across and 12 px down passes false, which lets the parent
            // intercept. Equal steps, even zero, keep the claim.
            MotionEvent.ACTION_MOVE->{
                // Distances are measured from the previous event, not from the down point, because
                // lastX and lastY are updated on every move.
                val xDistance = abs(lastX - event.x)
                val yDistance = abs(lastY - event.y)

                Log.d("GuestRecyclerView","xDistance:$xDistance,yDistance:$yDistance,")
                lastX = event.x
                lastY = event.y
                //如果x轴上滑动距离小于y轴，将事件交给其他事件处理
                parent.requestDisallowInterceptTouchEvent(xDistance >= yDistance)
            }

            MotionEvent.ACTION_DOWN->{
                lastX = event.x
                lastY = event.y
                //通知父View暂时不要拦截
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
