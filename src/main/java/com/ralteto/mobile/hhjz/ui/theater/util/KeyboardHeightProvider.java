package com.ralteto.mobile.hhjz.ui.theater.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nex3z.flowlayout2.R;

/**
 * An invisible popup, zero wide and full height, that the soft input resizes; the gap between the
 * display bottom and the popup's visible frame is taken as the keyboard height.
 */
public class KeyboardHeightProvider extends PopupWindow {

    /** The tag for logging purposes */
    private final static String TAG = "sample_KeyboardHeightProvider";

    /** The keyboard height observer */
    private KeyboardHeightListener listener;

    /** The cached landscape height of the keyboard */
    private int landscapeKeyboardHeight;

    /** The cached portrait height of the keyboard */
    private int portraitKeyboardHeight;

    /** The top level activity view */
    private View anchorView;

    /** The view that is used to calculate the keyboard height */
    private View contentView;

    /** The parent activity */
    private Activity activity;

    /**
     * Construct a new KeyboardHeightProvider
     *
     * @param activity The parent activity
     */
    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflator =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // top-level contentView is PopupWindow's contentView
        this.contentView = inflator.inflate(R.layout.emptypopup, null, false);
        // set content
        setContentView(contentView);
        // width zero
        setWidth(0);
        // height always full-screen
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // listen to global layout changes
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Every layout pass of the popup content recomputes the height and
                        // notifies the listener, even when the value has not changed.
                        if (contentView !=null) {
                            updateKeyboardHeight();
                        }
                    }
                });
        // resize with the soft input
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // keyboard above popup
        setInputMethodMode(INPUT_METHOD_NEEDED);
        // parent view to pass in showAtLocation(), make sure all activities have this view
        anchorView = activity.findViewById(android.R.id.content);
    }

    /**
     * @return The orientation of the activity, either Configuration.ORIENTATION_LANDSCAPE
     *  or Configuration.ORIENTATION_PORTRAIT
     */
    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Calculate the height of the keyboard and notifiy the observer
     */
    private void updateKeyboardHeight() {
        Point size = new Point();
        // size.y is the display height that getSize reports; the visible frame is measured against
        // it.
        activity.getWindowManager().getDefaultDisplay().getSize(size);

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int orientation = getOrientation(); // get screen orientation
        // e.g. a display height of 2000 and a visible frame bottom of 1200 give an 800px keyboard.
        int keyboardHeight = size.y - rect.bottom;
        // Zero is sent without touching either cached height, so the last non-zero height per
        // orientation is kept.
        if (keyboardHeight == 0) {
            notifyKeyboardHeight(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.portraitKeyboardHeight = keyboardHeight;
            notifyKeyboardHeight(keyboardHeight, orientation);
        } else {
            this.landscapeKeyboardHeight = keyboardHeight;
            notifyKeyboardHeight(keyboardHeight, orientation);
        }
    }

    /**
     * Notify the observer of a height change
     *
     * @param height The height of the keyboard in pixels
     * @param orientation The orientation either: Configuration.ORIENTATION_LANDSCAPE
     *          or Configuration.ORIENTATION_PORTRAIT
     */
    private void notifyKeyboardHeight(int height, int orientation) {
        // The listener is null before setKeyboardHeightListener and after release; updates are
        // then dropped.
        if (listener != null) {
            listener.onKeyboardHeightChanged(height, orientation);
        }
    }

    /**
     * Reset observer, dismiss popup to avoid leak window
     */
    public void release() {
        // The listener is cleared before dismissing, so a layout pass triggered during or after
        // release notifies nobody.
        this.listener = null;
        this.dismiss();
    }

    /**
     * Set a keyboard height listener for this KeyboardHeightProvider to send events to
     *
     * @param listener The KeyboardHeightListener that will receive keyboard height updates
     */
    public void setKeyboardHeightListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    /**
     * Show the popup if it is not showing yet and the activity content view is attached to a window.
     */
    public void show() {
        // The popup needs the window token of the activity content. Before that view is attached,
        // the call does nothing, and show() has to be called again later.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            // make background transparent
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //parent view to pass in showAtLocation(), make sure all activities have this view
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

}
