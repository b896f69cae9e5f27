/*
 * Edits a group chat name and returns it to the caller as an activity result. initListener2 reads
 * the current name and a from_record flag from the intent, fills the field and shows the tip
 * unless opened from a record. On save, the trimmed text is rejected if empty or longer than 30,
 * returned under INTENT_NAME_KEY with RESULT_OK if changed, and otherwise the screen closes
 * without setting a result.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

import java.util.Objects;

public class EditChatNameActivity extends BaseActivity {

    /**
     * Key of the result extra that holds the new chat name.
     */
    public static final String INTENT_NAME_KEY = "intent_name";

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_nick)
    ClearEditText etNick;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    private String originalName;
    /**
     * True when launched with from_record, which hides the tip text.
     */
    private boolean fromRecord = false;

    @Override
    protected void initListener2() {
        // Without an intent the title, hint and prefilled text are all left unset.
        if (getIntent() == null) {
            return;
        }
        // Read under the literal key chat_name; a missing extra leaves originalName null and the
        // field empty.
        originalName = getIntent().getStringExtra("chat_name");
        fromRecord = getIntent().getBooleanExtra("from_record", false);
        tvTitle.setText("群聊名称");

        etNick.setHint("请输入群聊名称");
        etNick.setText(originalName);
        etNick.setSelection(etNick.getText().length());
        tvTip.setVisibility(fromRecord ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void initView() {
        // Binding has to happen here, before initListener2 uses the same fields.
        ButterKnife.bind(this);

        tvBack.setText("取消");
        // Clears any compound drawables on the back button so only the text 取消 shows.
        tvBack.setCompoundDrawables(null, null, null, null);

        TextViewUtils2.setBold(tvTitle);
        tvSave.setText("完成");
        tvSave.setTextColor(Color.parseColor("#ff6b54"));

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(etNick);
                finish();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty.
                String chatName = etNick.getText().toString().trim();
                if (TextUtils.isEmpty(chatName)) {
                    ToastUtils.show("输入不可以为空");
                    return;
                }

                // An unchanged name finishes without setResult, so the caller gets the default
                // cancelled result rather than RESULT_OK.
                if (Objects.equals(originalName, chatName)) {
                    KeyboardUtils.hideSoftInput(etNick);
                    finish();
                    return;
                }

                // Counted on the trimmed text in chars: 30 passes, 31 is rejected.
                if (chatName.length() > 30) {
                    ToastUtils.show("名称必须小于30字");

                    return;
                }

                KeyboardUtils.hideSoftInput(etNick);

                Intent intent = new Intent();
                intent.putExtra(INTENT_NAME_KEY, chatName);
                // Only a changed, non-empty name of at most 30 chars reaches this point and is
                // returned with RESULT_OK.
                setResult(Activity.RESULT_OK, intent);


                finish();
            }
        });
        // The keyboard is requested 200 ms after initView through the field's message queue.
        etNick.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(etNick);

            }
        }, 200);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_edit_chat_name;
    }
}
