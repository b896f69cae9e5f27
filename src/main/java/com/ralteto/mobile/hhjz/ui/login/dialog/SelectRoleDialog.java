/*
 * Shows a full-width dialog at the bottom of the screen with roles in a three-column grid, each
 * labelled with its heat. Tapping a role marks it, passes its roleId to the listener and dismisses
 * the dialog. Callers set it up through setters before showing it. setRoles supplies a list;
 * otherwise roles are fetched for roleType and filtered against the user's stars when excludeOwned
 * is set. onCreateDialog runs initViews, which starts both loads, and onStart then highlights the
 * role matching initialRoleId. loadRoles separately fills the local RoleHelper store when it is
 * empty and never touches the grid. The adapter holds the same roles list, so edits to it show
 * after a notifyDataSetChanged call.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.RoleWrapper;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色选择
 */
public class SelectRoleDialog extends DialogFragment {
    /**
     * Read only when excludeOwned is true; it chooses listRoleStarsSorted over listUserStars as
     * the stars to exclude.
     */
    private boolean starOnly;
    private int index;
    /**
     * Passed to getRoleIntelligence, which is called only when no roles were supplied.
     */
    private int roleType;
    /**
     * One list instance shared with the adapter; setRoles and showRoles clear and refill it rather
     * than replace it, so the adapter keeps seeing the same list.
     */
    private List<RoleIntelligenceWrapper.RoleIntelligence> roles = new ArrayList<>();
    private TextView titleView;
    /**
     * -1 by default; onStart highlights the first role with this id, and nothing is highlighted if
     * none matches.
     */
    private int initialRoleId = -1;
    /**
     * Created in initViews, so it is null until onCreateDialog has run.
     */
    private RoleAdapter adapter;
    private OnRoleSelectListener listener;
    /**
     * 是否排除已拥有的
     */
    private boolean excludeOwned;

