/*
 * Grid picker of roles in which role id 0 stands for the unlimited choice, which excludes every
 * individual role. setRolesAndSelection must run before the view is built: it stores the list that
 * is handed to the adapter, loads the selected ids and sets each role's isSelected flag. Item taps
 * and the unlimited button keep selectedRoleIds, the roles' flags and the button's selected state
 * in step. Submit sends either a single synthetic role with id 0 or the roles that are flagged.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.train.adapter.ReviewChooseRoleAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ReviewChooseRoleDialog extends BaseDialogFragment {
    private OnRolesChosenListener listener;
    private TextView unlimitedButton;
    private List<TrainDaoDaoWrapper.RolesEntity> roles = new ArrayList<>();
    private ReviewChooseRoleAdapter adapter;
    /**
     * Ids of the chosen roles; wherever the code here adds 0 it clears the set first, so 0 stands
     * alone.
     */
    private HashSet<Integer> selectedRoleIds = new HashSet<>();

    private void initRecycler(View view) {
        RecyclerView roleRV = view.findViewById(R.id.rv_roles);
        // Four roles per row.
        roleRV.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new ReviewChooseRoleAdapter(roles);
        roleRV.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TrainDaoDaoWrapper.RolesEntity role = roles.get(position);
                // Tapping any single role drops unlimited first.
                selectedRoleIds.remove(0);
                unlimitedButton.setSelected(false);
                if(role.isSelected) {
                    role.isSelected = false;
                    selectedRoleIds.remove(role.roleId);
                } else {
                    role.isSelected = true;
                    selectedRoleIds.add(role.roleId);
                }
                //如果选择了全部角色则当前选择变成不限角色
                if(selectedRoleIds.size() == roles.size()) {
                    selectedRoleIds.clear();
                    selectedRoleIds.add(0);
                    unlimitedButton.setSelected(true);
                    for(TrainDaoDaoWrapper.RolesEntity entity : roles) {
                        entity.isSelected = false;
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initViews(View view) {
        initRecycler(view);
        unlimitedButton = view.findViewById(R.id.tv_unlimited_role);
        unlimitedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning unlimited on replaces the set with {0}. Turning it off removes 0 and
                // leaves nothing selected, because the flags were cleared when it was turned on.
                if(!unlimitedButton.isSelected()) {
                    unlimitedButton.setSelected(true);
                    selectedRoleIds.clear();
                    selectedRoleIds.add(0);
                } else {
                    selectedRoleIds.remove(0);
                    unlimitedButton.setSelected(false);
                }

                if(selectedRoleIds.contains(0)){
                    for(TrainDaoDaoWrapper.RolesEntity role : roles) {
                        role.isSelected = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // The button state comes from the ids given to setRolesAndSelection, so it opens selected
        // when 0 was among them.
        if(selectedRoleIds.contains(0)) {
            unlimitedButton.setSelected(true);
        } else {
            unlimitedButton.setSelected(false);
        }

        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener == null) {
                    return;
                }
                List<TrainDaoDaoWrapper.RolesEntity> selectedRoles = new ArrayList<>();
                // The synthetic role carries id 0 and a fixed display name, and it is not taken
                // from the roles list.
                if(unlimitedButton.isSelected()) {
                    TrainDaoDaoWrapper.RolesEntity role = new TrainDaoDaoWrapper.RolesEntity();
                    role.roleId = 0;
                    role.roleName = "不限角色";
                    selectedRoles.add(role);
                } else {
                    for(TrainDaoDaoWrapper.RolesEntity role : roles) {
                        if(role.isSelected) {
                            selectedRoles.add(role);
                        }
                    }
                }
                // Reached when unlimited is off and no role is flagged; the dialog stays open.
                if(selectedRoles.size() == 0) {
                    ToastUtils.showToast("您当前未选择任何角色");
                    return;
                }
                listener.onChosen(selectedRoles);
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_review_role;
    }

    public void setRolesAndSelection(List<TrainDaoDaoWrapper.RolesEntity> roles, List<Integer> roleIds) {
        this.roles = roles;
        this.selectedRoleIds.clear();
        selectedRoleIds.addAll(roleIds);
        for(TrainDaoDaoWrapper.RolesEntity role : roles) {
            // When 0 is among the ids, every role is shown unselected, even if other ids were
            // passed as well.
            if(selectedRoleIds.contains(0)) {
                role.isSelected = false;
            } else {
                role.isSelected = selectedRoleIds.contains(role.roleId);
            }
        }
    }

    public void setOnRolesChosenListener(OnRolesChosenListener listener) {
        this.listener = listener;
    }

    public interface OnRolesChosenListener {
        void onChosen(List<TrainDaoDaoWrapper.RolesEntity> roles);
    }
}
