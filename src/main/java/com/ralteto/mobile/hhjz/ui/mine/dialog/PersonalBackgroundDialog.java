/*
 * Manages the user's background images in a bottom sheet. The sheet holds a four-column grid of
 * images followed by one add placeholder whose mid is -1, plus a counter out of five.
 * onCreateDialog fills the grid from bgList, fetches through a fragment-scoped
 * SquareMainPageViewModel and observes deletions. Tapping a real image asks for confirmation and
 * then calls deletePersonalBg; when the deletion result arrives, matching items are removed, the
 * counter is redrawn and a BackgroundRefreshEvent is posted. Tapping the placeholder opens the
 * album picker, and the host pushes images back through addBackground or setBackgroundList.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.adapter.PersonalBgListAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.BackgroundDelete;
import com.ralteto.mobile.hhjz.ui.mine.bean.BackgroundImg;
import com.ralteto.mobile.hhjz.ui.square.viewmodle.SquareMainPageViewModel;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

//我的界面，背景图片管理的dialog
public class PersonalBackgroundDialog extends DialogFragment {
    private TextView tvBgCount;

    private RecyclerView rvBg;

    /**
     * Created on the first delete tap and reused afterwards, so its title, message and buttons are
     * set only once.
     */
    private TipDialog deleteTipDialog = null;

    /**
     * Must be non-null before the dialog is created, because onCreateDialog counts its entries and
     * reads its last one.
     */
    public List<BackgroundImg> bgList;

    private PersonalBgListAdapter adapter;

    private AVLoadingIndicatorView loadingView;
    /**
     * Gates the album picker; it stays false until the host calls setCanAddImage(true).
     */
    private Boolean canAddImage = false;
    private SquareMainPageViewModel viewModel;

    private void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        // A mid of zero or more marks a stored image; the placeholder added in onCreateDialog uses
        // -1 and falls through to the else branch.
        if (((BackgroundImg) adapter.getData().get(position)).getMid() >= 0) {
            if (null == deleteTipDialog) {
                deleteTipDialog = new TipDialog();
                deleteTipDialog.setTitle("提示");
                deleteTipDialog.setMessage("确定要删除吗？");
                deleteTipDialog.setPositiveText("确定", true);
                deleteTipDialog.setNegativeText("取消", true);
            }
            deleteTipDialog.show(getChildFragmentManager(), "deleteTipDialog");
            // The confirm listener is replaced on every tap, so the reused dialog deletes the item
            // at the position tapped most recently.
            deleteTipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                @Override
                public void onConfirmed(String action) {
                    int mid = ((BackgroundImg) adapter.getData().get(position)).getMid();
                    viewModel.deletePersonalBg(mid);
                }
            });

        } else {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show("网络连接错误,请稍后重试");
                return;
            }
            // Opens the album for a single photo under request code 30000; nothing happens here
            // when canAddImage is false.
            if (canAddImage)
                AlbumActivity.Companion.openAlbum(getActivity(),
                        new OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1).isShowSelectableMark(false).submitButtonVisible(false).clickReturnMode(true).build(), 30000);

        }
    }

    public void addBackground(BackgroundImg backgroundImg) {
        // Inserts at size - 1 so the new image lands just before the trailing placeholder. With
        // three images plus the placeholder, size is 4, the image goes to index 3 and the counter
        // reads 4/5.
        adapter.addData(adapter.getData().size() - 1, backgroundImg);
        tvBgCount.setText((adapter.getData().size() - 1) + "/5");
        adapter.notifyDataSetChanged();
    }

    public class BackgroundRefreshEvent {
    }

    /**
     * Redraws the counter as the list size minus the placeholder; for example, five entries give
     * 4/5.
     */
    public void updateCount() {
        tvBgCount.setText((adapter.getData().size() - 1) + "/5");
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view model is scoped to this fragment, so the delete LiveData observed below belongs
        // to this dialog instance.
        viewModel = new ViewModelProvider(this).get(SquareMainPageViewModel.class);
        // Created only when absent, so addBackground and setBackgroundList keep working on the
        // same adapter across calls.
        if (null == adapter) {
            adapter = new PersonalBgListAdapter();
        }
        viewModel.getPersonalBgs("");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_personal_bg_select, null);
        builder.setView(view).setCancelable(true);
        TextView tvTitle = view.findViewById(io.rong.imkit.R.id.tv_title);
        tvBgCount = view.findViewById(R.id.tv_bg_count);
        rvBg = view.findViewById(R.id.rl_bg);
        loadingView = view.findViewById(R.id.avi_loading);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvBg.setLayoutManager(gridLayoutManager);
        rvBg.setAdapter(adapter);
        adapter.setNewData(bgList);
        // Counts only entries with mid >= 0, so a placeholder already present in bgList is left
        // out; two images plus a placeholder give 2/5.
        int count = 0;
        for (int i = 0; i < bgList.size(); i++) {
            if (bgList.get(i).getMid() >= 0) {
                count++;
            }
        }
        tvBgCount.setText(count + "/5");
        // append the "add" placeholder item unless it is already last
        if (bgList.isEmpty() || bgList.get(bgList.size() - 1).getMid() >= 0) {
            adapter.addData(new BackgroundImg("", -1));
        }
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            onItemChildClicked(adapter, view1, position);
        });
        viewModel.getPersonalBgsDelete().observe(this, new Observer<BackgroundDelete>() {
            @Override
            public void onChanged(BackgroundDelete result) {
                // Removes entries whose mid matches the deleted mid, then recomputes the counter
                // without the placeholder.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getMid() == result.getMid())
                        adapter.getData().remove(i);
                }
                tvBgCount.setText((adapter.getData().size() - 1) + "/5");
                adapter.notifyDataSetChanged();
                // Lets subscribers of BackgroundRefreshEvent react to the deletion.
                EventBusHelper.postEvent(new BackgroundRefreshEvent());
            }
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            // Shown as a full-width sheet at the bottom of the screen, using the dialogAnim window
            // animation.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
        }


    }

    /**
     * Replaces the grid contents and does not re-add the placeholder; the adapter exists only
     * after onCreateDialog has run.
     */
    public void setBackgroundList(List<BackgroundImg> backgroundList) {
        adapter.setNewData(backgroundList);
    }

    /**
     * Does nothing before onCreateDialog has found the indicator; INVISIBLE keeps the indicator's
     * space in the layout while it is hidden.
     */
    public void showLoading(boolean isShow) {
        if (loadingView == null) {
            return;
        }

        if (isShow) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public void setCanAddImage(Boolean canAddImage) {
        this.canAddImage = canAddImage;
    }
}
