/*
 * A calculator-style number pad with sixteen labels in a four-column grid. Each tap is turned into
 * a token for FormulaCalculator, and the calculator's callback copies its result and formula into
 * the public fields and on to the OnResultCallBackListener. Keys are identified by position, not
 * label: 3 backspace, 7 plus, 11 minus, 12 clear, 13 zero, 14 decimal point, 15 confirm, and the
 * rest digits. The confirm label switches to "=" while an operator is pending, so a confirm press
 * either evaluates the formula or, under "确定", hands the result to the OnConfirmClickListener. The
 * constructor must read attributes and fill keys before initViews, which builds the adapter from
 * both.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.record.adapter.QnKeyboardAdapter;
import com.ralteto.mobile.hhjz.utils.AmountValidator;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;
import com.ralteto.mobile.hhjz.widget.calculator.FormulaCalculator;

import java.util.ArrayList;
import java.util.List;

public class QnKeyboardView extends LinearLayout {

    /**
     * Filled row by row. setCurrency may relabel index 12 with a currency, and index 15 switches
     * between "确定" and "=". Click handling goes by position, so relabelling never changes what a
     * key does.
     */
    private List<String> keys = new ArrayList<>();
    private QnKeyboardAdapter adapter;

    private OnConfirmClickListener confirmListener;
    private OnNumClickListener numListener;
    private OnResultCallBackListener resultListener;
    /**
     * Set after the first fill so that another call to initKeyboardData does not append a second
     * set of sixteen keys.
     */
    private boolean initialized;
    private Context context;
    private FormulaCalculator calculator;

    private int itemHeight;
    private Drawable selectedBackground;
    private Drawable normalBackground;
    private int itemTextColor;
    private int backgroundColor;
    private int lineHeight;
    private int lineColor;
    private int textSize;

    private boolean boldText;
    private boolean currencyMode;

    /**
     * Read by callers as the latest calculator output; it holds "0.00" until a callback overwrites
     * it.
     */
    public String result = "0.00";
    public String formula = "";

    public QnKeyboardView(Context context) {
        this(context, null);
    }

    public QnKeyboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QnKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.qn_keyboard, this);
        readAttributes(context, attrs);
        initKeyboardData();
        initViews();
    }

    private void initKeyboardData() {
        LogUtils.logDebug("QnKeyboardView", "initKeyboardData");
        if (!(initialized && keys.size() > 0)) {
            keys.add("7");
            keys.add("8");
            keys.add("9");
            // This blank label marks the backspace slot, which is sent to the calculator as the
            // "tuige" token.
            keys.add("");
            keys.add("4");
            keys.add("5");
            keys.add("6");
            keys.add("+");
            keys.add("1");
            keys.add("2");
            keys.add("3");
            keys.add("-");
            keys.add("C");
            keys.add("0");
            keys.add(".");
            keys.add("确定");
            initialized = true;
        }
    }

    private void initViews() {
        RelativeLayout rootLayout = findViewById(R.id.rl_root);
        RecyclerView keyboardView = findViewById(R.id.qn_keyboard);
        View lineView = findViewById(R.id.line);

        rootLayout.setBackgroundColor(backgroundColor);

        ViewGroup.LayoutParams layoutParams = lineView.getLayoutParams();
        layoutParams.height = lineHeight;
        lineView.setLayoutParams(layoutParams);
        lineView.setBackgroundColor(lineColor);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        keyboardView.setLayoutManager(gridLayoutManager);

        adapter = new QnKeyboardAdapter(keys);
        adapter.setStyle(itemHeight, itemTextColor, selectedBackground, normalBackground,
                textSize, boldText);
        keyboardView.setAdapter(adapter);
        // Gaps between keys use lineHeight and lineColor, so they draw as the same lines as the
        // divider set up above.
        keyboardView.addItemDecoration(new SpacesItemDecoration(lineHeight, lineHeight, lineColor));

        calculator = new FormulaCalculator();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The logged label for slot 12 may be a currency key rather than "C".
                LogUtils.logDebug("QnKeyboardView", "value: " + keys.get(position));

                if (position == 3) { // tuige
                    calculator.press("tuige", new FormulaCalculator.ResultCallback() {
                        @Override
                        public void onResult(String result, String formula) {
                            QnKeyboardView.this.result = result;
                            QnKeyboardView.this.formula = formula;

                            // Once backspace removes the last operator from the formula, the
                            // confirm key goes back to "确定" so the next press confirms instead of
                            // evaluating.
                            if (!formula.contains("+") && !QnKeyboardView.this.formula.contains("-")) {
                                setConfirmText("确定");
                            }
                            if (resultListener != null) {
                                resultListener.onResult(result, formula);
                            }
                        }
                    });
                } else if (position == 7) { // +
                    // The label changes before the press so that the next confirm press takes the
                    // evaluate branch.
                    setConfirmText("=");
                    calculator.press("+", new FormulaCalculator.ResultCallback() {
                        @Override
                        public void onResult(String result, String formula) {
                            QnKeyboardView.this.result = result;
                            QnKeyboardView.this.formula = formula;
                            if (resultListener != null) {
                                resultListener.onResult(result, formula);
                            }
                        }
                    });
                } else if (position == 11) { // -
                    // Same label switch as plus, so confirm evaluates next.
                    setConfirmText("=");
                    calculator.press("-", new FormulaCalculator.ResultCallback() {
                        @Override
                        public void onResult(String result, String formula) {
                            if (resultListener != null) {
                                resultListener.onResult(result, formula);
                            }
                        }
                    });
                } else if (position == 12) { // C
                    // In currency mode this slot carries a currency label, so a tap asks the
                    // listener to clear and does not press the calculator; result and formula are
                    // left unchanged.
                    if (currencyMode) {
                        if (resultListener != null) {
                            resultListener.onClear();
                        }
                    } else {
                        // Clearing also drops any pending operator, so the confirm label goes back
                        // to "确定".
                        setConfirmText("确定");
                        calculator.press("C", new FormulaCalculator.ResultCallback() {
                            @Override
                            public void onResult(String result, String formula) {
                                if (resultListener != null) {
                                    resultListener.onResult(result, formula);
                                }
                            }
                        });
                    }
                } else if (position == 13) { // 0
                    calculator.press("0", new FormulaCalculator.ResultCallback() {
                        @Override
                        public void onResult(String result, String formula) {
                            LogUtils.logDebug("QnKeyboardView", "0 result=" + result + " formula=" + formula);
                            QnKeyboardView.this.result = result;
                            QnKeyboardView.this.formula = formula;
                            if (resultListener != null) {
                                resultListener.onResult(result, formula);
                            }
                        }
                    });
                } else if (position == 14) { // .
                    calculator.press(".", new FormulaCalculator.ResultCallback() {
                        @Override
                        public void onResult(String result, String formula) {
                            if (resultListener != null) {
                                resultListener.onResult(result, formula);
                            }
                        }
                    });
                } else if (position == 15) { // ok
                    // The current confirm label decides the branch. "=" means a formula with an
                    // operator is pending, so the press evaluates it and reports it to the result
                    // listener only. Any other label means the value is final, and it goes to the
                    // confirm listener.
                    String lastContent = keys.get(keys.size() - 1);
                    boolean isEqual = (lastContent != null && lastContent.equals("="));
                    if (isEqual) {
                        setConfirmText("确定");
                        calculator.press("OK", new FormulaCalculator.ResultCallback() {
                            @Override
                            public void onResult(String result, String formula) {
                                LogUtils.logDebug("QnKeyboardView", "ok result=" + result + " formula=" + formula);
                                QnKeyboardView.this.result = result;
                                QnKeyboardView.this.formula = formula;
                                if (resultListener != null) {
                                    resultListener.onResult(result, formula);
                                }
                            }
                        });
                    } else {
                        calculator.press("OK", new FormulaCalculator.ResultCallback() {
                            @Override
                            public void onResult(String result, String formula) {
                                LogUtils.logDebug("QnKeyboardView", "ok result=" + result + " formula=" + formula);
                                QnKeyboardView.this.result = result;
                                QnKeyboardView.this.formula = formula;
                                // resetCalculator clears only the calculator's own state. The
                                // result field was set just above, so confirmListener receives
                                // this same result string whether or not it passed validation.
                                if (!AmountValidator.isValidInput(result)) {
                                    resetCalculator();
                                }
                                if (confirmListener != null) {
                                    confirmListener.onConfirm(QnKeyboardView.this.result);
                                }
                            }
                        });
                    }
                } else { // 1-9
                    // numListener hears the digit before the calculator processes it, so at that
                    // moment the result field still holds the previous value.
                    if (numListener != null) {
                        numListener.onNumClick(keys.get(position));
                    }
                    calculator.press(keys.get(position), new FormulaCalculator.ResultCallback() {
                        @Override
                        public void onResult(String result, String formula) {
                            LogUtils.logDebug("QnKeyboardView", "num result=" + result + " formula=" + formula);
                            QnKeyboardView.this.result = result;
                            QnKeyboardView.this.formula = formula;
                            if (resultListener != null) {
                                resultListener.onResult(result, formula);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Attributes are read by raw index into the QnKeyboardView styleable array, so the indexes
     * must follow its order. Dimensions come back in pixels and are truncated to int. When unset,
     * the defaults are a 225dp item height, a 1dp line, 22sp text, bold text on, and null
     * drawables.
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.QnKeyboardView);

        itemHeight = (int) typedArray.getDimension(7, DensityUtils.dpToPx(225.0F));
        itemTextColor = typedArray.getColor(8, ContextCompat.getColor(context, R.color.white));
        backgroundColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.dialog_record_bg));
        lineColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.dialog_record_line));
        lineHeight = (int) typedArray.getDimension(4, DensityUtils.dpToPx(context, 1.0F));
        textSize = (int) typedArray.getDimension(6, DensityUtils.spToPx(context, 22.0F));
        boldText = typedArray.getBoolean(5, true);
        selectedBackground = typedArray.getDrawable(2);
        normalBackground = typedArray.getDrawable(1);

        typedArray.recycle();
    }

    /**
     * Reads the last label but writes index 15; these are the same slot only because keys holds
     * exactly sixteen entries. The refresh is skipped when the label already matches, so repeated
     * operator presses cause no redraw.
     */
    private void setConfirmText(String txt) {
        String lastContent = keys.get(keys.size() - 1);
        if (lastContent != null && !lastContent.equals(txt)) {
            LogUtils.logDebug("QnKeyboardView", "setConfirmText content:" + txt);
            keys.set(15, txt);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectedIndex(int index) {
        adapter.setKeyboardHeight(index);
    }

    /**
     * Sends "C" with a callback that only logs, so the result and formula fields and the confirm
     * label keep their values. Returns early if the calculator has not been created yet.
     */
    public void resetCalculator() {
        if (calculator == null) {
            return;
        }
        calculator.press("C", new FormulaCalculator.ResultCallback() {
            @Override
            public void onResult(String result, String formula) {
                LogUtils.logDebug("QnKeyboardView", "reset result:" + result + " formula:" + formula);
            }
        });
    }

    /**
     * Ignored unless hasCurrency() is true for the current user, so the clear slot otherwise keeps
     * its normal clearing behaviour.
     */
    public void setCurrencyMode(boolean currencyMode) {
        if (CurrentUser.getCurrentUser().hasCurrency()) {
            this.currencyMode = currencyMode;
        }
    }

    /**
     * An empty or null currency is ignored. The size check guards index 12, and the new label only
     * changes what the slot shows; what it does depends on currencyMode.
     */
    public void setCurrency(String currency) {
        if (TextUtils.isEmpty(currency)) {
            return;
        }
        if (keys != null && (keys.size() > 12)) {
            keys.set(12, currency);
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnConfirmClickListener {
        void onConfirm(String number);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        confirmListener = onConfirmClickListener;
    }

    public interface OnNumClickListener {
        void onNumClick(String number);
    }

    public void setOnNumClickListener(OnNumClickListener onNumClickListener) {
        numListener = onNumClickListener;
    }

    public interface OnResultCallBackListener {
        void onResult(String result, String formula);

        void onClear();
    }

    public void setOnResultCallBackListener(OnResultCallBackListener onResultCallBackListener) {
        this.resultListener = onResultCallBackListener;
    }

    /**
     * Hands the value straight to the calculator; the result and formula fields stay as they are
     * until the next calculator callback.
     */
    public void setResult(String result) {
        calculator.setValue(result);
    }
}
