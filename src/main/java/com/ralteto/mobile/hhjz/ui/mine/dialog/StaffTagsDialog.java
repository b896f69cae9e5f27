/*
 * Bottom dialog listing the tags a staff member can choose. Tapping a child view of a row hands
 * that tag's name to CafeStaffSettingViewModel.putStaffTag. onCreateDialog requests the available
 * tags and then observes three streams tied to this fragment. The tag list fills the adapter and
 * checks the tag matching the first entry of selectedTags. The edit result writes the new tag into
 * that entry, posts a StaffInfoEvent and closes the dialog. The caller passes its current tag list
 * through setSelectedTags before showing the dialog, and that list is changed in place.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.StaffInfoEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.login.bean.TagsSelect;
import com.ralteto.mobile.hhjz.ui.mine.adapter.StaffTagListAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffTags;
import com.ralteto.mobile.hhjz.ui.mine.viewmodel.CafeStaffSettingViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffTagsDialog extends DialogFragment {

    private RecyclerView recyclerView;
    private StaffTagListAdapter adapter;
    private CafeStaffSettingViewModel viewModel;
    /**
     * Shared with the caller. Only index 0 is ever read or replaced.
     */
    private List<TagsSelect> selectedTags;

    /**
     * Builds a one-entry request map whose key is "tags" and whose value is the tapped row's tag
     * name. The reply is handled by the getEditStaffTag observer, not here.
     */
    private void onTagClick(BaseQuickAdapter adapter, View view, int position){
        Map<String,String> params = new HashMap<>();
        params.put("tags",((TagsSelect) adapter.getData().get(position)).getTName());
        this.viewModel.putStaffTag(params);
    }

    public void setSelectedTags(List<TagsSelect> selectedTags) {
        this.selectedTags = selectedTags;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view model is scoped to this fragment. The adapter is created only when none exists
        // yet, so a rebuilt dialog reuses it.
        this.viewModel = new ViewModelProvider(this).get(CafeStaffSettingViewModel.class);
        if (null == adapter){
            adapter = new StaffTagListAdapter();
        }
        this.viewModel.getStaffAvailableTags();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View exitView = inflater.inflate(R.layout.dialog_staff_tags_select, null);
        builder.setView(exitView)
                .setCancelable(true);

        TextView title = exitView.findViewById(io.rong.imkit.R.id.tv_title);
        TextView btnCancel = exitView.findViewById(R.id.tv_cancel);
        TextView btnConfirm = exitView.findViewById(R.id.tv_confirm);
        // Cancel and confirm are hidden, so tapping a tag is the only way to pick one, and the
        // dialog closes itself once the edit is reported.
        btnCancel.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
        recyclerView = exitView.findViewById(R.id.rl_tags);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        title.setText("你的标签");

        // Registered as an item-child listener, so it fires for child views the adapter marks
        // clickable, not for taps on the row as a whole.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onTagClick(adapter,view,position));

        viewModel.getEditStaffInfo().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
            }
        });

        viewModel.getEditStaffTag().observe(this, new Observer<TagsSelect>() {
            @Override
            public void onChanged(TagsSelect tagsSelect) {
                // A null selectedTags skips the replacement. A set on an empty or fixed-size list
                // throws and is ignored, so the event is still posted and the dialog still closes.
                try {
                    if (null != selectedTags){
                        selectedTags.set(0,tagsSelect);
                    }
                }catch (Exception e){

                }
                // The event carries the tag-type action, the value 0 and the new tag's name.
                EventBusHelper.postEvent(new StaffInfoEvent(StaffInfoEvent.Type.Action.getTagType(),0,tagsSelect.getTName()));
                dismiss();
            }
        });

        viewModel.getTagList().observe(this, new Observer<StaffTags>() {
            @Override
            public void onChanged(StaffTags staffTags) {
                if (null != staffTags){
                    // Marks as checked each listed tag whose id matches the first selected tag's
                    // id. When there are no selected tags, nothing is marked and the list is shown
                    // as received.
                    if (null != selectedTags && selectedTags.size() > 0){
                        for (int index = 0;index < staffTags.getList().size(); index ++){
                            if (staffTags.getList().get(index).getTId() == selectedTags.get(0).getTId()){
                                staffTags.getList().get(index).setLocalChecked(true);
                            }
                        }
                    }
                    adapter.setNewData(staffTags.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });


        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null){
            return;
        }

        Window window = dialog.getWindow();
        // Full width, content height, bottom gravity and the dialogAnim window animation. All of
        // this is skipped when the dialog or its window is missing.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
        }
    }


}
