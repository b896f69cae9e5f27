/*
 * Lets the user pick one UStar from the current user's list in a half-screen dialog at the bottom,
 * and passes the tapped star to a UStarSelectListener. The mode fixed at construction picks both
 * the title and which repository query fills the list. onCreate builds the adapter over the ustars
 * field, and onStart then registers for UStarTransEvent and reloads. refreshStars refills that
 * same list in place and highlights the star whose autokid equals selectedKid. The event
 * registration is removed when the dialog leaves its window.
 */
package com.ralteto.mobile.hhjz.ui.role.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IntDef;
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
import com.ralteto.mobile.hhjz.ui.role.adapter.UStarListAdapter;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class UStarSelectDialog2 extends Dialog {

    private Context context;
    private UStarListAdapter adapter;
    /**
     * Set only by the constructors; the one-argument constructor uses MENTION.
     */
    private int mode;

    /**
     * IntDef lets lint flag an int passed as mode that is not one of these three; SOURCE retention
     * keeps the annotation out of the compiled classes.
     */
    @IntDef({SelectMode.MENTION, SelectMode.CREATE,SelectMode.ROLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectMode {
        int MENTION = 1;//@选人
        int CREATE = 2;//创作时候选人
        int ROLE = 3;//角色选择
    }

    /**
     * Compared with each star's autokid on every refresh; if no star matches, refreshStars selects
     * nothing.
     */
    private String selectedKid = "-1";
    private List<UStar> ustars = new ArrayList<>();


    public UStarSelectDialog2(@NonNull Context context) {
        this(context, SelectMode.MENTION);
    }

    public UStarSelectDialog2(@NonNull Context context, @SelectMode int mode) {
        super(context, R.style.dialog_translucent);
        this.context = context;
        this.mode = mode;
    }

    /**
     * Clears the list and refills it rather than replacing it, so the list object handed to the
     * adapter in onCreate stays the one being shown.
     */
    private void refreshStars() {
        ustars.clear();
        // This needs the adapter from onCreate. The event subscription is registered in onStart,
        // so it cannot fire before the adapter exists.
        ustars.addAll(loadStars());
        adapter.notifyDataSetChanged();
        // Only the first star with a matching autokid is highlighted; TextUtils.equals also treats
        // two nulls as equal.
        for (int i = 0; i < ustars.size(); i++) {
            if (TextUtils.equals(ustars.get(i).getAutokid(), selectedKid)) {
                adapter.setSelectedPosition(i);
                break;
            }
        }
    }

    /**
     * The default branch covers MENTION and any other value; CREATE and ROLE run the same by-id
     * query. A null result becomes an empty list, so refreshStars never sees null.
     */
    private List<UStar> loadStars() {
        List<UStar> list = null;
        switch (mode){
            default:
                list = HelperRegistry.getUStarRepository().listStarsOrdered(CurrentUser.getUserId());
                break;
            case  SelectMode.CREATE:
                list = HelperRegistry.getUStarRepository().listStarsByIdSorted(CurrentUser.getUserId());
                break;
            case  SelectMode.ROLE:
                list = HelperRegistry.getUStarRepository().listStarsByIdSorted(CurrentUser.getUserId());
                break;
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Each UStarTransEvent reloads the whole list, so a star added elsewhere appears while the
     * dialog is open.
     */
    @Subscribe
    public void addFriendEvent(UStarTransEvent event){
        refreshStars();
    }

    public UStarSelectListener listener;

    public void setListener(UStarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Read on each refresh, so a value set before show, or before the next event, decides the
     * highlight.
     */
    public void setSelectedKid(String selectedKid) {
        this.selectedKid = selectedKid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ustar_list);
        TextView tv_title = findViewById(R.id.tv_title);
        if(mode == SelectMode.MENTION){
            tv_title.setText("选择要@的人");
        }else if(mode == SelectMode.CREATE){
            tv_title.setText("选择要创作的人");
        }else if(mode == SelectMode.ROLE){
            tv_title.setText("选择角色");
        }
        // Full width, half the screen height, anchored at the bottom.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = ScreenUtil.queryScreenHeight() / 2;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);

        RecyclerView recyclerView = findViewById(R.id.recyclerView_UStar);
        adapter = new UStarListAdapter(ustars);
        recyclerView.setAdapter(adapter);

        // Shown by the adapter in place of rows when ustars is empty.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_star, null, false);
        adapter.setEmptyView(emptyView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Reads the star from the ustars field by position, which matches the adapter's rows
        // because the adapter was built over that list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != listener) {
                    listener.onUStarSelected(ustars.get(position));
                }
                UStarSelectDialog2.this.dismiss();
            }
        });

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with registerIfNotRegistered in onStart.
        EventBusHelper.unregister(this);
    }

    /**
     * Registers before refreshing, so the list is reloaded from the repository on every show and
     * events are received from then on.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBusHelper.registerIfNotRegistered(this);
        refreshStars();
    }

    public interface UStarSelectListener {
        void onUStarSelected(UStar ustar);
    }
}
