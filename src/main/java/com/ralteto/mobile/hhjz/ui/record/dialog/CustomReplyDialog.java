/*
 * Shows a bottom input sheet for replying to a chat log with text, an optional image and
 * @-mentions of UStars. The host supplies the image through setImagePath after onImageRequested,
 * and receives the trimmed text plus the selected stars through onSend. Typing "@" opens a UStar
 * picker when the user has more than one star; the picked nick is appended and recorded in
 * selectedStars. A backspace right after "@nick" removes the whole mention and its entry. onStart
 * resets the draft on each show, then prefills a hint or a mention for the log's star, and the
 * send button's alpha shows whether there is anything to send.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.record.controller.PhotoViewController;
import com.ralteto.mobile.hhjz.ui.role.dialog.UStarSelectDialog2;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomReplyDialog extends Dialog {
    private ChatLog chatLog;
    private Context context;
    //输入框
    private EditText inputEdit;
    /**
     * Empty or null means no image; it is reset in onStart and set only through setImagePath.
     */
    private String imagePath;
    private ImageView replyImage;
    private TextView sendView;
    /**
     * Created on the first tap of a chosen image and reused for later previews.
     */
    private PhotoViewController controller;
    private ReplyListener listener;
    /**
     * 艾特弹框
     */
    private UStarSelectDialog2 mentionDialog;
    /**
     * 选中的ustar
     */
    private List<UStar> selectedStars = new ArrayList<>();

    /**
     * 是否使用传入的艾特次数
     */
    private boolean useMentionCount;

    /**
     * Used only by onStart in place of the repository star count; the text watcher always asks the
     * repository.
     */
    private int mentionLimitCount;

    public CustomReplyDialog(@NonNull Context context, boolean useMentionCount, int mentionLimitCount) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.useMentionCount = useMentionCount;
        this.mentionLimitCount = mentionLimitCount;
    }

    public CustomReplyDialog(@NonNull Context context) {
        // With useMentionCount false, onStart's star count comes from the repository.
        this(context, false, 0);
    }

    public interface ReplyListener {

        void onSend(String msg, List<UStar> selectedStars);

        void onImageRequested();
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Needs setContentView to have run, since every view here is looked up from the layout.
     */
    private void bindViews() {
        inputEdit = findViewById(R.id.et_input);
        replyImage = findViewById(R.id.img_reply);
        sendView = findViewById(R.id.tv_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs either text or an image; the 500 limit applies to the trimmed
                // text's UTF-16 length, and the listener is called before the sheet closes.
                String msg = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(imagePath)) {
                    ToastUtils.showMessage("请输入内容");
                    return;
                }
                if (msg.length() > 500) {
                    ToastUtils.showMessage("不得超过500字内容");
                    return;
                }
                if (listener != null) {
                    listener.onSend(msg, selectedStars);
                }
                dismiss();
            }
        });

        replyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an image it asks the host for one; with an image it opens a preview of
                // it.
                if (TextUtils.isEmpty(imagePath)) {
                    onImageClick();
                } else {
                    if (controller == null) {
                        controller = new PhotoViewController(context);
                    }
                    controller.showItem(new PhotoViewDialog.PhotoItem2(imagePath, true), false);
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence) && TextUtils.isEmpty(imagePath)) {
                    sendView.setAlpha(0.5f);
                } else {
                    sendView.setAlpha(1f);
                }
                // Users with at most one star never get the picker, though the alpha above is
                // still updated.
                if (HelperRegistry.getUStarRepository().countStarsOrdered(CurrentUser.getUserId()) <= 1) {
                    return;
                }
                // Fires only when the text did not shrink and ends with "@", e.g. typing "hi@";
                // appending "nick  " later ends in spaces, so it does not reopen the picker.
                if (before <= count && charSequence.toString().endsWith("@")) {
                    // Records an analytics event before the picker is shown.
                    StatisticsHelper.trackEvent(180);
                    if (mentionDialog == null) {
                        mentionDialog = new UStarSelectDialog2(context);
                    }
                    // The listener is set again on each "@", so a reused picker always appends to
                    // this input.
                    mentionDialog.setListener(new UStarSelectDialog2.UStarSelectListener() {
                        @Override
                        public void onUStarSelected(UStar uStar) {
                            // 在输入框末尾追加选择的UStar
                            inputEdit.append(uStar.getStar_nick() + "  ");
                            // The typed "@" stays before the appended nick; picking the same star
                            // twice adds it twice.
                            selectedStars.add(uStar);
                        }
                    });
                    mentionDialog.show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听退格键事件，在UStar名之后
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils.logDebug("CustomReplyDialog", "KEYCODE_DEL:" + inputEdit.getSelectionEnd());
                    int end = inputEdit.getSelectionEnd();
                    String input = inputEdit.getText().toString();
                    try {
                        for (int i = selectedStars.size() - 1; i >= 0; i--) {
                            UStar uStar = selectedStars.get(i);
                            String name = "@" + uStar.getStar_nick();
                            // A cursor closer to the start than the mention's length cannot have
                            // that mention just before it.
                            if (end < name.length()) {
                                continue;
                            }
                            String endName = input.substring(end - name.length(), end);

                            //如果和UStar名字相同, 则同时将选中的UStar也删除
                            if (!name.equals(endName)) {
                                continue;
                            }
                            inputEdit.getText().delete(end - name.length(), end);
                            selectedStars.remove(i);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the EditText handle the key itself.
                return false;
            }
        });
    }

    /**
     * Must be set before show() for onStart to look up the log's star.
     */
    public void setChatLog(ChatLog chatlog) {
        this.chatLog = chatlog;
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the views, so it must be called after onCreate; the icon and the send alpha follow the
     * new path and the trimmed text.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        String content = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(imagePath)) {
            replyImage.setImageResource(R.drawable.interaction_image_selected);
        } else {
            replyImage.setImageResource(R.drawable.interaction_image_unselect);
        }
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            sendView.setAlpha(0.5f);
        } else {
            sendView.setAlpha(1f);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_reply);
        bindViews();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            // No dimming behind the sheet; it sits at the bottom with the keyboard shown.
            window.setDimAmount(0f);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        // Runs on every show, so reopening discards the previous draft, image and mentions.
        super.onStart();
        imagePath = null;
        selectedStars.clear();
        inputEdit.setText("");
        replyImage.setImageResource(R.drawable.interaction_image_unselect);
        if (null != chatLog) {
            // With no matching friend star, the text stays empty and the hint is left as it was.
            UStar uStar = HelperRegistry.getUStarRepository().findFriendStar(chatLog.getUser_star_autokid(), chatLog.getUser_id());
            if (uStar == null) {
                return;
            }
            long x = useMentionCount ? mentionLimitCount : HelperRegistry.getUStarRepository().countStarsOrdered(CurrentUser.getUserId());
            // With at most one star it only hints the reply target, cutting nicks longer than 6
            // characters, e.g. an 8-character nick becomes its first 6 plus "...".
            if (x <= 1) {
                String text = uStar.getStar_nick();
                if (text.length() > 6) {
                    text = text.substring(0, 6) + "...";
                }
                inputEdit.setHint("回复" + text);
            } else {
                // Otherwise it prefills "@nick  " with the cursor at the end and the star
                // preselected, so it is sent unless the user deletes it.
                String name = uStar.getStar_nick();
                inputEdit.setText("@" + name + "  ");
                inputEdit.setSelection(inputEdit.getText().toString().length());
                inputEdit.setHint("");
                selectedStars.clear();
                selectedStars.add(uStar);
            }
        }
    }

    /**
     * Public so a host can also trigger the image request itself; it does nothing without a
     * listener.
     */
    public void onImageClick() {
        if (listener != null) {
            listener.onImageRequested();
        }
    }

}
