/*
 * Shows a bottom-sheet comment editor that restores its draft from shared preferences on open and
 * writes it back on every dismiss. The user can post as themselves or as a chosen actor; the
 * avatar and hint follow actorId, which starts from the constructor and changes through the actor
 * picker. An attached image is tracked only as a path: the picture button either asks the listener
 * for an image or previews the current one with a delete option. setImagePath is how the host
 * reports a picked image. setCommentListener must be called before the user sends or taps the
 * picture button, since those paths call the listener without a null check.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog;

import android.Manifest;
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
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper;
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity;
import com.ralteto.mobile.hhjz.ui.publish.widget.PEditText;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentActorEntity;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;
import com.tbruyelle.rxpermissions2.RxPermissions;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class TheaterCommentDialog extends Dialog implements CommentImageView {

    /**
     * Used both as the preferences file name and as the key inside it, so the draft lives under a
     * single entry.
     */
    private static final String THEATER_COMMENT_DIALOG_CONTENT = "theater_comment_dialog_content";

    private PEditText editor;
    private ImageView pictureView;
    private TextView counterView;
    private ImageView avatarView;

    private Context context;

    /**
     * An empty path means no image is attached; the picture icon and the send check both rely on
     * this.
     */
    private String imagePath = "";
    private TheaterCommentSelectActorDialog actorDialog;
    private List<TheaterCommentActorEntity> actors = new ArrayList<>();
    /**
     * An empty actorId means the comment is posted as the current user.
     */
    private String actorId = "";
    private RxPermissions permissions;
    private CommentActionListener listener;

    public TheaterCommentDialog(@NonNull Context context, List<TheaterCommentActorEntity> actors, String actorId) {
        super(context, R.style.dialog_translucent);
        this.context = context;
        this.actors = actors;
        this.actorId = actorId;
    }

    private void initViews() {
        pictureView = findViewById(R.id.iv_pic);
        editor = findViewById(R.id.yellowEditor);
        counterView = findViewById(R.id.tv_over);
        avatarView = findViewById(R.id.iv_star);

        // The saved draft is HTML, so AtStarHelper rebuilds the styled text, including mentions,
        // before the cursor is moved to its end.
        SpUtils sp = SpUtils.getByName(THEATER_COMMENT_DIALOG_CONTENT);
        String editorContent = sp.getString(THEATER_COMMENT_DIALOG_CONTENT, "");
        Editable editable = new AtStarHelper().addHtmlTextStyle(getContext(), "", editor, editorContent, null);
        editor.setSelection(editable.length());

        if (!TextUtils.isEmpty(imagePath)) {
            pictureView.setImageResource(R.drawable.interaction_image_selected);
        } else {
            pictureView.setImageResource(R.drawable.interaction_image_unselect);
        }

        // When actorId matches no entry in actors, the avatar and hint stay as they are in the
        // layout.
        if (!TextUtils.isEmpty(actorId)) {
            for (TheaterCommentActorEntity actor : actors) {
                if (TextUtils.equals(actorId, actor.getActor_id())) {
                    ImageLoaderManager.withContext(context).loadModel(actor.getHeadimg()).setTransformation(new GlideCircleTransform()).into(avatarView);
                    // Actor nicknames are cut to 6 characters by TextUtil.truncate before they go
                    // into the hint.
                    editor.setHint(TextUtils.isEmpty(actorId)? "" : String.format("扮演%s回复", TextUtil.truncate(actor.getStar_nick(),6)));
                    break;
                }
            }
        } else {
            // Posting as the current user shows that user's head image and no hint.
            ImageLoaderManager.withContext(context).loadModel(CurrentUser.getCurrentUser().headimage).setTransformation(new GlideCircleTransform()).into(avatarView);
            editor.setHint("");
        }

        pictureView.setOnClickListener(this::onPictureClick);
        findViewById(R.id.tv_send).setOnClickListener(this::onSendClick);
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the newly inserted text, s[start, start+count), goes to the mention helper; typing
                // "@" at index 3 gives "@". Errors are logged and dropped so typing continues.
                int end = start + count;
                try {
                    String inPutText = s.subSequence(start, end).toString();
                    new AtStarHelper().showMentionDialog(getContext(), inPutText, editor);

                } catch (Exception e) {
                    Log.d("PublishImageActivity", "error:" + e.getMessage());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses trimmed text, so leading and trailing spaces do not use up the
                // limit; onSendClick applies the same 140 cap to the trimmed block text.
                String content = editor.getText().toString().trim();
                int count = content.length();
                // Over the limit the counter shows the excess in red: 145 characters gives "-5".
                if (content.length() > 140) {
                    counterView.setVisibility(View.VISIBLE);
                    counterView.setTextColor(Color.parseColor("#ff6b54"));
                    counterView.setText(String.format("%s%d", "-", count - 140));
                } else if (content.length() >= 130) {
                    counterView.setVisibility(View.VISIBLE);
                    counterView.setTextColor(Color.parseColor("#bcc1cc"));
                    counterView.setText(String.format("%d", 140 - count));
                } else {
                    counterView.setTextColor(Color.parseColor("#bcc1cc"));
                    counterView.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.cardView).setOnClickListener(this::onActorClick);
    }

    /**
     * Runs as the callback of the permission request: a grant goes on to pickImage, a denial only
     * shows a toast pointing to settings.
     */
    private Unit onPermissionResult(Boolean granted) {
        if (granted) {
            pickImage();
        } else {
            ToastUtils.showMessage("请到设置中打开权限");
        }
        return null;
    }

    private void onPictureClick(View view) {
        // RxPermissions needs a FragmentActivity; with any other context the permission step is
        // skipped and the image flow starts at once.
        if (context instanceof FragmentActivity) {
            // Created lazily on the first picture tap and reused after that.
            if (permissions == null) {
                permissions = new RxPermissions((FragmentActivity) context);
            }
            if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pickImage();
            } else {
                String title = context.getString(R.string.read_write_permission_desc);
                // Asks for both storage permissions, with an explanation built from
                // read_write_permission_desc, and resumes in onPermissionResult.
                PermissionDescUtils.Companion.requestPermissionWithDesc(permissions,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        title,
                        ((FragmentActivity) context).getSupportFragmentManager(),
                        granted -> onPermissionResult(granted),
                        null);
            }
        } else {
            pickImage();
        }
    }

    private void onSendClick(View view) {
        // Only the first block from PEditText is used, for both the plain text and the HTML
        // version; an editor with no blocks counts as empty text.
        List<PublishBlockEntity> blockList = editor.getPublishBlockData();
        String content = blockList.isEmpty() ? "" : blockList.get(0).getBlockText();
        String htmlContent = blockList.isEmpty() ? "" : blockList.get(0).getBlockHtmlText();
        content=content.trim();
        // A comment can be sent with no text as long as an image is attached; it is refused only
        // when both are empty.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imagePath)) {
            ToastUtils.show("评论不可以为空");
            return;
        } else if (content.length() > 140) {
            ToastUtils.show("你已超过字数上限140字了哦");
            return;
        }

        // The editor and the stored draft are cleared first, so the dismiss call below saves an
        // empty draft instead of restoring the text that was sent.
        editor.setText("");
        SpUtils spUtils = SpUtils.getByName(THEATER_COMMENT_DIALOG_CONTENT);
        spUtils.putString(THEATER_COMMENT_DIALOG_CONTENT, "");

        // The untrimmed HTML is passed on next to the trimmed plain text, together with the image
        // path and the chosen actorId.
        listener.onCommentSend(content, htmlContent, imagePath, actorId);
        dismiss();
    }

    private void onActorClick(View view) {
        StatisticsHelper.trackEvent(333);
        // The picker is built, and its actor list set, only on the first tap; later taps reuse it
        // with that first list and selection.
        if (actorDialog == null) {
            actorDialog = new TheaterCommentSelectActorDialog();
            actorDialog.setActors(actors, actorId);
        }
        // The selection listener is replaced on each tap, so it always updates this dialog's
        // avatar, hint and actorId.
        actorDialog.setOnActorSelectedListener(new TheaterCommentSelectActorDialog.OnActorSelectedListener() {
            @Override
            public void onActorSelected(TheaterCommentActorEntity actor) {
                ImageLoaderManager.withContext(context).loadModel(actor.getHeadimg()).setTransformation(new GlideCircleTransform()).into(avatarView);
                // Choosing the current-user row gives an empty actorId, so the hint is cleared and
                // the comment is posted as the user.
                actorId = actor.getActor_id();
                editor.setHint(TextUtils.isEmpty(actorId)? "" : String.format("扮演%s回复", TextUtil.truncate(actor.getStar_nick(),6)));
                if (listener != null){
                    listener.onActorSelected(actor.getActor_id(),actor.getStar_nick(),actor.getHeadimg());
                }
            }
        });

        // The picker is shown only when the context is a FragmentActivity; otherwise the tap only
        // logs the event and prepares the picker.
        if (context instanceof FragmentActivity) {
            actorDialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                    actorDialog.getClass().getSimpleName());
        }
    }

    private void pickImage() {
        // With no image attached the host is asked to supply one and is expected to answer through
        // setImagePath.
        if (TextUtils.isEmpty(imagePath)) {
            listener.onImageRequested();
        } else {
            // With an image attached, tapping opens a preview whose delete action clears the path
            // and resets the icon.
            PhotoViewDialog photoViewDialog = new PhotoViewDialog(context, imagePath, true);
            photoViewDialog.setDeleteCallback(new PhotoViewDialog.DeleteListener() {
                @Override
                public void onDelete(int position, String path) {
                    setImagePath("");
                }
            });
            photoViewDialog.showDialog();
        }
    }

    @Override
    public void setImagePath(String path) {
        this.imagePath = path;
        if (pictureView != null) {
            if (!TextUtils.isEmpty(path)) {
                pictureView.setImageResource(R.drawable.interaction_image_selected);
            } else {
                pictureView.setImageResource(R.drawable.interaction_image_unselect);
            }
        }
    }

    @Override
    public void dismiss() {
        // Each dismiss, including the one after sending, saves the editor's current HTML as the
        // draft that the next dialog will restore.
        List<PublishBlockEntity> blockList = editor.getPublishBlockData();
        String htmlContent = blockList.isEmpty() ? "" : blockList.get(0).getBlockHtmlText();

        // This literal is the same name as THEATER_COMMENT_DIALOG_CONTENT, so it opens the same
        // preferences file that initViews reads.
        SpUtils spUtils = SpUtils.getByName("theater_comment_dialog_content");
        spUtils.putString(THEATER_COMMENT_DIALOG_CONTENT, htmlContent);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set to full width, anchored to the bottom, given the slide animation and
        // asked to show the keyboard before the views are bound.
        setContentView(R.layout.dialog_theater_actor_comment_reply);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Runs after setContentView because every findViewById in initViews needs the inflated
        // layout.
        initViews();
    }

    public void setCommentListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host: onActorSelected reports a new identity from the picker,
     * onCommentSend hands over a checked comment, and onImageRequested asks for an image to
     * attach.
     */
    public interface CommentActionListener {
        void onActorSelected(String actorId,String name,String headImg );

        void onCommentSend(String content, String htmlContent, String imagePath, String actorId);

        void onImageRequested();
    }
}
