/*
 * Shows a bottom sheet of share targets (WeChat, WeChat Moments, QQ, Qzone, Weibo, browser, copy)
 * for a ShareContentModel supplied beforehand through setShareData. Each tap checks that content
 * is set and, for the app targets, that the app is installed. share() then dismisses the sheet and
 * makes sure three runtime permissions are held, asking for any that are missing. Once they are
 * granted, shareType 0 hands the content to ShareHelper, and any other value reports a SHARE_MEDIA
 * and the caller's resultCode to OnShareResultListener. Title, subtitle and the optional rows are
 * read from fields in onStart, so their setters must run before the sheet starts.
 */
package com.ralteto.mobile.hhjz.ui.flower.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareContentModel;
import com.ralteto.mobile.hhjz.ui.flower.helper.ShareHelper;
import com.ralteto.mobile.hhjz.ui.mine.bean.ShareInfo;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends DialogFragment {
    public static String SHARE_CONTENT_KEY = "share_content";

    /**
     * Taken from onAttach and used as the context for the builder, RxPermissions, UMShareAPI and
     * ShareHelper. It is null until the fragment is attached.
     */
    private FragmentActivity activity;
    private RxPermissions rxPermissions;
    private String title;
    private String subTitle;
    private TextView titleView, subTitleView;
    /**
     * This is the same AlertDialog that getDialog() returns, kept so clearDialogListeners can
     * reach it. That method nulls it, so it acts at most once per created dialog.
     */
    private Dialog dialog = null;
    private ShareContentModel shareContent;
    private int shareType = 0; // 0: share through ShareHelper, otherwise hand off to the result listener
    private OnShareResultListener shareResultListener;
    /**
     * Passed back unchanged to OnShareResultListener so the caller can tell which request a share
     * answers.
     */
    private int resultCode = 0;
    private String sourceTag;

    /**
     * Each flag picks one view of a pair in onStart: primaryView or secondaryView, and browseView
     * or browseFallbackView.
     */
    private boolean primaryVisible = true;
    private boolean browseVisible = true;

    private View primaryView, browseView, secondaryView, browseFallbackView;
    private OnCloseListener closeListener;
    private boolean sharingEnabled = false;

    public void setBrowseVisible(boolean browseVisible) {
        this.browseVisible = browseVisible;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnPermissionResultListener {
        void onResult(boolean granted);
    }

    public interface OnShareResultListener {
        void onShareResult(SHARE_MEDIA shareMedia, int resultCode);
    }

    /**
     * Must be called before a target is tapped, because every target returns early while
     * shareContent is null. sourceTag only reaches ShareHelper, and resultCode only reaches the
     * result listener.
     */
    public void setShareData(ShareContentModel shareContent, String sourceTag, int shareType, int resultCode) {
        this.shareContent = shareContent;
        this.sourceTag = sourceTag;
        this.shareType = shareType;
        this.resultCode = resultCode;
    }

    public void setShareResultListener(OnShareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setPrimaryVisible(boolean primaryVisible) {
        this.primaryVisible = primaryVisible;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not a FragmentActivity.
        activity = (FragmentActivity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog_translucent);
        @SuppressLint("InflateParams") View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        builder.setView(layout).setCancelable(true);
        bindViews(layout);
        dialog = builder.create();
        return dialog;
    }

    private void bindViews(@NonNull View layout) {
        titleView = layout.findViewById(R.id.tv_share_title);
        subTitleView = layout.findViewById(R.id.share_sub_title);
        rxPermissions = new RxPermissions(activity);
        layout.findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareContent == null) {
                    return;
                }
                // WeChat and Moments both test for the WEIXIN client. When it is missing, the user
                // gets a toast and the sheet closes without sharing.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.show("您还没有安装微信");
                    dismiss();
                    return;
                }
                share("weixin");
            }
        });
        layout.findViewById(R.id.tv_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareContent == null) {
                    return;
                }
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.show("您还没有安装微信");
                    dismiss();
                    return;
                }
                share("weixin_circle");
            }
        });
        layout.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareContent == null) {
                    return;
                }
                // QQ and Qzone both test for the QQ client, with the same toast-and-close path
                // when it is missing.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    ToastUtils.show("您还没有安装QQ");
                    dismiss();
                    return;
                }
                share("QQ");
            }
        });
        layout.findViewById(R.id.tv_qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareContent == null) {
                    return;
                }
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    ToastUtils.show("您还没有安装QQ");
                    dismiss();
                    return;
                }
                share("qq_zone");
            }
        });
        layout.findViewById(R.id.tv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareContent == null) {
                    return;
                }
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                    ToastUtils.show("您还没有安装微博");
                    dismiss();
                    return;
                }
                share("sina");
            }
        });
        layout.findViewById(R.id.tv_browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareContent == null) {
                    return;
                }
                // Browser and copy skip any install check and go straight to share().
                share("browse");
            }
        });
        layout.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareContent == null) {
                    return;
                }
                share("copy");
            }
        });
        // tv_browse is both a share target above and one half of the browse toggle applied in
        // onStart.
        primaryView = layout.findViewById(R.id.tv_primary);
        browseView = layout.findViewById(R.id.tv_browse);
        secondaryView = layout.findViewById(R.id.tv_default);
        browseFallbackView = layout.findViewById(R.id.tv_default2);
        // Only this button calls closeListener before dismissing. The iv_close icon below
        // dismisses without telling it.
        primaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });
        layout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // Clears pending messages on the dialog's internal listener handler via reflection
    public void clearDialogListeners() {
        try {
            if (dialog != null) {
                // Reads the private mListenersHandler field of android.app.Dialog and calls
                // removeCallbacksAndMessages with a null token, which removes every callback and
                // message. The argument is wrapped in new Object[]{null} because a bare null would
                // be taken as the whole varargs array. A missing or inaccessible field, or a null
                // handler, lands in the catch and is only logged.
                Field mListenersHandlerField = Dialog.class.getDeclaredField("mListenersHandler");
                mListenersHandlerField.setAccessible(true);
                Handler mListenersHandler = (Handler) mListenersHandlerField.get(dialog);
                LogUtils.logDebug("BaseDialogFragment", mListenersHandler.toString());
                Method removeCallbacksAndMessagesMethod = Handler.class.getDeclaredMethod("removeCallbacksAndMessages", Object.class);
                removeCallbacksAndMessagesMethod.setAccessible(true);
                removeCallbacksAndMessagesMethod.invoke(mListenersHandler, new Object[]{null});
            }
        } catch (Exception e) {
            LogUtils.logDebug("BaseDialogFragment", e.toString());
        } finally {
            // Runs even on failure, so later calls skip straight through.
            dialog = null;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a new model without storing it; callers pass the result to setShareData. Title,
     * description and image come from share_info in the JSON cached under online_result. If
     * fromJson yields null or a bean without share_info, fixed defaults are used. url is webUrl in
     * both branches.
     */
    public ShareContentModel buildShareContent(String webUrl) {
        ShareContentModel socializeContent = new ShareContentModel();
        SpUtils spUtils = SpUtils.getByName("online_result");
        String onLineRs = spUtils.getString("online_result");
        OnLineBean onLineBean = JsonUtils.fromJson(onLineRs, OnLineBean.class);
        if (onLineBean != null && onLineBean.getShare_info() != null) {
            ShareInfo shareInfo = onLineBean.getShare_info();
            socializeContent.title = shareInfo.getTitle();
            socializeContent.desc = shareInfo.getDesc();
            socializeContent.url = webUrl;
            socializeContent.imgUrl = shareInfo.getImg();
        } else {
            socializeContent.title = "点我立刻拥有甜美爱情";
            socializeContent.desc = "叨叨是贴心秒回人设众多的AI恋人,也是想陪你记账成长的记账App";
            socializeContent.url = webUrl;
            socializeContent.imgUrl = "https://cdn.example/logo/120.png";
        }
        return socializeContent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView has already run by now, so the dialog is closed. This drops any listener
        // messages it still has queued.
        clearDialogListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog currentDialog = getDialog();
        if (currentDialog == null) {
            return;
        }
        Window window = currentDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // Bottom gravity with MATCH_PARENT width makes the sheet span the screen along its
            // lower edge.
            window.setGravity(Gravity.BOTTOM);
        }
        // Each branch shows one view of its pair and hides the other. With both flags at their
        // default of true, the user sees primaryView and browseView.
        if (primaryVisible) {
            secondaryView.setVisibility(View.GONE);
            primaryView.setVisibility(View.VISIBLE);
        } else {
            primaryView.setVisibility(View.GONE);
            secondaryView.setVisibility(View.VISIBLE);
        }
        if (browseVisible) {
            browseFallbackView.setVisibility(View.GONE);
            browseView.setVisibility(View.VISIBLE);
        } else {
            browseView.setVisibility(View.GONE);
            browseFallbackView.setVisibility(View.VISIBLE);
        }
        // Applied on every start, so a title set after show() appears the next time onStart runs.
        // A null title shows empty text.
        titleView.setText(title);
        subTitleView.setText(subTitle);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Queues the removal of this fragment ahead of the add done by super.show. Any
            // exception, such as committing after state is saved, is printed and the sheet is not
            // shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays -1 if remove or super.show throws; otherwise it is the commit id.
        int result = -1;
        try {
            transaction.remove(this);
            result = super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface OnCloseListener {
        void onClose();
    }

    private boolean hasPermissionRationale() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }
        return false;
    }

    public void setSharingEnabled(boolean sharingEnabled) {
        this.sharingEnabled = sharingEnabled;
    }

    private void share(String from) {
        // The sheet closes first, whatever follows, including a denied permission request.
        dismiss();
        if (!hasAllPermissions()) {
            // Missing permissions defer the share to shareAfterPermission, which acts only if the
            // request is granted.
            requestPermissions(granted -> shareAfterPermission(from, granted));
        } else if (shareType == 0) {
            ShareHelper shareHelper = new ShareHelper(activity);
            shareHelper.shareLink(shareContent, from, sourceTag);
        } else {
            if (shareResultListener != null) {
                // For example, "qq_zone" arrives here as a null SHARE_MEDIA, as do "browse" and
                // "copy".
                shareResultListener.onShareResult(toShareMedia(from), resultCode);
            }
        }
    }

    private void shareAfterPermission(String from, boolean granted) {
        // A denial does nothing here; the denial toast comes from requestPermissions.
        if (granted) {
            if (shareType == 0) {
                ShareHelper shareHelper = new ShareHelper(activity);
                shareHelper.shareLink(shareContent, from, sourceTag);
            } else {
                if (shareResultListener != null) {
                    shareResultListener.onShareResult(toShareMedia(from), resultCode);
                }
            }
        }
    }

    private void requestPermissions(OnPermissionResultListener onPermissionResultListener) {
        // Only permissions not yet granted are requested. For example, with storage already
        // granted, the array holds only location and phone state.
        List<String> permissionNames = new ArrayList<>();
        if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionNames.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionNames.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            permissionNames.add(Manifest.permission.READ_PHONE_STATE);
        }
        // desc is the explanation shown with the request. The result reaches the listener before
        // the denial toast appears.
        String desc = getString(R.string.read_write_phone_location_permission_desc);
        String[] permissions = permissionNames.toArray(new String[0]);
        PermissionDescUtils.Companion.requestPermissionWithDesc(
                rxPermissions,
                permissions,
                desc,
                requireFragmentManager(),
                granted -> {
                    onPermissionResultListener.onResult(granted);
                    if (!granted) {
                        ToastUtils.show("叨叨需存储、电话、定位权限为您服务");
                    }
                    return null;
                },
                null);
    }

    private boolean hasAllPermissions() {
        boolean granted = true;
        // Below API 23 (M), permissions are granted at install, so this returns true without
        // asking RxPermissions.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Returns false at the first missing permission, checked in the order storage,
                // location, phone state.
                return false;
            }
            if (!rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                return false;
            }
            if (!rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                return false;
            }
        }
        return granted;
    }

    private SHARE_MEDIA toShareMedia(String from) {
        SHARE_MEDIA shareMedia = null;
        // Only four keys map to a value. "qq_zone", "browse", "copy" and any other string give
        // null.
        switch (from) {
            case "weixin":
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case "QQ":
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case "sina":
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case "weixin_circle":
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }
        return shareMedia;
    }
}
