/*
 * Lists the members passed in the launch intent, lets the user tick any number of them, and after
 * a confirmation dialog asks the presenter to remove the ticked ones. initView binds the views and
 * wires the back and delete buttons. initListener2 reads the list and attaches the adapter to the
 * bound RecyclerView, so it relies on initView having run first. When the presenter reports
 * success through showDeleteResult, the activity updates stored preferences if every member was
 * removed, posts the server's new group name and member list as an event, and closes itself
 * together with any open GroupChatActivity.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralteto.mobile.hhjz.event.ChatLogBatch2;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.role.adapter.DeleteMemberAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.DeleteMembersWrapper;
import com.ralteto.mobile.hhjz.ui.role.contract.DeleteMemberContract;
import com.ralteto.mobile.hhjz.ui.role.presenter.DeleteMemberPresenter;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑聊天环境成员列表
 */
public class DeleteMemberActivity extends MvpBaseActivity<DeleteMemberPresenter> implements DeleteMemberContract.DeleteMemberView {

    /**
     * Intent extra under which the caller puts the member list as a Serializable List of UStar.
     */
    public final static String USTAR_LIST_KEY = "ustar_list";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private DeleteMemberAdapter adapter;
    /**
     * Replaced by the list read from the intent; its size is compared with the removed count in
     * showDeleteResult to detect that everyone was removed.
     */
    private List<UStar> ustars = new ArrayList<>();


    /**
     * Reads the current selection from the adapter; a null or empty selection only shows a toast,
     * otherwise a dialog is shown whose confirm button passes that same list to the presenter.
     */
    private void confirmDelete() {
        List<UStar> selectedStars = adapter.getSelectedStars();
        if (selectedStars == null || selectedStars.size() == 0) {
            ToastUtils.show("请选择一个或多个成员删除");
            return;
        }

        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("确定要将好友移出群聊吗？");
        tipDialog.setPositiveText("确定", true);
        tipDialog.setNegativeText("取消", true);

        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String id) {
                // The list captured before the dialog opened is sent, and the presenter hands it
                // back as the second argument of showDeleteResult.
                presenter.deleteMembers(selectedStars);
            }
        });
        tipDialog.show(getSupportFragmentManager(), "deleteTips");
    }

    @Override
    public DeleteMemberPresenter createPresenter() {
        return new DeleteMemberPresenter();
    }

    /**
     * Only the text colour changes with enable; the button stays clickable, and confirmDelete is
     * what rejects an empty selection.
     */
    private void updateSaveButton(boolean enable) {
        if (enable) {
            tvSave.setTextColor(Color.parseColor("#ff6b54"));

        } else {
            tvSave.setTextColor(Color.parseColor("#bcc1cc"));
        }
    }

    @Override
    protected void initListener2() {
        if (getIntent() != null) {
            // Unchecked cast: the extra must hold a List of UStar or later use of the elements
            // fails.
            ustars = (List<UStar>) getIntent().getSerializableExtra(USTAR_LIST_KEY);
        }

        adapter = new DeleteMemberAdapter(ustars);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer field is named explicitly because the callback's own parameter is also
                // called adapter.
                DeleteMemberActivity.this.adapter.toggleSelected(position);
                int selectSize = DeleteMemberActivity.this.adapter.countSelected();
                // For example two ticked rows give the label 删除(2) in the red colour; unticking
                // both gives 删除(0) and the grey colour.
                tvSave.setText(String.format("删除(%d)", selectSize));
                updateSaveButton(selectSize > 0);
            }
        });
    }

    @Override
    public void showDeleteResult(DeleteMembersWrapper membersWrapper, List<UStar> selectedStars) {

        // Equal sizes mean every member from the intent was removed; then the current time is
        // stored under empty_chat_time in the default store and the per-user click_finger flag in
        // the global store is reset to false.
        if (ustars.size() == selectedStars.size()) {//全部删除
            SpUtils.getDefault().putLong("empty_chat_time", System.currentTimeMillis());
            SpUtils.getByName("global").putBoolean("click_finger" + CurrentUser.getUserId(), false);
        }

        // The event carries the group name and member list from the presenter's result, not the
        // local list.
        EventBusHelper.postEvent(new ChatLogBatch2(membersWrapper.chat_group_name, membersWrapper.lists));

        // Every GroupChatActivity in the activity stack is finished as well, before this screen
        // closes.
        ActivityStack.getInstance().finishActivitiesOf(GroupChatActivity.class);
        finish();

    }

    @Override
    protected void initView() {
        // Must run before any bound field is used, including by initListener2.
        ButterKnife.bind(this);
        tvTitle.setText("删除成员");
        tvSave.setText("删除");

        // Starts in the grey state because nothing is selected yet.
        updateSaveButton(false);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvSave.setTypeface(Typeface.DEFAULT_BOLD);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_delete_member;
    }
}
