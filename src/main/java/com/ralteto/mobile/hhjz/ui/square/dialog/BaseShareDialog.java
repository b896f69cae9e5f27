/*
 * Builds a bottom share sheet from two horizontal rows of buttons and routes each tap by the
 * button's shareType string. initView builds the channel row and the operation row, and bindRow
 * sends channel taps to share and operation taps to operate. Subclasses supply the content through
 * getShareContentEntity and override the hook methods for circle forwarding, delete, shield and
 * black; the Builder holds the data and the flags a subclass reads when building. Results leave
 * through three listener fields: the choice listener, the share-result listener and the dismiss
 * listener.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareContentModel;
import com.ralteto.mobile.hhjz.ui.flower.helper.ShareHelper;
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity;
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldSquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareShareBtnEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet of a post, theater or other content: a row of share channels (the app's own
 * circle first when the content can be forwarded there) and a row of operations (copy link, then
 * the subclass's extra operations such as collect, edit, delete, complain, shield and black). What
 * is shared and which operations apply come from the subclass and its Builder; the screen that
 * shows the sheet hears about the user's choice through its listeners.
 */
public abstract class BaseShareDialog<T> extends BaseDialogFragment {

    /**
     * Share type of the app's own circle; share() handles it before any ShareHelper call, so it
     * never reaches shareLink.
     */
    public static final String DD_CIRCLE = "ddjz_circle";

    /** What the user chose on the sheet; every method does nothing unless overridden. */
    public interface ShareDialogListener {
        default void onShare(String shareType) {}

        default void onEdit() {}

        default void onComplain() {}

        default void onDelete() {}

        default void onCollect() {}

        default void onUnfollow(boolean success) {}

        default void onReport(boolean needRefresh) {}

        default void onShieldUser(ShieldSquareItemWrapper bean) {}

        default void onShieldContent(ShieldSquareItemWrapper bean) {}

        default void onShieldOrBlackUser(boolean isBlack) {}

        default void onShieldUserChanged(boolean isShield) {}

        default void onCopyUrl() {}
    }

    /** The same events for a post's detail screen, which names the share onShareClick. */
    public interface OnSquareShareDialogClickListener extends ShareDialogListener {
        default void onShareClick(String platform) {}

        /**
         * Routes the base share event to onShareClick, so a detail screen that overrides only
         * onShareClick still hears every share the dialog reports.
         */
        @Override
        default void onShare(String shareType) {
            onShareClick(shareType);
        }

        default void onFollowResult(boolean isFollow) {}

        default void onSetting() {}
    }

    /** Told once the content has been handed to a share channel. */
    public interface OnSquareShareResultListener {
        void onShareResult();
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Both setters below write this one field, so whichever is called last wins; every callback is
     * skipped while it is null.
     */
    protected ShareDialogListener listener;
    private OnSquareShareResultListener shareResultListener;
    private DismissListener dismissListener;

    public void setShareDialogListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public void setOnSquareShareDialogClickListener(OnSquareShareDialogClickListener listener) {
        this.listener = listener;
    }

    public ShareDialogListener getShareDialogListener() {
        return listener;
    }

    public void setOnSquareShareResultListener(OnSquareShareResultListener listener) {
        this.shareResultListener = listener;
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Uses the class's simple name as the fragment tag, so two sheets of the same subclass share
     * one tag.
     */
    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_share;
    }

