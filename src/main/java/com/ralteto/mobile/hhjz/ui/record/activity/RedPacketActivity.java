/*
 * Opens a red packet carried by a chat message. It reads the ChatLog from the intent, looks up the
 * star for that chat to show an avatar and name, parses chatLog.value into a RedPacket.Packet, and
 * asks the auth API to open it by rid and chat uuid. A successful open fills in the title, amount
 * and summary, plays a bounce animation, and keeps the result so the check link can use its
 * summary_link. The request's Disposable is stored so onDestroy can dispose it.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.flower.activity.FlowerMoneyActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import io.reactivex.disposables.Disposable;

public class RedPacketActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the ChatLog.
     */
    public static String EXTRA_CHAT_LOG = "chatlog";
    private ImageView ivAvatar;
    private TextView tvRoleName;
    private TextView tvRedDesc;
    private TextView tvRedMoney;
    private TextView tvRedSummary;
    private TextView tvCheckRed;
    private ChatLog chatLog;
    private Disposable disposable;
    private RelativeLayout moneyView;
    private RedPacketOpen openResult;

    /**
     * A response with code 501 arrives as a success but is treated as a refusal: its msg is shown
     * as a toast and no result is stored. Transport errors also end in a toast.
     */
    private void requestOpenPacket(int rid) {
        RetrofitManager.getInstance().getAuthApi().openRedPacket(String.valueOf(rid), chatLog.uuid)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<RedPacketOpen>() {
                    @Override
                    protected void onFailure(String error) {
                        ToastUtils.showToast(error);
                    }

                    @Override
                    protected void onSuccess(RedPacketOpen redPacketOpen) {
                        if (redPacketOpen.code == 501) {
                            ToastUtils.showToast(redPacketOpen.msg);
                        } else {
                            openResult = redPacketOpen;
                            showPacketResult(redPacketOpen);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so onDestroy can dispose a request that is still running.
                        disposable = d;
                    }
                });
    }

    private void onSummaryClick(View view) {
        startActivity(new Intent(this, FlowerMoneyActivity.class));
    }

    /**
     * Scales the money area up to 1.5 and back on both axes together over 500 ms.
     */
    private void playMoneyAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator bounceAnimator1 = ObjectAnimator.ofFloat(moneyView, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator bounceAnimator2 = ObjectAnimator.ofFloat(moneyView, "scaleY", 1f, 1.5f, 1f);

        animatorSet.setDuration(500);
        animatorSet.play(bounceAnimator1).with(bounceAnimator2);
        animatorSet.start();
    }

    /**
     * The _v21 fields win whenever they are non-empty. For example, an empty money_v21 with money
     * "12.5" formats 12.5. The title is set outside the try, so it still shows if parsing throws
     * on a non-numeric amount; money and summary then keep their previous text, and the animation
     * still plays.
     */
    private void showPacketResult(RedPacketOpen redPacketOpen) {
        tvRedDesc.setText(redPacketOpen.title);
        try {
            String money = TextUtils.isEmpty(redPacketOpen.money_v21) ? NumberUtils.formatMoney(Double.valueOf(redPacketOpen.money)) : NumberUtils.formatMoney(Double.valueOf(redPacketOpen.money_v21));
            tvRedMoney.setText(money);
            if (TextUtils.isEmpty(redPacketOpen.summary_v21)) {
                tvRedSummary.setText(redPacketOpen.summary);
            } else {
                tvRedSummary.setText(redPacketOpen.summary_v21);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playMoneyAnimation();
    }

    @Override
    protected void initListener2() {
        // Without a ChatLog, or without a star for that chat, the method returns before any
        // request, leaving the views unfilled.
        if (getIntent().hasExtra(EXTRA_CHAT_LOG)) {
            Bundle extras = getIntent().getExtras();
            chatLog = (ChatLog) extras.getSerializable(EXTRA_CHAT_LOG);
        }
        if (chatLog == null) {
            return;
        }
        UStar star = HelperRegistry.getUStarRepository().findStarForChat(chatLog);

        if (star == null) {
            return;
        }
        ImageLoaderManager.withContext(this)
                .loadUrl(star.getHeadImg())
                .setTransformation(new GlideCircleTransform(this))
                .setPlaceholderResId(R.drawable.role_place_holder)
                .setErrorResId(RoleHelper.getRoleAvatarRes(star.getRole_id()))
                .into(ivAvatar);
        tvRoleName.setText(String.format("%s的红包", star.getStar_nick()));
        // The packet id is taken from the JSON stored in the chat message's value.
        RedPacket.Packet packet = JsonUtils.fromJson(chatLog.value, RedPacket.Packet.class);
        requestOpenPacket(packet.rid);
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#e65e4c"));

        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvRoleName = (TextView) findViewById(R.id.tv_role_name);
        tvRedDesc = (TextView) findViewById(R.id.tv_red_desc);
        tvRedMoney = (TextView) findViewById(R.id.tv_red_money);
        tvRedSummary = (TextView) findViewById(R.id.tv_red_summary);
        tvCheckRed = (TextView) findViewById(R.id.tv_check_red);
        moneyView = (RelativeLayout) findViewById(R.id.money_view);
        // setFlags replaces the whole paint flag mask with the underline flag, so anti-aliasing is
        // turned back on in the next call.
        tvRedSummary.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRedSummary.getPaint().setAntiAlias(true);
        tvRedSummary.setOnClickListener(this::onSummaryClick);
        tvCheckRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatLog == null) return;
                Bundle extras = new Bundle();
                // Before an open succeeds, openResult is null, so the page is opened with an empty
                // URL.
                extras.putString(BrowserActivity.URL_KEY, openResult == null ? "" : openResult.summary_link);
                NativePageRouter.openPage(RedPacketActivity.this, "openWebPage", extras);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending open request, so its callbacks do not touch views after the activity is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_red_packet;
    }
}
