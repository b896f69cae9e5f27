/*
 * A dialog fragment that asks for a daily count, checks it against a minimum and a maximum, and
 * reports the result through OnConfirmListener. Callers set the preset text, the bounds and the
 * listener before showing it. onCreateDialog binds the views and wires up the buttons. The confirm
 * button passes the trimmed text on only after validateInput accepts it, and a value above the
 * maximum opens a nested TipDialog instead of a toast. dismiss clears the listener, so callbacks
 * stop once the dialog is dismissed through it.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;

import io.rong.imkit.R;

import java.util.Locale;
import java.util.Objects;

/**
 * 编辑单词本每天背诵单词数量
 */
public class EditLearnCountDialog extends DialogFragment {

    private static final String TAG = EditLearnCountDialog.class.getSimpleName();
    private static final int DEFAULT_MIN_COUNT = 5; // 默认最小背诵数量
    /**
     * With the maximum at Integer.MAX_VALUE, any value that parses as an int passes the upper
     * check until setMaxLearnCount lowers it.
     */
    private static final int DEFAULT_MAX_COUNT = Integer.MAX_VALUE; // 默认最大背诵数量
    
    private Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(com.nex3z.flowlayout2.R.id.tv_message)
    EditText tvMessage;
    @BindView(com.nex3z.flowlayout2.R.id.btn_negative)
    TextView btnNegative;
    @BindView(com.nex3z.flowlayout2.R.id.btn_positive)
    TextView btnPositive;
    
    private OnConfirmListener listener;

    private String presetText;
    private TipDialog tipDialog;
    private int minCount = DEFAULT_MIN_COUNT;  // 最小背诵数量
    private int maxCount = DEFAULT_MAX_COUNT;  // 最大背诵数量


    /**
     * 设置确认按钮监听
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 设置最小背诵数量
     * @param minCount 最小背诵数量，大于默认最小值时才生效
     */
    public void setMinLearnCount(int minCount) {
        // Values at or below 5 are ignored, so the minimum can only be raised above the default.
        if (minCount > DEFAULT_MIN_COUNT) {
            this.minCount = minCount;
        }
    }

    /**
     * 设置最大背诵数量
     * @param maxCount 最大背诵数量，大于当前设置的最小值时才生效
     */
    public void setMaxLearnCount(int maxCount) {
        // The maximum is compared with the minimum as it stands at this call, so setMinLearnCount
        // must be called first. For example, with a minimum of 10 already set, a maximum of 8 is
        // ignored.
        if (maxCount > minCount) {
            this.maxCount = maxCount;
        }
    }

    /**
     * 判断对话框是否正在显示
     */
    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()), com.nex3z.flowlayout2.R.style.dialog_translucent);
        View rootView = LayoutInflater.from(getActivity()).inflate(com.nex3z.flowlayout2.R.layout.dialog_learn_count_edit, null);
        // The views must be bound before the lines below touch them; this unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        builder.setView(rootView);
        builder.setCancelable(true);

        tvTitle.getPaint().setFakeBoldText(true);
        
        // presetText is read only here, so it must be set before the dialog is created; the cursor
        // is placed at its end.
        if (!TextUtils.isEmpty(presetText)) {
            tvMessage.setText(presetText);
            tvMessage.setSelection(presetText.length());
        }
        
        setupClickListeners();

        return builder.create();
    }

    /**
     * 设置点击事件监听器
     */
    private void setupClickListeners() {
        btnPositive.setOnClickListener(this::onConfirmClicked);
        btnNegative.setOnClickListener(this::onCancelClicked);
    }

    /**
     * 确认按钮点击处理
     */
    private void onConfirmClicked(View view) {
        String inputText = tvMessage.getText().toString().trim();
        
        // The listener is called before dismiss because dismiss clears it.
        if (validateInput(inputText)) {
            if (listener != null) {
                listener.onConfirm(inputText);
            }
            dismiss();
        }
    }

    /**
     * 取消按钮点击处理
     */
    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onNegativeClick();
        }
        dismiss();
    }

    /**
     * 验证输入是否有效
     * @param inputText 输入的文本
     * @return 是否有效
     */
    private boolean validateInput(String inputText) {
        // 检查输入是否为空
        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.show("请输入每天背单词数");
            return false;
        }
        
        try {
            // Anything parseInt rejects, including numbers beyond the int range, lands in the
            // catch and gets the generic number toast. For example, "3" with the default minimum
            // gives the toast that names 5.
            int count = Integer.parseInt(inputText);
            
            // 检查最小值
            if (count < minCount) {
                ToastUtils.show(String.format(Locale.CHINA, "我们一天背%d个好不好?", minCount));
                return false;
            }
            
            // 检查最大值
            if (count > maxCount) {
                showMaxLimitTip();
                return false;
            }
            
            return true;
        } catch (Exception e) {
            ToastUtils.show("请输入正确的数字");
            return false;
        }
    }

    /**
     * 显示超过最大限制的提示
     */
    private void showMaxLimitTip() {
        // The tip dialog is built once and reused; only its message is refreshed with the current
        // maximum each time it is shown.
        if (tipDialog == null) {
            tipDialog = new TipDialog();
            tipDialog.setTitle("请输入小于词库总数的值");
            tipDialog.setPositiveText("好的", true);
            tipDialog.setNegativeText("", false);
        }
        
        tipDialog.setMessage(String.format(Locale.CHINA, "输入小于%d的数吧！要劳逸结合哦~", maxCount));
        tipDialog.show(getChildFragmentManager(), TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
        unbinder.unbind();
    }

    @Override
    public void dismiss() {
        // Closing this dialog also closes the nested tip, and then the listener is dropped.
        super.dismiss();
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        listener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width with 50 dp of padding on each side of the decor view gives a centred,
        // narrower card. The keyboard is asked to stay visible so the number can be typed at once.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);

            int padding = DensityUtils.dpToPx(Objects.requireNonNull(getActivity()), 50.0F);
            window.getDecorView().setPadding(padding, 0, padding, 0);
        }
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setPresetText(String presetText) {
        this.presetText = presetText;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // The fragment is removed in its own transaction before it is shown again; any
            // exception from either step is printed and swallowed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        try {
            // On failure this returns -1 in place of a back-stack id.
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 确认对话框监听
     */
    public interface OnConfirmListener {
        /**
         * 确认保存
         * @param value 用户输入的每天背诵单词数
         */
        void onConfirm(String value);

        /**
         * 取消编辑
         */
        void onNegativeClick();
        /**
         * Fired from onCancel, when the dialog is cancelled rather than closed by one of its
         * buttons.
         */
        void onCancel();
    }
}
