/*
 * Pairs a custom emotion panel with the soft keyboard for one activity so that the two can be
 * swapped without the content area jumping. An instance comes from create() and is set up through
 * chained setters. The emotion view must be set before any touch, toggle click or back press
 * reaches the handlers, because they all read it. Each swap pins the content view at its current
 * pixel height, changes which panel shows, then later sets its LinearLayout weight back to 1 so it
 * can be laid out again. The measured keyboard height is saved to SharedPreferences for later
 * reads.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.utils.NavigationBarUtil;

public class EmotionKeyboard {
    private static final String SOFT_INPUT_HEIGHT_KEY = "soft_input_height";
    private static final String TAG = "EmotionKeyboard";
    private static final String FILE_NAME = "EmotionKeyboard.java";
    private Activity activity;
    private View contentLayout;
    private EditText editText;
    private View emotionView;
    private InputMethodManager inputMethodManager;
    private OnEmotionToggleListener listener;
    private SharedPreferences preferences;

    public interface OnEmotionToggleListener {
        void onEmotionToggle();
    }

    /**
     * Runs 100 ms later, which gives the keyboard or panel time to appear or disappear before the
     * content view's weight is restored.
     */
    private void resetContentWeight() {
         editText.postDelayed(new Runnable() {
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.weight = 1.0f;
                contentLayout.setLayoutParams(layoutParams);
            }
        }, 100);
    }

    private EmotionKeyboard() {
    }

    /**
     * The preferences file is private to the app and named after the class tag, so every instance
     * reads and writes the same saved height.
     */
    public static EmotionKeyboard create(Activity activity) {
        EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
        emotionKeyboard.activity = activity;
        emotionKeyboard.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionKeyboard.preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return emotionKeyboard;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        return NavigationBarUtil.getNavBarHeightForContext(activity);
    }

    /**
     * Keyboard height is the root view height minus the bottom of the visible frame. For example,
     * a root of 2000 px with a visible bottom of 1200 gives 800. On API 20 and above the
     * navigation bar height is subtracted, so a 100 px bar leaves 700. Only positive results are
     * saved, so a closed keyboard (0) never overwrites the last real height.
     */
    private int calculateSoftInputHeight() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int softInputHeight = screenHeight - rect.bottom;
        if (Build.VERSION.SDK_INT >= 20) {
            softInputHeight -= getNavigationBarHeight();
        }
        if (softInputHeight < 0) {
            LogUtils.logWarn(FILE_NAME, "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        if (softInputHeight > 0) {
            preferences.edit().putInt(SOFT_INPUT_HEIGHT_KEY, softInputHeight).apply();
        }
        return softInputHeight;
    }

    private void hideEmotionView(boolean showSoftInput) {
        if (emotionView.isShown()) {
            emotionView.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Any nonzero result counts as visible, so a negative value that was only logged still counts.
     */
    private boolean isSoftInputVisible() {
        return calculateSoftInputHeight() != 0;
    }

    /**
     * Copies the current pixel height into the params, so the content view holds its size while
     * the keyboard and panel change places.
     */
    private void lockContentHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = contentLayout.getHeight();
        }
    }

    private void showEmotionView() {
        hideSoftInput();
        emotionView.setVisibility(View.VISIBLE);
    }

    /**
     * Showing the keyboard is posted to run after the focus request, not called in the same pass.
     */
    private void showSoftInput() {
        editText.requestFocus();
        editText.post(new Runnable() {
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    public EmotionKeyboard setContentLayout(View view) {
        this.contentLayout = view;
        return this;
    }

    public EmotionKeyboard bindEditText(EditText editText) {
        this.editText = editText;
        // The listener returns false in every case, so the EditText still gets the touch for its
        // own focus and cursor handling.
        editText.requestFocus();
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger-up event can trigger a swap, so one tap causes one swap and not
                // one per motion event.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                if (emotionView.isShown()) {
                    lockContentHeight();
                    hideEmotionView(true);
                    // This 200 ms delay is added to the 100 ms inside resetContentWeight, so the
                    // weight is restored about 300 ms after the tap.
                    EmotionKeyboard.this.editText.postDelayed(new Runnable() {
                        public void run() {
                            resetContentWeight();
                        }
                    }, 200);
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindToggleButton(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Three cases. If the panel is open, close it and bring back the keyboard. If the
                // keyboard is open, swap it for the panel with the height pinned. If neither is
                // open, only show the panel, since there is no keyboard to swap out. The listener
                // is told in all three cases.
                if (emotionView.isShown()) {
                    lockContentHeight();
                    hideEmotionView(true);
                    resetContentWeight();
                } else if (isSoftInputVisible()) {
                    lockContentHeight();
                    showEmotionView();
                    resetContentWeight();
                } else {
                    showEmotionView();
                }
                if (listener != null) {
                    listener.onEmotionToggle();
                }
            }
        });
        return this;
    }

    public EmotionKeyboard setupWindow() {
        // Resize mode makes the window shrink when the keyboard opens. The always-hidden state
        // keeps the keyboard closed when the activity starts.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftInput();
        return this;
    }

    /**
     * Returns the last saved keyboard height, or 787 if no positive height has been measured yet.
     */
    public int getSoftInputHeight() {
        return preferences.getInt(SOFT_INPUT_HEIGHT_KEY, 787);
    }

    /**
     * Returns true only when the back press was used up by closing the panel. The keyboard is not
     * reopened in that case.
     */
    public boolean handleBackPressed() {
        if (!emotionView.isShown()) {
            return false;
        }
        hideEmotionView(false);
        return true;
    }

    public EmotionKeyboard setEmotionView(View view) {
        this.emotionView = view;
        return this;
    }

    public EmotionKeyboard setListener(OnEmotionToggleListener listener) {
        this.listener = listener;
        return this;
    }
}
