/*
 * Edits one nickname for a chat role and hands the new text back through the event bus.
 * initListener2 reads the current nickname and a type from the intent, fills the field capped by a
 * LengthInputFilter of 12, and sets the title from the type. On save, the trimmed text is checked
 * and, if changed, posted as a TextPositionEvent carrying the text and the type before the screen
 * closes. initView looks up etNick, so it must run before initListener2 writes to it.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.TextPositionEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

import java.util.Objects;

public class EditChatMemberNickActivity extends BaseActivity {

    public static final String ROLE_NICK_KEY = "role_nick";
    public static final String ROLE_NICK_TYPE_KEY = "role_nick_type";
    public static final String ROLE_SEX_KEY = "role_sex";
    private String roleNick;

    private int nickType;
    private int sex;
    private ClearEditText etNick;

    /**
     * Sets the screen title, not a field hint, from nickType.
     */
    private void updateHint() {
        setTitleText(nickType == 0 ? "我叫TA什么" : "TA叫我什么");
    }

    @Override
    protected void initListener2() {
        if (getIntent() != null) {
            roleNick = getIntent().getStringExtra(ROLE_NICK_KEY);
            nickType = getIntent().getIntExtra(ROLE_NICK_TYPE_KEY, 0);
            sex = getIntent().getIntExtra(ROLE_SEX_KEY, 0);
        }
        etNick.setText(roleNick);
        // Moves the caret to the end of the prefilled text.
        etNick.setSelection(etNick.getText().toString().length());

        // Replaces any filters the field had with a single LengthInputFilter of 12.
        InputFilter[] filters = {new LengthInputFilter(12)};
        etNick.setFilters(filters);

        updateHint();
    }

    @Override
    protected void initView() {
        setBackText("取消");
        setSaveText("完成");
        setSaveTextColor(Color.parseColor("#ff6b54"));

        setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty.
                String textString = etNick.getText().toString().trim();
                if (TextUtils.isEmpty(textString)) {
                    ToastUtils.show("请输入昵称");
                    return;
                }
                // An unchanged name closes the screen without posting an event; Objects.equals
                // also handles a null starting nickname.
                if (Objects.equals(roleNick, textString)) {
                    KeyboardUtils.hideSoftInput(etNick);
                    finish();
                    return;
                }

                // Measured on the trimmed text in chars: 30 is accepted, 31 is rejected with the
                // toast.
                if (textString.length() > 30) {
                    ToastUtils.show("名称必须小于30字");
                    return;
                }

                KeyboardUtils.hideSoftInput(etNick);
                // The new nickname reaches the caller only through this event; no activity result
                // is set.
                TextPositionEvent positionEvent = new TextPositionEvent(textString, nickType);
                EventBusHelper.postEvent(positionEvent);
                finish();

            }
        });

        // Looked up after the save listener is registered, which is fine because the listener
        // reads etNick only when clicked.
        etNick = findViewById(R.id.et_nick);
        // The keyboard is requested 200 ms later through the field's message queue rather than
        // immediately.
        etNick.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(etNick);

            }
        }, 200);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_edit_chat_member_name;
    }
}
