/*
 * Shows phone area codes loaded through AreaHelper and returns the one the user taps to the
 * caller. initView finds the views and builds the adapter over the areaCodes list. initListener2
 * depends on that adapter: it applies the background choice and starts the load, whose result
 * refills the same list. A tap returns "+" plus the code in a RESULT_OK intent and finishes, while
 * the close button finishes with no result.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.AreaHelper;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.ui.login.adapter.AreaMobileAdapter;
import com.ralteto.mobile.hhjz.ui.login.bean.AreaMobileCode;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : 选择区号
 * </pre>
 */
public class AreaMobileActivity extends BaseActivity {
    /**
     * Result extra holding the chosen code with a leading "+", for example "+86" for code 86.
     */
    public static final String AREA_NUMBER_KEY = "area_number";
    /**
     * Request code that callers such as BindingFirstStepActivity pass to startActivityForResult
     * and check in onActivityResult.
     */
    public static final int REQUEST_CODE_AREA = 111;
    /**
     * Intent extra read in initListener2; a missing extra counts as true and selects the light
     * styling.
     */
    public static final String BG_IS_LIGHT_KEY = "bg_is_light";
    private LinearLayout rootLayout;

    private ImageView closeButton;
    private AreaMobileAdapter adapter;
    /**
     * Shared with the adapter and the click handler: the load callback clears and refills it, and
     * clicks index into it by position.
     */
    private List<AreaMobileCode> areaCodes = new ArrayList<>();

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvAreaMobile);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaMobileAdapter(this.areaCodes);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes areaCodes, the list the adapter was built on, so a row whose
                // code is 852 returns "+852".
                String areaNumber = "+" + areaCodes.get(position).code;
                Intent intent = new Intent(AreaMobileActivity.this, getIntent().getClass());
                intent.putExtra(AREA_NUMBER_KEY, areaNumber);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_area_mobile;
    }

    @Override
    protected void initListener2() {
        boolean bgIsLight = getIntent().getBooleanExtra(BG_IS_LIGHT_KEY, true);
        if (bgIsLight) {
            // A light background pairs with the adapter's dark mode, a white root and the close
            // icon; when the extra is false, the layout's own styling stays.
            adapter.setDark(true);
            rootLayout.setBackground(getResources().getDrawable(R.color.white));
            closeButton.setImageResource(R.drawable.close);
        }
        AreaHelper.loadMobileCodes(this)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<List<AreaMobileCode>>() {
                    @Override
                    protected void onSuccess(List<AreaMobileCode> targetData) {
                        areaCodes.clear();
                        // Only the first four codes are kept: a list of ten gives four rows, and a
                        // list of three gives all three.
                        if (targetData.size() > 4) {
                            areaCodes.addAll(targetData.subList(0, 4));
                        } else {
                            areaCodes.addAll(targetData);
                        }
                        // An empty adapter receives the list through setNewData, and a filled one
                        // has its contents swapped through replaceData.
                        if (adapter.getData().size() == 0) {
                            adapter.setNewData(areaCodes);
                        } else {
                            adapter.replaceData(areaCodes);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
    }
}
