/*
 * Shows the gift card for one gift ChatLog and lets the user sign for it. onStart parses the
 * ChatLog value as a ReplyGift on every show and fills the names, gift name, postscript and icon;
 * the sign button appears only while the gift is not received, the user name row otherwise.
 * Tapping sign calls the signGift API. On success the ChatLog value is rewritten with isReceive
 * set, a ChatLogEvent2 is posted, the sign button fades into the name row and the dialog closes a
 * second later. Closing without a successful sign posts a ChatLogHolder instead.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.ChatLogEvent2;
import com.ralteto.mobile.hhjz.event.ChatLogHolder;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.record.bean.SignGift;
import com.ralteto.mobile.hhjz.utils.FontUtil;

import io.reactivex.disposables.Disposable;

public class GiftReceiveDialog extends Dialog {

    private Context context;
    private ChatLog chatLog;
    private TextView senderText;
    private TextView receiverText;
    private TextView userNameText;
    private TextView giftNameText;
    private ImageView giftImage;
    private TextView additionalText;
    private View signView;
    private View userNameLayout;
    private View rootView;
    /**
     * Parsed in onStart; null when the ChatLog is null or its value does not parse, and the sign
     * click then does nothing.
     */
    private ReplyGift gift;
    /**
     * Reset to false in each onStart and set only after a successful sign, so the dismiss listener
     * can tell a signed close from any other.
     */
    private boolean received;
    /**
     * Latest sign request subscription; disposed on detach so its callbacks no longer run once the
     * window is gone.
     */
    private Disposable disposable;

    public GiftReceiveDialog(@NonNull Context context,ChatLog chatLog) {
        super(context, R.style.remark_dialog);
        this.context = context;
        this.chatLog = chatLog;
    }

    private void initView() {
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//设置全屏
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(layoutParams);
            //设置动画
            window.setWindowAnimations(R.style.gfitAnim);
            window.setGravity(Gravity.CENTER);
        }
        setCanceledOnTouchOutside(true);
        rootView = findViewById(io.rong.imkit.R.id.rootView);
        senderText = findViewById(R.id.tv_sender);
        receiverText = findViewById(R.id.tv_receiver);
        userNameText = findViewById(R.id.tv_user_name);
        giftNameText = findViewById(R.id.tv_gift_name);
        giftImage = findViewById(R.id.img_gift);
        additionalText = findViewById(R.id.tv_additional);

        final View handView = findViewById(R.id.img_hand);
        // Slides the hand image 300 px to the right over 500 ms, one second after setup; since
        // initView runs only from onCreate, this plays on the first show of an instance.
        handView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator handAnim = ObjectAnimator.ofFloat(handView ,"translationX",300);
                handAnim.setDuration(500);
                handAnim.start();
            }
        },1000);
        signView = findViewById(R.id.img_sign);
        userNameLayout = findViewById(R.id.ll_user_name);
        signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gift == null) {
                    return;
                }
                // A second tap while a request is pending starts another request and replaces the
                // stored disposable.
                RetrofitManager.getInstance().getAuthApi()
                        .signGift(gift.user_gift_id)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new HttpResultCallback<SignGift>() {
                            @Override
                            protected void onFailure(String message) {
                                ToastUtils.show(message);
                            }

                            @Override
                            protected void onSuccess(SignGift data) {
                                // Set first, so the dismiss scheduled below does not post a
                                // ChatLogHolder.
                                received = true;
                                gift.isReceive = true;
                                // Writing isReceive back into the ChatLog value means the next
                                // onStart on this ChatLog parses a received gift and shows the
                                // name row instead of the sign button.
                                chatLog.setValue(JsonUtils.toJson(gift));
                                // mtime is in seconds: 12345678 ms becomes 12345.
                                chatLog.setMtime(System.currentTimeMillis()/1000);
                                EventBusHelper.post(new ChatLogEvent2(chatLog));
                                // Fades the sign button over 500 ms; at the end it leaves the
                                // layout, the name row appears, and the dialog closes 1000 ms
                                // later.
                                ObjectAnimator anim = ObjectAnimator.ofFloat(signView ,"alpha",0f);
                                anim.setDuration(500);
                                anim.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(@NonNull Animator animation) {
                                        signView.setVisibility(View.GONE);
                                        userNameLayout.setVisibility(View.VISIBLE);
                                        signView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismiss();
                                            }
                                        } ,1000);

                                    }
                                });
                                anim.start();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                disposable = d;
                            }
                        });
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This listener stays set, and initView runs only from onCreate.
        // Every show of the same instance that closes unsigned therefore posts ChatLogHolder.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reads the chatLog field at dismiss time, so the ChatLog posted is the one set
                // most recently.
                if (!received){
                    EventBusHelper.post(new ChatLogHolder(chatLog));
                }
            }
        });
    }



    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The new ChatLog is parsed only in onStart, so it takes effect on the next show.
     */
    public void setChatLog(ChatLog chatLog) {
        this.chatLog = chatLog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gift2);
        initView();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing an in-flight sign request keeps its success path from changing the ChatLog,
        // animating views or calling dismiss after detach.
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        received = false;
        if (chatLog == null) {
            return;
        }
        // Parsed again on every show, so a value rewritten by an earlier sign is picked up.
        gift = JsonUtils.fromJson(chatLog.getValue(),ReplyGift.class);
        if (gift == null) {
            return;
        }
        senderText.setText(gift.star_nick);
        // In a theater group chat both receiver and name row show the current user's nick;
        // otherwise both come from the gift's self_nick.
        if (this.chatLog.isTheaterGroupChat()){
            receiverText.setText(CurrentUser.getCurrentUser().getNick());
            userNameText.setText(CurrentUser.getCurrentUser().getNick());
        } else {
            receiverText.setText(gift.self_nick);
            userNameText.setText(gift.self_nick);
        }
        giftNameText.setText(gift.gift_name);
        additionalText.setText(gift.postscript);
        additionalText.setTypeface(FontUtil.getCangerLianaiTypeface());
        giftNameText.setTypeface(FontUtil.getCangerLianaiTypeface());
        senderText.setTypeface(FontUtil.getCangerLianaiTypeface());
        receiverText.setTypeface(FontUtil.getCangerLianaiTypeface());
        // The two views are exclusive: an unreceived gift shows only the sign button, a received
        // one only the name row.
        signView.setVisibility(gift.isReceive? View.GONE: View.VISIBLE);
        userNameLayout.setVisibility(gift.isReceive? View.VISIBLE: View.GONE);


        // The icon is requested at 140 dp square, converted to pixels by DensityUtils.
        ImageLoaderManager.withContext(context).loadUrl(gift.gift_icon).setOverride(DensityUtils.dp2px(140),DensityUtils.dp2px(140)).into(giftImage);
    }

    @Override
    public void show() {
        super.show();
    }
}
