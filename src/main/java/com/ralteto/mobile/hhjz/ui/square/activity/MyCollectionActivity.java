/*
 * Hosts two tabs, collected items and drafts, in one container switched by a radio group. Both
 * fragments are created and handed to loadMultipleRootFragment together in initListener2. After
 * that, the radio listener in initView only changes which fragment is shown and which tab label is
 * bold, so it relies on both fragment fields having been set.
 */
package com.ralteto.mobile.hhjz.ui.square.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.square.fragment.MyCollectFragment;
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareDraftFragment;
import com.ralteto.mobile.hhjz.utils.TextViewUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

public class MyCollectionActivity extends BaseActivity {

    private MyCollectFragment collectFragment;
    private SquareDraftFragment draftFragment;

    private void onBackClick(View view) {
        finish();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCollectionActivity.class));
    }

    @Override
    protected void initListener2() {
        collectFragment = MyCollectFragment.newInstance();
        draftFragment = SquareDraftFragment.newInstance();
        // Both fragments are loaded together, so switching tabs later reuses these same two
        // instances rather than creating new ones.
        loadMultipleRootFragment(R.id.container, 0, collectFragment, draftFragment);
    }

    @Override
    protected void initView() {
        RadioGroup rgTitle = findViewById(R.id.rg_title);
        RadioButton rbCollect = findViewById(R.id.rb_collect);
        RadioButton rbDraft = findViewById(R.id.rb_draft);
        // Only the collect label is bolded at start; after that the listener keeps exactly one
        // label bold, the one that is checked.
        TextViewUtil.setBold(rbCollect);
        rgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_collect) {
                    TextViewUtil.setBoldEnabled(rbCollect, true);
                    TextViewUtil.setBoldEnabled(rbDraft, false);
                    MyCollectionActivity.this.showHideFragment(collectFragment);
                } else if (checkedId == R.id.rb_draft) {
                    // Only switching to drafts records an analytics event; switching back to
                    // collections does not.
                    StatisticsHelper.trackEvent(508);
                    TextViewUtil.setBoldEnabled(rbCollect, false);
                    TextViewUtil.setBoldEnabled(rbDraft, true);
                    MyCollectionActivity.this.showHideFragment(draftFragment);
                }
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(v -> onBackClick(v));
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_muy_collection;
    }
}