    /**
     * Applied only in onStart, so it must be set before the dialog starts.
     */
    public void setInitialRoleId(int initialRoleId) {
        this.initialRoleId = initialRoleId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The long is narrowed to int; values outside int range wrap, for example 4294967297L becomes
     * 1.
     */
    public void setRoleType(long roleType) {
        this.roleType = (int) roleType;
    }

    /**
     * Takes effect only on the network path through showRoles; a list given to setRoles is shown
     * unfiltered.
     */
    public void setExcludeOwned(boolean excludeOwned) {
        this.excludeOwned = excludeOwned;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtils.logError("TAG", "onCreateDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_role, null);
        builder.setView(root).setCancelable(true);
        // Runs before create(), so both loads start while the dialog is being built.
        initViews(root);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null; then no sizing or initial selection happens.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, height from content, anchored to the bottom edge.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
        // Uses whatever roles holds at start time; roles that arrive later from the network get no
        // initial highlight from here, and setSelectedPosition refreshes no rows itself.
        for (int i = 0; i < roles.size(); i++) {
            if (initialRoleId == roles.get(i).roleId) {
                adapter.setSelectedPosition(i);
                break;
            }
        }

    }

    public void setStarOnly(boolean starOnly) {
        this.starOnly = starOnly;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class RoleAdapter extends BaseQuickAdapter<RoleIntelligenceWrapper.RoleIntelligence, BaseViewHolder> {

        /**
         * -1 means no row is highlighted.
         */
        private int selectedPosition = -1;

        /**
         * Every row whose intelligence equals this value gets the fire icon, ties included; with
         * the default 0, rows with intelligence 0 also get it.
         */
        private long maxIntelligence;

        public RoleAdapter(List<RoleIntelligenceWrapper.RoleIntelligence> data) {
            super(R.layout.item_select_role, data);
        }


        @Override
        protected void convert(BaseViewHolder holder, RoleIntelligenceWrapper.RoleIntelligence item) {
            holder.setText(R.id.tv_role, item.roleName);
            TextViewUtils2.setBold(holder.getView(R.id.tv_role));
            // The label uses getIntelligence(), while the fire-icon test compares the raw
            // intelligence field.
            holder.setText(R.id.tv_intelligence, "热度 " + item.getIntelligence());
            TextView tvIntelligence = holder.getView(R.id.tv_intelligence);
            if (item.intelligence == maxIntelligence) {
                Drawable drawable = SelectRoleDialog.this.getResources().getDrawable(R.drawable.icon_fire);
                // setCompoundDrawables draws nothing without bounds, so the drawable is given its
                // minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvIntelligence.setCompoundDrawables(drawable, null, null, null);
                tvIntelligence.setCompoundDrawablePadding(DensityUtils.dp2px(1.0F));
            } else {
                // Holders are recycled, so the icon is cleared explicitly or a reused row would
                // keep a stale fire icon.
                tvIntelligence.setCompoundDrawables(null, null, null, null);
            }
            // Both branches set colours and background so a recycled row never keeps another row's
            // selected look.
            if (selectedPosition == holder.getLayoutPosition()) {
                holder.setTextColor(R.id.tv_role, Color.parseColor("#ffffff"));
                holder.setTextColor(R.id.tv_intelligence, Color.parseColor("#ffffff"));
                holder.setBackgroundRes(R.id.container, R.drawable.shape_role_selected);
            } else {
                holder.setTextColor(R.id.tv_role, Color.parseColor("#262a33"));
                holder.setTextColor(R.id.tv_intelligence, Color.parseColor("#262a33"));
                holder.setBackgroundRes(R.id.container, R.drawable.shape_role_unselect);
            }

        }

        public void setMaxIntelligence(long maxIntelligence) {
            this.maxIntelligence = maxIntelligence;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void setListener(OnRoleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Null is ignored and the current list kept; otherwise the entries are copied into the shared
     * list. Calling it before show makes loadRoleIntelligence skip the network.
     */
    public void setRoles(List<RoleIntelligenceWrapper.RoleIntelligence> roles) {
        if (roles != null) {
            this.roles.clear();
            this.roles.addAll(roles);
        }
    }

    /**
     * 初始化
     */
    private void initViews(View parent) {
        RecyclerView recyclerView = parent.findViewById(R.id.recycler_role);
        titleView = parent.findViewById(R.id.tv_title);
        TextViewUtils2.setBold(titleView);
        // GridLayoutManager with three spans, held as its LinearLayoutManager supertype.
        LinearLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // 8dp between items and 8dp top padding, drawn in transparent colour.
        int space = DensityUtils.dip2px(getActivity(), 8.0F);
        int paddingTop = DensityUtils.dip2px(getActivity(), 8.0F);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space, paddingTop, getResources().getColor(android.R.color.transparent)));
        adapter = new RoleAdapter(roles);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries come from the raw adapter's data and are cast; a null entry leaves the
                // selection unchanged and the dialog open.
                RoleIntelligenceWrapper.RoleIntelligence role = (RoleIntelligenceWrapper.RoleIntelligence) adapter.getData().get(position);
                if (role == null) {
                    return;
                }
                // Not followed by a refresh because the dialog is dismissed right after.
                SelectRoleDialog.this.adapter.setSelectedPosition(position);
                if (listener != null) {
                    listener.onRoleSelected(role.roleId);
                }
                dismiss();
            }
        });
        // Heat data loads first; loadRoles only syncs the local role store.
        loadRoleIntelligence();
        loadRoles();
    }

    /**
     * 加载角色
     */
    private void loadRoleIntelligence() {
        // Roles supplied locally: only the highest heat is found, for example 3, 9 and 9 give 9
        // and both 9 rows get the icon. No network call and no excludeOwned filtering happen on
        // this path.
        if (roles != null && roles.size() > 0) {
            long max = 0;
            for (RoleIntelligenceWrapper.RoleIntelligence intelligence : roles) {
                if (max < intelligence.intelligence) {
                    max = intelligence.intelligence;
                }
            }
            adapter.setMaxIntelligence(max);
            adapter.notifyDataSetChanged();
            return;
        }
        // Fetches heat for roleType off the main thread and delivers on the main thread; a failure
        // shows the error as a toast and leaves the grid empty.
        RetrofitManager.getInstance().getAuthApi().getRoleIntelligence(roleType)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RoleIntelligenceWrapper>() {
                    @Override
                    protected void onFailure(String error) {
                        ToastUtils.show(error);
                    }

                    @Override
                    protected void onSuccess(RoleIntelligenceWrapper data) {
                        showRoles(data.roles);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 本地没有角色时从服务器拉取并保存
     */
    private void loadRoles() {
        RoleHelper roleHelper = HelperRegistry.getRoleHelper();
        // Fetches only when the local store has no roles; non-empty results are saved, and nothing
        // else happens on success or failure.
        if (roleHelper.listRoles() == null
                || roleHelper.listRoles().size()
                == 0) {
            RetrofitManager.getInstance().getAuthApi().getRoles()
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new HttpResultCallback<RoleWrapper>() {
                        @Override
                        protected void onFailure(String error) {
                            ToastUtils.toast(error);
                        }

                        @Override
                        protected void onSuccess(RoleWrapper data) {
                            if (data != null) {
                                if (data.roles != null && data.roles.size() != 0) {
                                    HelperRegistry.getRoleHelper().saveRoles(data.roles);
                                    LogUtils.logError("TAG", "插入数据成功");
                                }
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }
                    });
        }
    }

    /**
     * A null list is ignored and the current roles kept; otherwise the shared list is refilled in
     * place.
     */
    private void showRoles(List<RoleIntelligenceWrapper.RoleIntelligence> newRoles) {
        if (newRoles == null) {
            return;
        }
        roles.clear();
        roles.addAll(newRoles);
        // Removes every role whose roleId equals some star's getValue(), walking backwards so
        // removals don't skip entries; for example, role ids 1, 2 and 3 with star value 2 leave 1
        // and 3.
        if (excludeOwned) {
            List<UStar> stars;
            if (starOnly) {
                stars = HelperRegistry.getUStarRepository().listRoleStarsSorted(CurrentUser.getUserId());

            } else {
                stars = HelperRegistry.getUStarRepository().listUserStars(CurrentUser.getUserId());

            }
            if (stars.size() > 0) {
                for (int i = stars.size() - 1; i >= 0; i--) {
                    UStar uStar = stars.get(i);
                    for (int j = roles.size() - 1; j >= 0; j--) {
                        if (uStar.getValue() == roles.get(j).roleId) {
                            roles.remove(j);
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The maximum starts at 0, so if every heat is 0 or negative the maximum is 0.
        long max = 0;
        for (RoleIntelligenceWrapper.RoleIntelligence intelligence : roles) {
            if (max < intelligence.intelligence) {
                max = intelligence.intelligence;
            }
        }
        adapter.setMaxIntelligence(max);
        adapter.notifyDataSetChanged();
    }

    public interface OnRoleSelectListener {
        /**
         * Receives only the tapped role's roleId.
         */
        void onRoleSelected(int roleId);
    }
}
