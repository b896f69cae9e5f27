/*
 * Lets the user pick an icon from a five-column grid of RecordTypeIcon items loaded through
 * RecordTypeResources. A tap returns the icon's img_id to the caller under
 * EXTRA_RECORD_TYPE_ICON_IMG_ID with RESULT_OK and closes the screen. The back button closes it
 * without setting a result. initListener2 fills the list before setupRecyclerView builds the
 * adapter over it.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordTypeIconAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTypeIcon;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

public class RecordTypeIconActivity extends BaseActivity {

    /**
     * Result key that the calling screen reads the chosen img_id from.
     */
    public static final String EXTRA_RECORD_TYPE_ICON_IMG_ID = "record_type_icon_img_id";
    private static final String TAG = "RecordTypeIconActivity";
    private RecordTypeIconAdapter adapter;
    private List<RecordTypeIcon> recordTypes;

    private void setupRecyclerView() {
        RecyclerView rvIcons = (RecyclerView) findViewById(com.nex3z.flowlayout2.R.id.rv_record_types);
        rvIcons.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new RecordTypeIconAdapter(recordTypes);
        rvIcons.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent data = new Intent();
                data.putExtra(EXTRA_RECORD_TYPE_ICON_IMG_ID, recordTypes.get(position).getImg_id());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initData() {
        recordTypes = new ArrayList<>();
        List<RecordTypeIcon> recordTypeIcons = RecordTypeResources.loadRecordTypeIcons(this);
        recordTypes.addAll(recordTypeIcons);
    }

    @Override
    protected void initListener2() {
        // Data loads first because the adapter is built over the recordTypes reference, which is
        // null until initData creates it.
        initData();
        setupRecyclerView();
    }

    @Override
    protected void initView() {
        TextView btnBack = (TextView) findViewById(com.nex3z.flowlayout2.R.id.btn_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvEdit = (TextView) findViewById(com.nex3z.flowlayout2.R.id.tv_right);

        btnBack.setOnClickListener((view) -> onBackClick(view));
        tvTitle.setText("选择图标");
        // The shared title bar's right-hand action has no use on this screen, so it is hidden.
        tvEdit.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_record_type_icon;
    }
}
