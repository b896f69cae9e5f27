/*
 * Shows a full-screen red packet for one chat message and lets the user open it through the
 * server. The caller sets the ChatLog and an optional OpenListener before showing the dialog.
 * onCreate binds the views and the sender, and onStart reads the packet JSON from chatLog.value to
 * pick the open layout or the expired layout. A tap on the open button sends rid and uuid to
 * openRedPacket, and the dialog disposes of that subscription when its window detaches.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.record.activity.RedPacketActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import io.reactivex.disposables.Disposable;

public class RedPacketDialog extends Dialog {

    /**
     * Called after the open request succeeds, in both the code 501 branch and the other branch,
     * with the chatLog the dialog was showing.
     */
    public interface OpenListener {
        void onOpened(ChatLog chatLog, RedPacketOpen s);
    }

    private ImageView avatarView;
    private TextView senderNameView;
    private TextView descView;
    private TextView bottomView;
    private ImageView openButton;
    /**
     * Read in onCreate and onStart, so setChatLog must run before show; a null value leads to the
     * expired layout.
     */
    private ChatLog chatLog;
    /**
     * Set in onSubscribe of the open request, so only the latest subscription is kept.
     */
    private Disposable disposable;
    private OpenListener listener;

    public RedPacketDialog(@NonNull Context context) {
        super(context, R.style.remark_dialog);
        this.context = context;
    }

    /**
     * The constructor's context, used for image loading and to start RedPacketActivity.
     */
    private Context context;

    /**
     * Looks up the sender for the chat in the UStar repository and loads its avatar cropped to a
     * circle, with a fallback icon on error. A null chat or a missing sender leaves the views
     * unchanged.
     */
    private void bindSender(ChatLog chatLog) {
        if (chatLog == null) {
            return;
        }
        UStar uStar = HelperRegistry.getUStarRepository().findStarForChat(chatLog);
        if (uStar == null) return;
        ImageLoaderManager.withContext(context).loadUrl(uStar.getHeadImg()).setTransformation(new GlideCircleTransform(context)).setDontAnimate(true).setErrorResId(R.drawable.dd_ai_icon).into(avatarView);

        senderNameView.setText(String.format("%s的红包", uStar.getStar_nick()));
    }

    /**
     * Chooses one of two layouts: the open button with the packet title, or the expired text with
     * the bottom view. A null chat, or JSON that does not parse into a Packet, gives the fixed
     * 7-day expired text.
     */
    private void refreshState(ChatLog chatLog) {
        if (chatLog == null) {
            descView.setText("红包超过7天未领取已经过期啦");
            openButton.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bindSender(chatLog);
            RedPacket.Packet packet = JsonUtils.fromJson(chatLog.value, RedPacket.Packet.class);
            if (packet == null) {
                descView.setText("红包超过7天未领取已经过期啦");
                openButton.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                return;
            }
            // expire is in seconds, so the millisecond clock is divided by 1000. For example,
            // expire 1000 against 999,500 ms compares 1000 > 999, so the packet can still be
            // opened; when the two are equal the packet counts as expired.
            if (packet.expire > System.currentTimeMillis() / 1000) {
                //未过期
                descView.setText(packet.title);
                openButton.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
            } else {
                //已过期
                descView.setText(String.format("红包超过%d天未领取已经过期啦", packet.dead_date));
                openButton.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(OpenListener listener) {
        this.listener = listener;
    }

    public void setChatLog(ChatLog chatLog) {
        this.chatLog = chatLog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_redpacket);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        // Taps outside the dialog don't close it; the delete image and the back key still do.
        setCanceledOnTouchOutside(false);
        avatarView = findViewById(R.id.icon_img);
        senderNameView = findViewById(R.id.tv_role_name);
        descView = findViewById(R.id.tv_red_desc);
        openButton = findViewById(R.id.img_open);
        bottomView = findViewById(R.id.red_bottom);

        // Binds the sender once the views exist; onStart binds it again through refreshState.
        bindSender(chatLog);

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes itself first, so repeated taps can't send a second open
                // request while one is pending.
                openButton.setOnClickListener(null);
                // Plays the opening GIF in place of the button image, without disk caching.
                ImageLoaderManager.withContext(context).asGif().setResourceId(R.drawable.red_open).setErrorResId(R.drawable.red_00001).setDiskCacheStrategy(DiskCacheStrategy.NONE).into(openButton);
                // The chat and the packet are checked again here; a missing chat or bad JSON falls
                // back to the expired layout.
                if (chatLog == null) {
                    refreshState(null);
                    return;
                }
                RedPacket.Packet packet = JsonUtils.fromJson(chatLog.value, RedPacket.Packet.class);
                if (packet == null) {
                    refreshState(null);
                    return;
                }
                // rid is turned into a string by concatenation before it is sent.
                RetrofitManager.getInstance().getAuthApi().openRedPacket(packet.rid + "", chatLog.uuid)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new HttpResultCallback<RedPacketOpen>() {
                            @Override
                            protected void onFailure(String msg) {
                                ToastUtils.show(msg);
                                // Any failure shows the server message and switches to the expired
                                // layout, which hides the button.
                                refreshState(null);
                            }

                            @Override
                            protected void onSuccess(final RedPacketOpen redPacketOpen) {
                                // Code 501 keeps the dialog open and re-reads the packet state.
                                // Any other code closes the dialog and opens RedPacketActivity
                                // with the chat.
                                if (redPacketOpen.code == 501) {
                                    ToastUtils.show(redPacketOpen.msg);
                                    refreshState(chatLog);
                                    if (listener != null) listener.onOpened(chatLog, redPacketOpen);
                                } else {
                                    // The dialog is dismissed before the listener runs and before
                                    // the activity starts.
                                    dismiss();
                                    if (listener != null) listener.onOpened(chatLog, redPacketOpen);
                                    Intent intent = new Intent(context, RedPacketActivity.class);
                                    intent.putExtra(RedPacketActivity.EXTRA_CHAT_LOG, chatLog);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }
                        });
            }
        });

        findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending open request so that its callbacks don't touch views after the dialog
        // is gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so a reused dialog checks expiry again against the current time.
        refreshState(chatLog);
    }
}