    @Override
    public void initView(View view) {
        // Channel order is fixed: the circle when isNeedDDCircle allows it, then the five
        // ShareHelper platforms.
        List<SquareShareBtnEntity> channels = new ArrayList<>();
        if (isNeedDDCircle()) {
            channels.add(new SquareShareBtnEntity("叨叨圈", R.mipmap.daodao, DD_CIRCLE));
        }
        channels.add(new SquareShareBtnEntity("微信", R.drawable.wx_icon, ShareHelper.PLATFORM_WEIXIN));
        channels.add(new SquareShareBtnEntity("微信朋友圈", R.drawable.wx_circle_icon, ShareHelper.PLATFORM_WEIXIN_CIRCLE));
        channels.add(new SquareShareBtnEntity("QQ", R.drawable.qq_icon, ShareHelper.PLATFORM_QQ));
        channels.add(new SquareShareBtnEntity("QQ空间", R.drawable.qq_zone_icon, ShareHelper.PLATFORM_QQ_ZONE));
        channels.add(new SquareShareBtnEntity("微博", R.drawable.sina_icon, ShareHelper.PLATFORM_SINA));
        List<SquareShareBtnEntity> operations = new ArrayList<>();
        // A null or empty link leaves copy link out; with no extra operations either, bindRow then
        // hides the whole operation row.
        if (!TextUtils.isEmpty(getCopyUrl())) {
            operations.add(new SquareShareBtnEntity("复制链接", R.drawable.copy_icon, ShareHelper.ACTION_COPY));
        }
        operations.addAll(getExtraOperateList());
        bindRow(view.findViewById(R.id.channelListView), channels, true);
        bindRow(view.findViewById(R.id.otherListView), operations, false);
        // Cancel only dismisses; nothing hears it except the dismiss listener, through onDismiss.
        view.findViewById(R.id.share_dialog_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * The share flag picks the tap target: true sends the button's type to share, false to
     * operate. The adapter has no header, so the click position indexes buttons directly.
     */
    private void bindRow(RecyclerView row, List<SquareShareBtnEntity> buttons, boolean share) {
        row.setLayoutManager(new LinearLayoutManager(row.getContext(), RecyclerView.HORIZONTAL, false));
        BaseQuickAdapter<SquareShareBtnEntity, BaseViewHolder> adapter =
                new BaseQuickAdapter<SquareShareBtnEntity, BaseViewHolder>(R.layout.item_share_common, buttons) {
                    @Override
                    protected void convert(BaseViewHolder helper, SquareShareBtnEntity item) {
                        helper.setImageResource(R.id.iv_share_icon, item.getIcon());
                        helper.setText(R.id.tv_share_title, item.getTitle());
                    }
                };
        adapter.setOnItemClickListener((a, v, position) -> {
            String type = buttons.get(position).getShareType();
            if (share) {
                share(type);
            } else {
                operate(type);
            }
        });
        row.setAdapter(adapter);
        // An empty row is GONE instead of leaving blank space.
        row.setVisibility(buttons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Every path ends in dismiss except a refused circle share: when isEnableActive is false the
     * sheet stays open.
     */
    protected void share(String type) {
        if (DD_CIRCLE.equals(type)) {
            if (!isEnableActive()) {
                return;
            }
            // The listener hears the circle share before shareToDDCircle runs.
            if (listener != null) {
                listener.onShare(type);
            }
            shareToDDCircle();
            dismiss();
            return;
        }
        // The listener is told even when entity is null and nothing is shared.
        ShareContentEntity entity = getShareContentEntity(type);
        if (listener != null) {
            listener.onShare(type);
        }
        // The share result is reported only when content exists and the fragment is still attached
        // to an activity; a null entity, for example, closes the sheet with no onShareResult.
        if (entity != null && getActivity() != null) {
            // Only title, desc, webUrl, thumbUrl and defaultIcon reach ShareHelper here; text,
            // imageUrl and videoUrl are not read on this path.
            ShareContentModel model = new ShareContentModel(entity.getTitle(), entity.getDesc(),
                    entity.getWebUrl(), entity.getThumbUrl(), entity.getDefaultIcon());
            new ShareHelper(getActivity()).shareLink(model, type, entity.getWebUrl());
            if (shareResultListener != null) {
                shareResultListener.onShareResult();
            }
        }
        dismiss();
    }

    /**
     * The case strings must match the shareType of the buttons that getExtraOperateList returns.
     * Copy and collect dismiss inside their own methods and edit and complain dismiss here, while
     * delete, shield and black leave dismissing to the subclass hooks.
     */
    private void operate(String type) {
        switch (type) {
            case ShareHelper.ACTION_COPY:
                copyUrl();
                break;
            case "operate_collect":
                collectPost();
                break;
            case "operate_edit":
                if (listener != null) {
                    listener.onEdit();
                }
                dismiss();
                break;
            case "operate_delete":
                deletePost();
                break;
            case "operate_complain":
                if (listener != null) {
                    listener.onComplain();
                }
                dismiss();
                break;
            // The same button undoes a shield when isHasShieldUser is true; otherwise it shields
            // without blacking.
            case "operate_shield_user":
                if (isHasShieldUser()) {
                    cancelShieldUser();
                } else {
                    shieldOrBlackUser(false);
                }
                break;
            case "operate_shield_content":
                shieldContent();
                break;
            // When the user is blacked already, the tap does nothing and the sheet stays open.
            case "operate_black":
                if (!isHasBlackUser()) {
                    shieldOrBlackUser(true);
                }
                break;
            // Unknown operation types go to the listener as a share and close the sheet.
            default:
                if (listener != null) {
                    listener.onShare(type);
                }
                dismiss();
        }
    }

    /** The operations after copy link; none by default. */
    public List<SquareShareBtnEntity> getExtraOperateList() {
        return new ArrayList<>();
    }

    /** What a channel shares; null shares nothing. */
    public abstract ShareContentEntity getShareContentEntity(@NonNull String shareType);

    /** The link that copy link copies; null or empty hides copy link. */
    public String getCopyUrl() {
        return null;
    }

    public boolean isNeedDDCircle() {
        return true;
    }

    public boolean isHasShieldUser() {
        return false;
    }

    public boolean isHasBlackUser() {
        return false;
    }

    /** False when the content may not be forwarded; the subclass tells the user why. */
    public boolean isEnableActive() {
        return true;
    }

    /** Forwards the content to the app's own circle. */
    public void shareToDDCircle() {
    }

    /** Copies getCopyUrl() to the clipboard. */
    public void copyUrl() {
        // Without a context there is no clipboard and no toast, yet the sheet is still dismissed.
        Context context = getContext();
        ClipboardManager clipboard = context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip is labelled "link", and its text is whatever getCopyUrl returns at tap
            // time.
            clipboard.setPrimaryClip(ClipData.newPlainText("link", getCopyUrl()));
            ToastUtils.show("复制成功");
        }
        dismiss();
    }

    /**
     * Collect only reports onCollect and closes the sheet; any saving happens in the listener or
     * in an override.
     */
    public void collectPost() {
        if (listener != null) {
            listener.onCollect();
        }
        dismiss();
    }

    /** The subclass deletes the content and then tells the listener onDelete. */
    public void deletePost() {
    }

    public void shieldContent() {
    }

    public void cancelShieldUser() {
    }

    public void shieldOrBlackUser(boolean isBlack) {
    }

    /**
     * Looks views up in the dialog's window, and returns null whenever getDialog is null.
     */
    public View findViewCache(int viewId) {
        return getDialog() == null ? null : getDialog().findViewById(viewId);
    }

    public void clearViewCache() {
    }

    /**
     * Runs however the sheet closes, whether by the cancel button or by any dismiss() in the
     * handlers, and tells dismissListener after the fragment's own handling.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * The content and the options of one sheet; build() makes the dialog that reads them.
     */
    public abstract static class Builder<T> {
        /**
         * Every flag defaults to false except needDDCircle and enableActive, which start true to
         * match the dialog's isNeedDDCircle and isEnableActive defaults.
         */
        private T data;
        private boolean showCollect;
        private boolean showEdit;
        private boolean showDelete;
        private boolean showComplain;
        private boolean showShield;
        private boolean canBlackUser;
        private boolean hasBlackUser;
        private boolean hasShieldUser;
        private boolean needDDCircle = true;
        private boolean enableActive = true;

        /**
         * Each subclass builds its own dialog, and a flag has an effect only if that dialog reads
         * it.
         */
        public abstract BaseShareDialog<T> build();

        /**
         * Every setter returns this, so calls chain before build().
         */
        public Builder<T> withData(T data) {
            this.data = data;
            return this;
        }

        public T getData() {
            return data;
        }

        public Builder<T> setShowCollect(boolean show) {
            this.showCollect = show;
            return this;
        }

        public boolean isShowCollect() {
            return showCollect;
        }

        public Builder<T> setShowEdit(boolean show) {
            this.showEdit = show;
            return this;
        }

        public boolean isShowEdit() {
            return showEdit;
        }

        public Builder<T> setShowDelete(boolean show) {
            this.showDelete = show;
            return this;
        }

        public boolean isShowDelete() {
            return showDelete;
        }

        public Builder<T> setShowComplain(boolean show) {
            this.showComplain = show;
            return this;
        }

        public boolean isShowComplain() {
            return showComplain;
        }

        public Builder<T> setShowShield(boolean show) {
            this.showShield = show;
            return this;
        }

        public boolean isShowShield() {
            return showShield;
        }

        public Builder<T> setCanBlackUser(boolean can) {
            this.canBlackUser = can;
            return this;
        }

        public boolean isCanBlackUser() {
            return canBlackUser;
        }

        /**
         * These two share their names with the dialog's isHasBlackUser and isHasShieldUser, which
         * operate() reads to choose between doing and undoing.
         */
        public Builder<T> setHasBlackUser(boolean has) {
            this.hasBlackUser = has;
            return this;
        }

        public boolean isHasBlackUser() {
            return hasBlackUser;
        }

        public Builder<T> setHasShieldUser(boolean has) {
            this.hasShieldUser = has;
            return this;
        }

        public boolean isHasShieldUser() {
            return hasShieldUser;
        }

        public Builder<T> setNeedDDCircle(boolean need) {
            this.needDDCircle = need;
            return this;
        }

        public boolean isNeedDDCircle() {
            return needDDCircle;
        }

        public Builder<T> setEnableActive(boolean enable) {
            this.enableActive = enable;
            return this;
        }

        public boolean isEnableActive() {
            return enableActive;
        }
    }
}
