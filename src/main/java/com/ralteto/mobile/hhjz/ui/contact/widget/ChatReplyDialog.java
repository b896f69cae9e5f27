/*
 * Shows a reply box anchored to the bottom of the screen for a chat log entry, with a text field,
 * an image-attach icon and a send button. onCreate sets up the window, views and listeners;
 * onStart clears the previous draft each time the dialog is shown and fills the hint from the chat
 * partner's record. The host supplies the chat log and a ReplyListener, then passes back the
 * picked image through setImagePath, which touches views and so must run after onCreate. The send
 * button is dimmed whenever both the text and the image are empty, and this is rechecked on every
 * text change and every image change.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.record.controller.PhotoViewController;
import com.ralteto.mobile.hhjz.ui.record.dialog.BaseInputDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;

import org.jetbrains.annotations.NotNull;

public class ChatReplyDialog extends BaseInputDialog {

    /**
     * Null or empty means no image is attached; this drives both the icon and the send button's
     * alpha.
     */
    private String imagePath;
    /**
     * Created on the first preview and reused after that.
     */
    private PhotoViewController photoController;
    private ChatLog chatLog;
    private ImageView replyImage;
    private EditText inputEdit;
    private TextView sendText;
    private Context context;
    private ReplyListener listener;

    public ChatReplyDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    private void initListeners() {
        sendText.setOnClickListener(this::onSendClick);
        replyImage.setOnClickListener(this::onImageClick);
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i2, int i3, int i4) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i2, int i3, int i4) {
                // The text checked here is not trimmed, so input of only spaces shows the button
                // at full alpha, but onSendClick still rejects it.
                if (TextUtils.isEmpty(s) && TextUtils.isEmpty(imagePath)) {
                    sendText.setAlpha(0.5f);
                } else {
                    sendText.setAlpha(1.0f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initViews() {
        inputEdit = findViewById(R.id.et_input);
        replyImage = findViewById(R.id.img_reply);
        sendText = findViewById(R.id.tv_send);
    }

    private void onSendClick(View view) {
        // Trimmed, so "  hi " is sent as "hi".
        String input = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input) && TextUtils.isEmpty(imagePath)) {
            ToastUtils.show("请输入内容");
            return;
        }
        // Counts UTF-16 chars of the trimmed text: 500 passes and 501 is refused. A send with only
        // an image passes an empty string, and the host reads the image through getImagePath.
        if (input.length() > 500) {
            ToastUtils.show("不得超过500字内容");
            return;
        }
        if (listener != null) {
            listener.onSend(input);
        }
        // Runs after the listener, so the host can still read getImagePath and getChatLog during
        // onSend.
        dismiss();
    }

    private void onImageClick(View view) {
        // With no image, the icon asks the host to pick one; with an image, it opens a preview
        // instead.
        if (TextUtils.isEmpty(imagePath)) {
            if (listener != null) {
                listener.takePicture();
            }
        } else {
            if (photoController == null) {
                photoController = new PhotoViewController(context);
            }
            photoController.showItem(new PhotoViewDialog.PhotoItem2(imagePath, true), false);
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        // The window can be null when the dialog is not attached, so setup is skipped.
        if (window == null) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width, content height. Dim 0 leaves the screen behind undimmed.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setDimAmount(0f);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    @Nullable
    public ChatLog getChatLog() {
        return chatLog;
    }

    @Override
    @NotNull
    public String getImagePath() {
        // Never returns null; a missing image comes back as "".
        return imagePath == null ? "" : imagePath;
    }

    @Override
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        if (!TextUtils.isEmpty(imagePath)) {
            replyImage.setImageResource(R.drawable.interaction_image_selected);
        } else {
            replyImage.setImageResource(R.drawable.interaction_image_unselect);
        }
        if (TextUtils.isEmpty(inputEdit.getText().toString()) && TextUtils.isEmpty(this.imagePath)) {
            sendText.setAlpha(0.5f);
        } else {
            sendText.setAlpha(1.0f);
        }
    }

    public void setChatLog(ChatLog chatLog) {
        this.chatLog = chatLog;
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_log_plus_reply);
        setupWindow();
        initViews();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared before setText(""), so the TextWatcher fired by setText sees both fields empty
        // and dims the send button.
        imagePath = null;
        inputEdit.setText("");
        replyImage.setImageResource(R.drawable.interaction_image_unselect);

        if (chatLog != null) {
            UStar chatStar = HelperRegistry.getUStarRepository().findFriendStar(chatLog.getUser_star_autokid(), chatLog.getUser_id());
            if (chatStar == null) {
                // With no matching friend, the hint is left as it was.
                return;
            }
            String starNick = chatStar.getStar_nick();
            // A nickname of 8 chars such as "abcdefgh" becomes "abcdef..."; 6 chars or fewer are
            // kept whole.
            if (starNick.length() > 6) {
                starNick = starNick.substring(0, 6) + "...";
            }
            inputEdit.setHint("回复" + starNick);
        }
    }

    public interface ReplyListener {

        void takePicture();

        void onSend(String input);
    }
}
