/*
 * Lets the user change the backend base URL at runtime. A radio group prefills an editable field
 * with one of two preset URLs from ApiUrls; confirming applies the edited text to ApiUrls, resets
 * the shared RetrofitManager and stores the value in the "global" preferences under "domain",
 * while cancelling only closes the dialog.
 */
package com.ralteto.mobile.hhjz.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.utils.ApiUrls;

public class DomainDialog extends Dialog {
    public DomainDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
    }

    public DomainDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void saveDomain(EditText editText, View v) {
        // The dialog closes before the input is checked, so an empty entry closes it without
        // changing anything.
        dismiss();
        String newDomain = editText.getText().toString().trim();
        // The check runs on trimmed text, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(newDomain))
            return;

        // The base URL is updated first, the Retrofit manager is reset next, and the value is
        // persisted last.
        ApiUrls.setBaseUrl(newDomain);
        RetrofitManager.getInstance().reset();
        SpUtils.getByName("global").putString("domain", newDomain);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_domain);

        EditText editText = findViewById(R.id.et_domain);
        RadioGroup rg_domain = findViewById(R.id.rg_domain);
        rg_domain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only rb_test selects the dev URL; any other checked id fills in the release URL.
                if (checkedId == R.id.rb_test) {
                    editText.setText(ApiUrls.devBaseUrl);
                } else {
                    editText.setText(ApiUrls.releaseBaseUrl);
                }

                // Puts the cursor at the end of the trimmed text; trimmed length never exceeds the
                // full length, so the index stays in range.
                editText.setSelection(editText.getText().toString().trim().length());
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(v -> saveDomain(editText, v));
        findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClicked(v));

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
    }
}
