/*
 * Provides a bottom sheet for writing a reply with text and an optional image. When built with the
 * four-argument constructor, it also shows an avatar for picking an identity. onCreate registers
 * with the event bus, which dismiss later undoes, and initViews restores the saved draft and wires
 * the image button, the send button and a text watcher. Sending needs trimmed text or an image and
 * at most 140 characters; it then clears the draft, calls onSubmit and dismisses. dismiss saves
 * the editor's HTML as the draft. The image path arrives through setImagePath after onPickImage is
 * called. A listener must be set before sending or picking an image, since both call it directly.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.event.SelectFriendCpEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ToSelectCosEvent;
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity;
import com.ralteto.mobile.hhjz.ui.publish.widget.PEditText;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil2;
import com.tbruyelle.rxpermissions2.RxPermissions;

import kotlin.Unit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TheaterCommentReplyDialog extends Dialog implements CommentImageView {

    private ImageView imageView;

    private TextView counterView;

    private PEditText editText;

    private AvatarMultiView avatarView;

    private Context context;

    /**
     * When non-empty, this name replaces replyHint in the editor hint.
     */
    private String replyName = "";

    private String imagePath = "";

    private CommentSubmitListener listener;

    private String replyHint = "";

    /**
     * These start from the constructor values and are overwritten by selectFriendCpEvent; the
     * getters expose the current selection.
     */
    private String friendCpId = "";
    private String identity = "";
    private String headUrl = "";

    /**
     * Only the four-argument constructor sets this to true and shows the avatar.
     */
    private Boolean showAvatar = false;

    /**
     * Created lazily on the first image tap and reused for later permission checks.
     */
    private RxPermissions permissions;

    public TheaterCommentReplyDialog(@NonNull Context context) {
        super(context, R.style.dialog_translucent);
        this.context = context;
    }

    public TheaterCommentReplyDialog(@NonNull Context context, String friendCpId, String identity, String headUrl) {
        super(context, R.style.dialog_translucent);
        this.context = context;
        this.showAvatar = true;
        this.friendCpId = friendCpId;
        this.identity = identity;
        this.headUrl = headUrl;
    }

    public String getFriendCpId() {
        return friendCpId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setOnCommentSubmitListener(CommentSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called before or after onCreate; before it, editText is null and initViews applies
     * the stored values. A name is shortened by TextUtil.truncate with a limit of 12 and prefixed
     * with the reply label.
     */
    public void setReplyTarget(String replyName, String replyHint) {
        this.replyName = replyName;
        this.replyHint = replyHint;
        if (editText != null) {
            if (TextUtils.isEmpty(replyName)) {
                editText.setHint(replyHint);
            } else {
                editText.setHint(String.format("%s%s", "回复", TextUtil.truncate(replyName, 12)));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_theater_comment_reply);
        // Registers before the views exist, so selectFriendCpEvent guards against a null
        // avatarView.
        EventBusHelper.registerIfNotRegistered(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setGravity(Gravity.BOTTOM);
            // Opens the soft keyboard together with the dialog.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        initViews();
    }

    private void initViews() {
        imageView = findViewById(R.id.iv_pic);
        editText = findViewById(R.id.et_content);
        counterView = findViewById(R.id.tv_over);
        avatarView = findViewById(R.id.cosplay_avatar);

        if (showAvatar) {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setData(headUrl, "", "");
        } else {
            avatarView.setVisibility(View.GONE);
        }

        // The chosen identity comes back as a SelectFriendCpEvent, which selectFriendCpEvent
        // handles.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.postEvent(new ToSelectCosEvent());
            }
        });


        if (TextUtils.isEmpty(replyName)) {
            editText.setHint(replyHint);
        } else {
            editText.setHint(String.format("%s%s", "回复", TextUtil.truncate(replyName, 12)));
        }

        // Restore the unsent text saved when the dialog was last dismissed
        SpUtils spUtils = SpUtils.getByName("theater_comment_dialog_content");
        AtStarHelper atStarHelper = new AtStarHelper();
        // Loads the stored HTML draft into editText with styling. The empty default means a fresh
        // dialog starts blank.
        Editable editable = atStarHelper.addHtmlTextStyle(
                getContext(),
                "",
                editText,
                spUtils.getString("theater_comment_dialog_content", ""),
                null);
        // Puts the cursor after the restored draft.
        editText.setSelection(editable.length());

        // imagePath may already have been set through setImagePath before onCreate, so the icon is
        // chosen from it here.
        if (!TextUtils.isEmpty(imagePath)) {
            imageView.setImageResource(R.drawable.interaction_image_selected);
        } else {
            imageView.setImageResource(R.drawable.interaction_image_unselect);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // A context that is not a FragmentActivity skips the permission check and goes
                // straight to picking or previewing.
                if (context instanceof FragmentActivity) {
                    if (permissions == null) {
                        permissions = new RxPermissions((FragmentActivity) context);
                    }
                    // Only write access is checked, while the request asks for both write and
                    // read.
                    if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        pickOrPreviewImage();
                    } else {
                        String readWritePermissionDesc = context.getString(R.string.read_write_permission_desc);
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE};
                        PermissionDescUtils.Companion.requestPermissionWithDesc(
                                TheaterCommentReplyDialog.this.permissions,
                                permissions, readWritePermissionDesc,
                                ((FragmentActivity) context).getSupportFragmentManager(),
                                this::onPermissionResult, null);
                    }
                } else {
                    pickOrPreviewImage();
                }
            }

            // Adapts to the Kotlin (Boolean) -> Unit callback, so returning null from Java
            // satisfies the Unit result.
            private Unit onPermissionResult(Boolean aBoolean) {
                if (aBoolean) {
                    pickOrPreviewImage();
                } else {
                    ToastUtils.showMessage("请到设置中打开权限");
                }
                return null;
            }

        });

        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PublishBlockEntity> blockData = editText.getPublishBlockData();
                // Only the first block is used. An empty block list gives empty text and HTML,
                // which then pass only if an image is attached.
                String commentContent = blockData.isEmpty() ? "" : blockData.get(0).getBlockText();
                String commentHtml = blockData.isEmpty() ? "" : blockData.get(0).getBlockHtmlText();
                commentContent = commentContent.trim();
                // An image-only comment is allowed: text of "   " trims to "" but passes when
                // imagePath is non-empty.
                if (TextUtils.isEmpty(commentContent) && TextUtils.isEmpty(imagePath)) {
                    ToastUtils.show("评论不可以为空");
                    return;
                }


                // The limit applies to the trimmed text, so 141 characters are rejected and 140
                // are accepted.
                if (commentContent.length() > 140) {
                    ToastUtils.show("你已超过字数上限140字了哦");
                    return;
                }
                // Clearing the editor first means the dismiss below stores the emptied content as
                // the draft, not the sent text.
                editText.setText("");
                SpUtils.getByName("theater_comment_dialog_content").putString("theater_comment_dialog_content", "");
                listener.onSubmit(commentContent, commentHtml, imagePath);
                dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    AtStarHelper atStarHelper = new AtStarHelper();
                    // Passes just the characters inserted by this change, for example a typed "@",
                    // to the mention helper. Any exception is only logged, so typing never fails
                    // because of it.
                    String character = s.subSequence(start, start + count).toString();
                    atStarHelper.showMentionDialog(getContext(), character, editText);
                } catch (Exception exception) {
                    Log.d("PublishImageActivity", "error:" + exception.getMessage());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts the trimmed editor text. At 135 characters it shows "5" in
                // grey, at 145 it shows "-5" in red, and below 130 it is hidden.
                String str = editText.getText().toString().trim();
                int len = str.length();
                if (str.length() > 140) {
                    counterView.setVisibility(View.VISIBLE);
                    counterView.setTextColor(Color.parseColor("#ff6b54"));
                    counterView.setText(String.format("%s%d", "-", len - 140));
                } else if (str.length() >= 130) {
                    counterView.setVisibility(View.VISIBLE);
                    counterView.setTextColor(Color.parseColor("#bcc1cc"));
                    counterView.setText(String.format("%d", 140 - len));
                } else {
                    counterView.setTextColor(Color.parseColor("#bcc1cc"));
                    counterView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * With no image, the listener is asked to pick one. Otherwise the image opens in a preview
     * whose delete action clears the path.
     */
    private void pickOrPreviewImage() {
        if (TextUtils.isEmpty(imagePath)) {
            listener.onPickImage();
        } else {
            PhotoViewDialog dialog = new PhotoViewDialog(context, imagePath, true);
            dialog.setDeleteCallback(new PhotoViewDialog.DeleteListener() {
                @Override
                public void onDelete(int index, String path) {
                    setImagePath("");
                }
            });
            dialog.showDialog();
        }
    }

    @Override
    public void setImagePath(String path) {
        // The icon is updated only once the views exist; before onCreate, initViews reads
        // imagePath instead.
        imagePath = path;
        if (imageView != null) {
            if (!TextUtils.isEmpty(path)) {
                imageView.setImageResource(R.drawable.interaction_image_selected);
            } else {
                imageView.setImageResource(R.drawable.interaction_image_unselect);
            }
        }
    }

    @Override
    public void dismiss() {
        // Keep the unsent text for the next time the dialog opens
        List<PublishBlockEntity> blockData = editText.getPublishBlockData();
        // Saves the HTML of the first block as the draft restored in initViews. editText must
        // already exist, so this assumes onCreate has run.
        String commentHtml = blockData.isEmpty() ? "" : blockData.get(0).getBlockHtmlText();
        SpUtils.getByName("theater_comment_dialog_content").putString("theater_comment_dialog_content", commentHtml);
        EventBusHelper.unregister(this);
        super.dismiss();
    }

    public interface CommentSubmitListener {

        void onSubmit(String commentText, String commentHtml, String imagePath);

        void onPickImage();
    }

    @Subscribe
    public void selectFriendCpEvent(SelectFriendCpEvent selectFriendCpEvent) {
        // Events that arrive before the views are created are ignored.
        if (selectFriendCpEvent == null || avatarView == null)
            return;
        FriendCp friendCp = selectFriendCpEvent.getFriendCp();
        avatarView.setData(friendCp.getHead(), friendCp.getHeadWer(), friendCp.getAuthentication());
        friendCpId = friendCp.getId();
        // The identity is numeric on FriendCp and is stored as a string through
        // TextUtil2.intToString.
        identity = TextUtil2.intToString(friendCp.getIdentity());
    }
}
