/*
 * Builds a row of single-character EditText boxes for entering a verification code, and tells a
 * listener whether every box is filled along with the joined code. The constructor reads the
 * styled attributes. initViews then creates the boxes, wraps each box's text changes in an
 * observable and combines them into one subscription. Typing into a box, or any box gaining focus,
 * moves focus to the first empty box, and the delete key clears the last filled box. The
 * subscription is disposed on detach and rebuilt on the next attach. The auto-advance hangs on
 * that combined stream, so it only runs while the subscription is active.
 */
package com.ralteto.mobile.hhjz.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CustomerVerifyCodeView extends LinearLayout implements View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Time in milliseconds of the last box cleared by the delete key, used to ignore a second
     * delete that comes within 100 ms.
     */
    private long lastDeleteTime = 0;
    private Context context;
    private OnCodeFinishListener Listener;

    private int codeLength;//验证码长度
    private int textColor;//字体颜色
    private float textSize;//字体大小
    private int itemSize;//item大小，默认宽高相等
    private InputMode inputMode;//输入模式，是数字还是符号

    /**
     * One text-change observable per box, in box order, so in subscribeCodeFinish each index of
     * the combined array matches the box with that index.
     */
    private List<Observable<CharSequence>> textChangeObservables = new ArrayList<>();
    private Disposable disposable;

    public CustomerVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomerVerifyCodeView);
        // The box count defaults to 4 and the box size to 120 px.
        codeLength = ta.getInteger(R.styleable.CustomerVerifyCodeView_vcv_item_count, 4);
        int defaultInputMode = ta.getInt(R.styleable.CustomerVerifyCodeView_vcv_input_mode, InputMode.NUMBER.ordinal());
        // The attribute value is used as an ordinal into InputMode, so it must lie between 0
        // (NUMBER) and 3 (TEXTPASSWORD).
        inputMode = InputMode.values()[defaultInputMode];
        this.itemSize = ta.getDimensionPixelSize(R.styleable.CustomerVerifyCodeView_vcv_unit_size, 120);
        this.textColor = ta.getColor(R.styleable.CustomerVerifyCodeView_vcv_text_color, Color.BLACK);
        // The default is 16 sp converted to pixels; the value is kept in pixels and applied later
        // with COMPLEX_UNIT_PX.
        this.textSize = ta.getDimensionPixelSize(R.styleable.CustomerVerifyCodeView_vcv_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        ta.recycle();

        // Boxes are built only after every attribute is read, because setupEditText uses the size,
        // colors and input mode.
        initViews();
    }


    /**
     * 清空上一个
     */
    private void clearLastCode() {
        // Scans from the last box towards the first and clears the first one that holds text, so
        // with boxes "1","2","3","" the third box is cleared and focused. A delete that arrives
        // within 100 ms of the previous one is ignored, and nothing changes when every box is
        // empty.
        long currentTime = System.currentTimeMillis();
        for (int i = codeLength - 1; i >= 0; i--) {
            EditText eText = (EditText) getChildAt(i);
            if (eText.getText().length() >= 1 && currentTime - lastDeleteTime > 100) {
                eText.setText("");
                eText.setCursorVisible(true);
                eText.requestFocus();
                lastDeleteTime = currentTime;
                return;
            }
        }
    }

    /**
     * 将焦点定位到下一个空输入框上
     */
    private void focusNextEmptyBox() {
        // Runs 10 ms later instead of inside the text-change or focus callback that called it, so
        // the box that triggered it finishes handling its event first.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int viewCount = getChildCount();
                //是否都填满了
                boolean isTextFull = true;
                for (int i = 0; i < viewCount; i++) {
                    EditText eText = (EditText) getChildAt(i);
                    if (eText.getText().length() < 1) {
                        isTextFull = false;
                        break;
                    }
                }
                if (isTextFull) {//都填满了，焦点定位到最后
                    EditText lastEditText = (EditText) getChildAt(viewCount - 1);
                    lastEditText.setCursorVisible(true);
                    lastEditText.requestFocus();
                    //把光标放到文字后面
                    lastEditText.setSelection(lastEditText.getText().length());
                    return;
                }

                // Otherwise the first empty box takes focus and each filled box before it hides
                // its cursor; with "1","2","","" the third box gets focus. Because onFocusChange
                // also calls this method, touching any box ends with focus on the first empty one.
                for (int i = 0; i < viewCount; i++) {
                    EditText eText = (EditText) getChildAt(i);
                    if (eText.getText().length() < 1) {//字符数小于1，获取焦点
                        eText.setCursorVisible(true);
                        eText.requestFocus();
                        eText.setSelection(0);
                        break;
                    } else {
                        eText.setCursorVisible(false);
                    }
                }
            }
        }, 10);
    }

    /**
     * 动态生成验证码输入框
     */
    private void setupEditText(EditText editText, int index) {
        // Each box is a square of itemSize pixels with a fixed 14 px margin on every side.
        LayoutParams params = new LayoutParams(itemSize, itemSize);
        params.bottomMargin = 14;
        params.topMargin = 14;
        params.leftMargin = 14;
        params.rightMargin = 14;
        params.gravity = Gravity.CENTER;

        editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);
        // Box ids are their indexes, 0 to codeLength - 1.
        editText.setId(index);
        editText.setCursorVisible(true);
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setMaxEms(1);
        editText.setMaxLines(1);
        // The length filter keeps each box to one character, which the completion check and
        // getResult rely on.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});


        switch (inputMode) {
            case NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NUMBERPASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TEXTPASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                LogUtils.logDebug("CustomerVerifyCodeView", "TEXTPASSWORD");
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        editText.setPadding(0, 0, 0, 0);

        // The observable is only stored here; nothing subscribes to it until subscribeCodeFinish
        // runs after every box exists.
        Observable<CharSequence> textChange = textChangesOf(editText);

        textChangeObservables.add(textChange);

        // The view itself handles focus and key events for every box, so these listeners behave
        // the same for all boxes.
        editText.setOnFocusChangeListener(this);
        editText.setOnKeyListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        for (int i = 0; i < codeLength; i++) {
            EditText editText = new EditText(context);
            setupEditText(editText, i);
            addView(editText);
            // 获取焦点
            if (i == 0) {
                editText.setFocusable(true);
                editText.setSelection(0);
                editText.requestFocus();
            }
        }

        //输入框外部不允许点击操作
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches on the container area around the boxes.
                return true;
            }
        });

        disposable = subscribeCodeFinish();
    }

    private Observable<CharSequence> textChangesOf(EditText editText) {
        // Emits the box's text on each change, and non-empty text triggers a move to the next
        // empty box. This side effect runs only while a subscriber, here the combined stream, is
        // subscribed.
        return RxTextView.textChanges(editText)
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (!TextUtils.isEmpty(charSequence)) {
                            focusNextEmptyBox();
                        }
                    }
                });
    }

    private Disposable subscribeCodeFinish() {
        // combineLatest emits once every box has emitted, then again on each change in any box,
        // passing the latest text of all boxes in box order.
        return Observable.combineLatest(textChangeObservables, new Function<Object[], Boolean>() {
            @Override
            public Boolean apply(Object[] objects) throws Exception {
                // A null or empty array is reported as not complete.
                if (objects == null || objects.length == 0) {
                    return false;
                }
                boolean isFull = true;
                for (Object t : objects) {
                    CharSequence ch = (CharSequence) t;
                    if (TextUtils.isEmpty(ch)) {
                        isFull = false;
                        break;
                    }
                }
                return isFull;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The listener gets every emission, so it is told false when a box is emptied and
                // true when the last empty box is filled. An emission made before a listener is
                // set is dropped.
                if (Listener != null) {
                    Listener.onCodeFinish(aBoolean,getResult());
                }
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false so the box still handles the delete key itself after clearLastCode has
        // run.
        if (KeyEvent.KEYCODE_DEL == keyCode) {
            clearLastCode();
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus redirects; losing focus does nothing.
        if (hasFocus) {
            focusNextEmptyBox();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the child boxes are enabled or disabled.
        int viewCount = getChildCount();
        for (int i = 0; i < viewCount; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void clearAll() {
        // Clears from the last box to the first, so box 0 is handled last and keeps the focus.
        // Each cleared box makes the combined stream emit, so a listener hears false.
        for (int i = codeLength - 1; i >= 0; i--) {
            EditText eText = (EditText) getChildAt(i);
            eText.setText("");
            if (i != 0) {
                eText.clearFocus();
                eText.setCursorVisible(false);
            } else {
                eText.requestFocus();
                eText.setSelection(0);
            }
        }
    }

    public String getResult() {
        // Joins the boxes in order, and empty boxes add nothing, so "1","","3" gives "13".
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            EditText eText = (EditText) getChildAt(i);
            strBuilder.append(eText.getText());
        }
        return strBuilder.toString();
    }

    public interface OnCodeFinishListener {
        void onCodeFinish(boolean isCompleted, String result);
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.Listener = listener;
    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return this.Listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds only when a detach has disposed the subscription; the first attach after
        // construction keeps the subscription created in initViews.
        if (disposable != null && disposable.isDisposed()) {
            textChangeObservables.clear();
            for (int i = 0; i < getChildCount(); i++) {
                textChangeObservables.add(textChangesOf((EditText) getChildAt(i)));
            }
            disposable = subscribeCodeFinish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The subscription is rebuilt in onAttachedToWindow when the view is attached again.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The list is refilled from the current boxes on the next attach.
        textChangeObservables.clear();
    }

    /**
     * 输入模式
     */
    public enum InputMode {
        NUMBER,//数字模式
        NUMBERPASSWORD,//密码数字模式
        TEXT,//文字模式
        TEXTPASSWORD//密码模式
    }

}
