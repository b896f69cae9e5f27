/*
 * Lets the user pick games from a checklist in a bottom sheet and submits the picks.
 * onCreateDialog creates a CafeViewModel scoped to this fragment, asks it for the game list,
 * builds the dialog view and observes two results. The game list fills the adapter. The submit
 * result shows a toast, posts a StaffInfoEvent carrying the returned string and closes the dialog.
 * Confirm turns the checked rows into a comma-separated id string and sends it through
 * postCheckTalentGames, and onStart then sizes and places the window.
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

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.StaffInfoEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.login.bean.TalentGameWraper;
import com.ralteto.mobile.hhjz.ui.mine.adapter.TalentGamesCheckAdapter;
import com.ralteto.mobile.hhjz.ui.login.bean.TagsSelect;
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import java.util.List;

public class TalentGamesCheckDialog extends DialogFragment {

    private TalentGamesCheckAdapter adapter;
    private RecyclerView tagsRecycler;

    private List<TagsSelect> tags;
    private CafeViewModel viewModel;

    public void setTags(List<TagsSelect> tags) {
        this.tags = tags;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(CafeViewModel.class);
        // Kept in a field, so a later onCreateDialog on the same fragment reuses it and its rows.
        if (adapter == null) {
            adapter = new TalentGamesCheckAdapter();
        }
        viewModel.requestTalentGameList();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_staff_tags_select, null);
        builder.setView(view).setCancelable(true);
        TextView textView = view.findViewById(R.id.tv_title);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView confirm = view.findViewById(R.id.tv_confirm);
        tagsRecycler = view.findViewById(R.id.rl_tags);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        tagsRecycler.setLayoutManager(manager);
        tagsRecycler.setAdapter(adapter);
        textView.setText("选择游戏");

        cancel.setOnClickListener(this::onCancelClick);
        confirm.setOnClickListener(this::onConfirmClick);
        // Registered with the fragment as lifecycle owner, so LiveData delivers results only while
        // the fragment is started.
        viewModel.getTalentCheckGames().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String list) {
                ToastUtils.show("修改成功", true);
                EventBusHelper.postEvent(new StaffInfoEvent(11, 11, list));
                dismiss();
            }
        });
        viewModel.getTalentGameList().observe(this, new Observer<TalentGameWraper>() {
            @Override
            public void onChanged(TalentGameWraper list) {
                // A null result leaves the current rows in place.
                if (list != null) {
                    adapter.setNewData(list.getList());
                }
            }
        });

        return builder.create();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        submitSelection();
    }

    private void submitSelection() {
        // With no rows loaded, confirm does nothing at all, not even the minimum-selection toast.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            // Comma-separated ids of the checked games
            StringBuffer stringBuffer = new StringBuffer();
            // Each checked row adds its id and a comma, so checking ids 3 and 7 gives "3,7," with
            // a trailing comma.
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getCheck()){
                    stringBuffer.append(adapter.getData().get(i).getSId());
                    stringBuffer.append(",");
                }
            }
            String sids = stringBuffer.toString();
            // With nothing checked the string is empty, so the length test fails and the toast
            // asks for at least one game instead of submitting.
            if (sids.trim().length() <1 || sids.split(",").length<1){
                ToastUtils.show("最少选择1个游戏哦", true);
                return;
            }
            viewModel.postCheckTalentGames(sids);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null here, and then there is no window to adjust.
        if (null == dialog) {
            return;
        }
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // This is done in onStart, after the AlertDialog has been created, so these window
            // settings apply to the dialog actually shown.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogAnim);
        }
    }
}
