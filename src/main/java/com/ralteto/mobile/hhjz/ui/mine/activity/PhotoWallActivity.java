package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.ResumeEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.adapter.PhotoWallAdapter;
import com.ralteto.mobile.hhjz.ui.mine.contract.PhotoWallContract;
import com.ralteto.mobile.hhjz.ui.mine.dialog.EmoticonClaimDialog;
import com.ralteto.mobile.hhjz.ui.mine.presenter.PhotoWallPresenter;
import com.ralteto.mobile.hhjz.ui.train.activity.OnlineEmoticonActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.SelectSignatureStarActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.SignatureFunctionActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainAndReviewActivity;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册界面
 */
public class PhotoWallActivity extends MvpBaseActivity<PhotoWallContract.IPresenter> implements PhotoWallContract.IView {

    private List<EmoticonBean> photos;
    private PhotoWallAdapter adapter;
    private int starId;


    private TextView selectAllButton, signatureButton;
    private LoadingDialog loadingDialog;
    private EmoticonClaimDialog claimDialog;
    private int entryType = 2; //入口来源

    public final static String INTENT_STAR_ID = "intent_star_id";

    @Override
    public PhotoWallPresenter createPresenter() {
        return new PhotoWallPresenter();
    }

    @Override
    protected void initListener2() {
        if (getIntent() != null) {
            entryType = getIntent().getIntExtra("intent_type", 2);
            starId = getIntent().getIntExtra(INTENT_STAR_ID, 1);
            ArrayList<EmoticonBean> mList = getIntent().getParcelableArrayListExtra("photos");
            photos.addAll(mList);
        }

        for (EmoticonBean bean : photos) {
            bean.isSelected = false; // 首次进来的时候需要重置数据，保持未选状态
        }

        if (adapter.getData().size() == 0) {
            adapter.setNewData(photos);
        } else {
            adapter.replaceData(photos);
        }
    }

    /**
     * 刷新按钮选择的状态
     */
    private void refreshButtonLabels() {
        int counter = 0;
        int signatureCount = 0;
        for (EmoticonBean bean : photos) {
            if (bean.isSelected) {
                counter++;
                if (bean.is_original != 1) {
                    signatureCount++;
                }
            }
        }

        if (counter == 0 || signatureCount > 0) {
            signatureButton.setText("署名");
        } else {
            signatureButton.setText("取消署名");
        }

        if (counter == photos.size()) {
            selectAllButton.setText("取消全选");

        } else {
            selectAllButton.setText("全选");
        }
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog();
        selectAllButton = findViewById(R.id.tv_audit_pass_count);
        TextPaint tp = ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).getPaint();
        tp.setFakeBoldText(true);

        signatureButton = findViewById(R.id.tv_cancel_or_signature);
        initRecyclerView();

        initListener();
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());

                List<EmoticonBean> deletePhotos = new ArrayList<>();

                for (EmoticonBean photo : photos) {
                    deletePhotos.add(photo);
                }
                presenter.deletePhotos(starId, deletePhotos);
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect = TextUtils.equals("全选", selectAllButton.getText().toString());
                for (EmoticonBean bean : photos) {
                    bean.isSelected = isSelect;
                }
                adapter.notifyDataSetChanged();
                refreshButtonLabels();// 同步刷新按钮状态
            }
        });

        findViewById(R.id.tv_function).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoWallActivity.this, SignatureFunctionActivity.class);
                startActivity(intent);
            }
        });

        signatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String buttonLabel = signatureButton.getText().toString();

                int isSelected = 0;
                for (EmoticonBean bean : photos) {
                    if (bean.isSelected) {
                        isSelected++;
                    }
                }

                if (isSelected == 0) {
                    ToastUtils.showToast("请选择图片");
                    return;
                }

                // 必要步骤：先处理数据，然后刷新列表
                if (TextUtils.equals("署名", buttonLabel)) {
                    if (claimDialog == null) {
                        claimDialog = new EmoticonClaimDialog();
                    }
                    claimDialog.show(getSupportFragmentManager(), claimDialog.getClass().getName());
                    claimDialog.setListener(new EmoticonClaimDialog.EmoticonClaimListener() {
                        @Override
                        public void onPositive() {
                            for (EmoticonBean bean : photos) {
                                if (bean.isSelected) {
                                    bean.is_original = 1; // 标记为我上传的原创
                                    bean.isSelected = false; // 选中状态改为非选要
                                }
                            }
                            adapter.notifyDataSetChanged();
                            ToastUtils.showToast("署名成功");
                            refreshButtonLabels();// 同步刷新按钮状态
                        }
                    });
                } else {
                    for (EmoticonBean bean : photos) {
                        if (bean.isSelected) {
                            bean.is_original = 0; // 标记为非原创
                            bean.isSelected = false; // 选中状态改为非选要
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshButtonLabels();// 同步刷新按钮状态
                }
            }
        });
    }


    private void initRecyclerView() {
        photos = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        GridLayoutManager gm = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gm);
        adapter = new PhotoWallAdapter(photos);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                photos.get(position).isSelected = !photos.get(position).isSelected;
                adapter.notifyItemChanged(position);
                refreshButtonLabels();
            }
        });
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_photo_wall;

    }

    @Override
    public void showCount(int count) {

        loadingDialog.dismiss();
        int counter = photos.size();
        LogUtils.logError("TAG", "成功" + "count=" + count + " " + "失败count=" + (counter - count));

        if (counter - count > 0) {
            TipDialog dialog = new TipDialog();
            dialog.setTitle("提示");
            dialog.setMessage("成功上传" + count + "张" + "," + (counter - count) + "张重复图片上传失败");
            dialog.setPositiveText("我知道了", true);
            dialog.setNegativeText("", false);
            dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
            dialog.setConfirmListener(new TipDialog.ConfirmListener() {
                @Override
                public void onConfirmed(String tag) {
                    navigateNext();
                }
            });
            dialog.setCancelListener(new TipDialog.CancelListener() {
                @Override
                public void onCancelled() {
                    navigateNext();
                }
            });
        } else {
            ToastUtils.showSuccessToast("上传完成");
            navigateNext();
        }
    }

    private void navigateNext() {
        EventBusHelper.postEvent(new ResumeEvent());

        if (entryType == 2) {
            Intent intent = new Intent(this, TrainAndReviewActivity.class);
            intent.putExtra("intent_index", 1);
            startActivity(intent);
            ActivityStack.getInstance().finishActivitiesOf(SelectSignatureStarActivity.class);
            finish();
        } else {
            startActivity(new Intent(this, OnlineEmoticonActivity.class));
            finish();
        }
    }
}
