/*
 * Lets the user edit a nickname. The current name arrives in the "name" extra, and tapping save
 * returns the edited text in the same extra with RESULT_OK. The back button closes without setting
 * a result, so the caller sees RESULT_CANCELED.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;

public class EditNameActivity extends BaseActivity {
    public static final String EXTRA_NAME = "name";

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.et_nick)
    EditText et_nick;

    String nickName;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_edit_chat_member_name;
    }


    @Override
    protected void initListener2() {
        // With no intent or no extra, nickName stays null, and setText(null) shows an empty field.
        if(getIntent()!=null) {
            nickName = getIntent().getStringExtra(EXTRA_NAME);
        }
        et_nick.setText(nickName);
        // Puts the cursor after the last character of the prefilled name.
        et_nick.setSelection(et_nick.getText().toString().length());
    }

    @Override
    protected void initView() {
        // Binding must come before the fields are used below and before initListener2 reads
        // et_nick.
        ButterKnife.bind(this);
        tv_title.setText("我的昵称");
        TextViewUtils2.setBold(tv_title);
        tv_save.setText("完成");
        tv_save.setTextColor(Color.parseColor("#ff6b54"));

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name made only of spaces is rejected, but an accepted name is returned
                // untrimmed: " Tom " comes back with its spaces. Any name containing an asterisk
                // is also rejected.
                if (TextUtils.isEmpty(et_nick.getText().toString().trim())) {
                    ToastUtils.showTip("请设置昵称");
                } else if (et_nick.getText().toString().contains("*")) {
                    ToastUtils.showTip("暂不支持特殊字符哦");
                } else {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_NAME, et_nick.getText().toString());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
    }

}
