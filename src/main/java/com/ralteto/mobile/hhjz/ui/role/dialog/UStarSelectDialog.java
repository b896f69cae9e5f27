/*
 * Shows a dialog anchored to the bottom of the screen and half the screen tall, listing the
 * current user's UStars for multi-selection. onCreate builds the list, the empty view, the click
 * handlers and the window size, and registers with EventBus. onStart and every UStarTransEvent
 * call refreshStars, which reloads the stars from the repository and reapplies the preset
 * selection from setSelectedStars. Tapping a row toggles it in the adapter, and the confirm button
 * dismisses and then hands the adapter's selected stars to the SelectListener. The EventBus
 * registration ends in onDetachedFromWindow.
 */
package com.ralteto.mobile.hhjz.ui.role.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.UStarTransEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.activity.AddFriendNewActivity;
import com.ralteto.mobile.hhjz.ui.role.adapter.MultiUStarListAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class UStarSelectDialog extends Dialog {

    private Context context;
    /**
     * Also settable through setSelectListener; when it is null, confirm only dismisses.
     */
    public SelectListener selectListener;
    private List<UStar> stars = new ArrayList<>();
    /**
     * The preset selection; only setSelectedStars changes it. Toggles made in the list are not
     * written back here, so each refresh restores this set.
     */
    private List<UStar> selectedStars = new ArrayList<>();
    private MultiUStarListAdapter adapter;

    public UStarSelectDialog(@NonNull Context context) {
        this(context, false);
    }

    public UStarSelectDialog(@NonNull Context context, boolean cancelable) {
        super(context, R.style.dialog_translucent);
        this.context = context;
    }

    /**
     * Needs adapter, which onCreate creates before onStart first calls this. Preset stars are
     * matched with indexOf, which uses UStar.equals, and a preset star missing from the reloaded
     * list stays unselected. For example, preset [B, D] against loaded [A, B, C] selects only
     * index 1.
     */
    private void refreshStars() {
        stars.clear();
        stars.addAll(loadStars());
        // Clearing first drops positions that may point to different stars after the reload.
        adapter.clearSelection();
        for (int i = 0; i < selectedStars.size(); i++) {
            int index = stars.indexOf(selectedStars.get(i));
            if (index != -1) {
                adapter.selectPosition(index);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private List<UStar> loadStars() {
        List<UStar> stars = HelperRegistry.getUStarRepository().listStarsOrderedDesc(CurrentUser.getUserId());
        // A null result becomes an empty list, so addAll in refreshStars never receives null.
        return stars == null ? new ArrayList<>() : stars;
    }

    /**
     * Delivered only while registered, between onCreate and onDetachedFromWindow.
     */
    @Subscribe
    public void addFriendEvent(UStarTransEvent event) {
        refreshStars();
    }

    public void setSelectListener(SelectListener selectListener){
        this.selectListener = selectListener;
    }

    public void setSelectedStars(List<UStar> mentionedUserList) {
        selectedStars.clear();
        // Copies the elements, so later changes to the caller's list do not affect the preset; a
        // null argument makes addAll throw.
        selectedStars.addAll(mentionedUserList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_multi_ustar_list);
        // Paired with the unregister call in onDetachedFromWindow.
        EventBusHelper.registerIfNotRegistered(this);
        TextView titleView = findViewById(io.rong.imkit.R.id.tv_title);
        TextView confirmText = findViewById(R.id.btn_confirm);
        titleView.setText("选择要@的人");
        RecyclerView rvUstars = findViewById(R.id.recyclerView_UStar);
        adapter = new MultiUStarListAdapter(stars);
        rvUstars.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvUstars.setLayoutManager(manager);
        //add empty view
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_star, null, false);
        adapter.setEmptyView(emptyView);
        emptyView.findViewById(R.id.ll_add_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddFriendNewActivity.class);
                intent.putExtra("enter_type",new EnterType(EnterType.PAGE_FROM_CHAT));
                context.startActivity(intent);
            }
        });
        //set listener
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UStarSelectDialog.this.adapter.toggleSelection(position);
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; the selection is then read
                // from the adapter, which dismissing does not touch.
                dismiss();
                if(selectListener != null){
                    selectListener.onSelected(adapter.getSelectedStars());
                }
            }
        });
        //set window
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Half the height that ScreenUtil reports: for example, 2400 px gives a 1200 px
            // dialog, anchored to the bottom.
            lp.height = ScreenUtil.queryScreenHeight() / 2;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on every show, so the list and the preset selection are reloaded each time the dialog
     * appears.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshStars();
    }

    public interface SelectListener{
        void onSelected(List<UStar> selectedStars);
    }
}
