/*
 * Turns a single tap on a RecyclerView into a call to the given click listener by feeding the
 * view's touch events through a GestureDetector. A null view or listener makes the method return
 * without binding anything.
 */
package com.ralteto.mobile.hhjz.post.navigation;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TouchClickBinder {
    public static void attachClickListener(RecyclerView recyclerView, View.OnClickListener clickListener) {
        if (recyclerView == null || clickListener == null) {
            return;
        }

        // Only onSingleTapUp acts, and it passes the RecyclerView itself to onClick, so the
        // listener never learns which child was tapped.
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(recyclerView);
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // This replaces any touch listener already set on the view. The callbacks here mostly
        // return false, so the detector's result usually lets the RecyclerView still scroll on its
        // own.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof RecyclerView) {
                    return detector.onTouchEvent(event);
                }
                return false;
            }
        });
    }
}
