/*
 * A bottom dialog fragment of per-post actions: unfollow the poster, hide the post, hide the
 * poster, or report it. The item and the unfollow-visibility flag must be set with setItem or
 * setItemWithCancelFlag before the views are built, since initViews and every click handler read
 * them. Unfollow goes through a SquareHelper callback; both hide actions go to the SquareMainVm
 * view model, and the dialog only closes and notifies the listener when that model's observed
 * LiveData emits. Reporting closes the dialog and starts the complaint screen for the post.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.square.bean.ComplainPost;
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldSquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.vm.SquareMainVm;
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public class FollowSettingDialog extends BaseDialogFragment {
    /**
     * Must be set before any click; every handler dereferences it.
     */
    private SquareItemWrapper.SquareItem squareItem;
    /**
     * Created in onInitData and released in onDestroy, so onDestroy relies on onInitData having
     * run.
     */
    private SquareHelper followManager;
    private boolean showCancelFollow;

    protected SquareMainVm viewModel;

    public FollowSettingListener listener;

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onCancelFollowClicked(View v) {
        // Passes the poster's id and current follow state; the dialog stays open until the
        // callback runs, then closes and reports the cancellation.
        followManager.onFollowOrUnFollowUser(squareItem.getSUid(), squareItem.is_follow_poster,
                new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean isFollow) {
                        dismiss();
                        if (listener != null) {
                            listener.onFollowCancelled(squareItem);
                        }
                        return null;
                    }
                });
    }

    /**
     * Hides only this post: the user id argument is null and the post id is given. The dialog is
     * not dismissed here; that happens in the shield-result observer.
     */
    private void onShieldContentClicked(View v) {
        viewModel.shieldSquareItem(squareItem, null, squareItem.post_id);

    }

    /**
     * Hides the poster: the user id is given and the post id is null. Closing and notifying happen
     * in the create-info observer.
     */
    private void onShieldUserClicked(View v) {
        viewModel.shieldSquareItem(squareItem, squareItem.getSUid(), null);
    }

    private void onComplaintClicked(View v) {
        dismiss();
        // Dismissal happens first so the sheet closes even when the fragment is no longer attached
        // and no screen can be started.
        if (getActivity() == null){
            return;
        }
        ComplainCommentOrPostActivity.Companion.start(getActivity(), new ComplainPost(squareItem.post_id, ""));

    }


    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow_setting;
    }

    @Override
    public void initViews(View host) {
        // showCancelFollow is read once here, so changing it after the views are built has no
        // visible effect.
        host.findViewById(R.id.tv_cancel_follow).setVisibility(showCancelFollow ? View.VISIBLE : View.GONE);
        host.findViewById(R.id.tv_cancel_follow).setOnClickListener(view -> {
            onCancelFollowClicked(view);
        });
        host.findViewById(R.id.tv_shield_content).setOnClickListener(view -> {
            onShieldContentClicked(view);
        });
        host.findViewById(R.id.tv_shield_ta).setOnClickListener(view -> {
            onShieldUserClicked(view);
        });
        host.findViewById(R.id.tv_complaint).setOnClickListener(view -> {
            onComplaintClicked(view);
        });
        host.findViewById(R.id.img_close).setOnClickListener(view -> {
            onCloseClicked(view);
        });
    }

    @Override
    public void onInitData() {
        followManager = new SquareHelper();
        // Scoped to this fragment, so the view model and its LiveData live only as long as the
        // dialog.
        viewModel = new ViewModelProvider(this).get(SquareMainVm.class);

        viewModel.getShieldResult().observe(this, new Observer<ShieldSquareItemWrapper>() {
            @Override
            public void onChanged(ShieldSquareItemWrapper wrapper) {
                dismiss();
                if (listener != null) {
                    // Reports the item carried in the emitted wrapper, not the squareItem field.
                    listener.onContentShielded(wrapper.squareItem);
                }
            }
        });

        // Any emission of the create-info list is treated as the end of the hide-user action: the
        // dialog closes and reports the current item.
        viewModel.getCreateInfos().observe(this, new Observer<List<SquareItemWrapper.SquareCreateInfo>>() {
            @Override
            public void onChanged(List<SquareItemWrapper.SquareCreateInfo> squareCreateInfos) {
                dismiss();
                if (listener != null) {
                    listener.onUserShielded(squareItem);
                }
            }
        });


    }


    public void setListener(FollowSettingListener listener) {
        this.listener = listener;
    }

    public void setItem(SquareItemWrapper.SquareItem item) {
        // Same as setItemWithCancelFlag with the unfollow option shown.
        setItemWithCancelFlag(item, true);
    }

    public void setItemWithCancelFlag(SquareItemWrapper.SquareItem item, boolean showCancel) {
        squareItem = item;
        showCancelFollow = showCancel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.followManager.onDestroy();
    }

    public interface FollowSettingListener {
        void onUserShielded(SquareItemWrapper.SquareItem item);

        void onFollowCancelled(SquareItemWrapper.SquareItem item);

        void onContentShielded(SquareItemWrapper.SquareItem item);
    }
}
