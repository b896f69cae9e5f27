/*
 * Shows a bottom-sheet grid of a role's background images, counted against a limit of five, with a
 * trailing placeholder item (mid -1) that opens the album picker. Tapping an existing image asks
 * for confirmation before deleting it. The caller assigns the public images list, type ids and add
 * flag before showing. onCreateDialog hands the list to the adapter, counts the real images for
 * the "n/5" label and appends the placeholder. A deletion goes through the view model's
 * uploadAndPostBgInfo, and its result arrives via getBgInfo, whose observer drops the matching
 * item, recounts and posts a RefreshEvent2 on the event bus. addImage inserts new images ahead of
 * the placeholder.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralteto.mobile.hhjz.ui.login.bean.BackgroundImgBean;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.adapter.PersonalBgListAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.BackgroundImg;
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.RoleIndexPageViewModel;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class RoleBackgroundDialog extends DialogFragment {

    private RecyclerView recyclerView;
    private PersonalBgListAdapter adapter;
    private TipDialog deleteDialog = null;
    private TextView countText;
    /**
     * Read and passed to the adapter in onCreateDialog, so it has to be assigned before the dialog
     * is shown.
     */
    public List<BackgroundImg> images;
    /**
     * Gates only the album opening from the placeholder; deleting existing images does not depend
     * on it.
     */
    private Boolean addEnabled = false;
    private RoleIndexPageViewModel viewModel;
    private AVLoadingIndicatorView loadingView;
    /**
     * Passed unchanged to uploadAndPostBgInfo along with subTypeId when an image is deleted.
     */
    private int typeId = 0;
    private int subTypeId = 0;

    // Existing images (mid >= 0) ask for deletion; the trailing placeholder opens the album
    private void onItemChildClick(BaseQuickAdapter adapter,View view,int position) {
        if (((BackgroundImg) adapter.getData().get(position)).getMid()>=0) {
            // The confirmation dialog is built once and reused on later taps.
            if (deleteDialog==null) {
                deleteDialog = new TipDialog();
                deleteDialog.setTitle("提示");
                deleteDialog.setMessage("确定要删除吗？");
                deleteDialog.setPositiveText("确定",true);
                deleteDialog.setNegativeText("取消",true);
            }
            deleteDialog.show(getChildFragmentManager(),"deleteTipDialog");
            // The listener is replaced on every tap so that it captures the position of the item
            // tapped last.
            deleteDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                @Override
                public void onConfirmed(String s) {
                    // The position is resolved again at confirm time, and the image's mid is sent
                    // to the view model as a string.
                    Integer id = ((BackgroundImg)adapter.getData().get(position)).getMid();
                    viewModel.uploadAndPostBgInfo(typeId,subTypeId,id.toString(),"");
                }
            });

        } else {
            // The offline check runs before the add flag is consulted, so the toast appears even
            // when adding is disabled.
            if (!NetworkUtils.isNetworkConnected()){
                ToastUtils.showMessage("网络连接错误,请稍后重试");
                return;
            }
            if (addEnabled) {
                // Opens the album in single-photo mode with no selection marks and no submit
                // button.
                AlbumActivity.Companion.openAlbum(getActivity(), new OpenAlbumStrategy.Builder()
                        .choosePhoto()
                        .maxSelectable(1)
                        .isShowSelectableMark(false)
                        .submitButtonVisible(false)
                        .clickReturnMode(true)
                        .build(), 30000);
            }
        }
    }

    /**
     * Does nothing until onCreateDialog has found the loading view; INVISIBLE keeps the view's
     * space in the layout.
     */
    public void setLoading(boolean isLoading) {
        if (loadingView==null) {
            return;
        }
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTypeIds(int typeId,int subTypeId) {
        this.typeId = typeId;
        this.subTypeId = subTypeId;
    }

    public void setAddEnabled(Boolean addEnabled) {
        this.addEnabled = addEnabled;
    }

    /**
     * Empty marker posted on the event bus after a deletion result has been applied.
     */
    public class RefreshEvent2 {

    }

    /**
     * Inserts before the last item, the placeholder, so the count is size minus one; e.g. three
     * images plus the placeholder becomes four plus the placeholder and shows "4/5".
     */
    public void addImage(BackgroundImg img) {
        adapter.addData(adapter.getData().size()-1,img);
        countText.setText((adapter.getData().size()-1)+"/5");
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view model is scoped to this dialog fragment, so the deletion result observed below
        // comes from the same instance that handled the request.
        viewModel = new ViewModelProvider(this).get(RoleIndexPageViewModel.class);
        // Kept across re-creation of the dialog; a new adapter is made only when none exists yet.
        if (adapter==null) {
            adapter = new PersonalBgListAdapter();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.dialog_translucent);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_personal_bg_select, null);
        builder.setView(dialogView).setCancelable(true);
        TextView tvTitle = (TextView) dialogView.findViewById(io.rong.imkit.R.id.tv_title);
        countText = dialogView.findViewById(R.id.tv_bg_count);
        recyclerView = dialogView.findViewById(R.id.rl_bg);
        loadingView = dialogView.findViewById(R.id.avi_loading);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(images);
        // Counts only real images (mid >= 0), so a placeholder already in the list is left out.
        int count = 0;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getMid()>=0) {
                count ++;
            }
        }
        countText.setText(count+"/5");
        // Append the "add" placeholder unless the list already ends with one
        if (images.isEmpty() ||
                (!images.isEmpty() && images.get(images.size()-1).getMid()>=0)) {
            adapter.addData(new BackgroundImg("",-1));
        }
        adapter.setOnItemChildClickListener((a,v,pos)->{
            onItemChildClick(a,v,pos);
        });

        // Removes the item whose mid equals the returned image id, then recounts on the assumption
        // that the placeholder is still last.
        viewModel.getBgInfo().observe(this, new Observer<BackgroundImgBean>() {
            @Override
            public void onChanged(BackgroundImgBean backgroundImgBean) {
                for (int i = 0; i < adapter.getData().size(); i ++) {
                    if (adapter.getData().get(i).getMid()==backgroundImgBean.getImageId()) {
                        adapter.getData().remove(i);
                    }
                }
                countText.setText(adapter.getData().size()-1+"/5");
                adapter.notifyDataSetChanged();
                EventBusHelper.postEvent(new RefreshEvent2());
            }
        });
        return builder.create();
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window mWindow = dialog.getWindow();
            if (mWindow == null) {
                return;
            }
            // Full-width, bottom-anchored window that uses the dialogAnim style for its enter and
            // exit animation.
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(mParams);
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setWindowAnimations(R.style.dialogAnim);
        }
    }

    /**
     * Subtracts one for the placeholder; needs onCreateDialog to have run, because countText is
     * found there.
     */
    public void refreshCount() {
        countText.setText(adapter.getData().size()-1+"/5");
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike onCreateDialog, replaces the data without appending a placeholder or updating the
     * count label.
     */
    public void setImages(List<BackgroundImg> images) {
        adapter.setNewData(images);
    }
}
