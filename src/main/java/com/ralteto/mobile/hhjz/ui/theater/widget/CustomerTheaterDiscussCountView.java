/*
 * A bar with two inflated variants, a member layout and a visitor preview layout, and refreshViews
 * shows one of them according to visitorMode. Setters store state in fields and call refreshViews,
 * which rebuilds text, icons and visibility from all the fields, so the setters can be called in
 * any order. setRechargeEnable is the exception and sets both power buttons directly. Every click
 * goes to one DiscussCountClickListener, and matching member and preview buttons are routed to the
 * same callback. Until a refreshing setter runs, both layouts keep the visibility given in the
 * XML.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;

public class CustomerTheaterDiscussCountView extends FrameLayout {
    private ConstraintLayout discussLayout;
    private ConstraintLayout previewLayout;
    private ConstraintLayout createLayout;
    private TextView discussCountText;
    private TextView previewDiscussCountText;
    private ImageView discussIcon;
    private ImageView previewDiscussIcon;
    private TextView qnChooseTextView;
    private TextView powerView;
    private TextView shareView;
    private TextView previewShareView;
    private TextView previewPowerView;

    private boolean visitorMode;
    private int discussCount;
    private String qnChooseText = "";
    private DiscussCountClickListener listener;
    private boolean rechargeEnabled = false;
    private boolean showCreate;
    private boolean showShare;

    public CustomerTheaterDiscussCountView(@NonNull Context context) {
        this(context, null);
    }

    public CustomerTheaterDiscussCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerTheaterDiscussCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getParent() is still null while the constructor runs, so the view is inflated without a
        // root and is only attached by addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_customer_theater_discuss_count, (ViewGroup) this.getParent(), false);
        discussLayout = view.findViewById(R.id.cl_discuss);
        previewLayout = view.findViewById(R.id.cl_preview_content);
        createLayout = view.findViewById(R.id.clTheaterCreate);
        discussCountText = view.findViewById(R.id.tv_discuss_count);
        previewDiscussCountText = view.findViewById(R.id.tv_preview_discuss_count);
        discussIcon = view.findViewById(R.id.iv_discuss);
        previewDiscussIcon = view.findViewById(R.id.iv_preview_discuss);
        qnChooseTextView = view.findViewById(R.id.tvTheaterQnChoose);
        powerView = view.findViewById(R.id.tv_power);
        shareView = view.findViewById(R.id.tv_share);
        previewShareView = view.findViewById(R.id.tv_preview_share);
        previewPowerView = view.findViewById(R.id.tv_preview_power);
        // This call must follow the lookups of powerView and previewPowerView, because it changes
        // them directly. Both power buttons start hidden.
        setRechargeEnable(false);

        addView(view);
        // This runs after the fields are set because it uses powerView and the share views
        // directly.
        bindClicks(view);
    }

    /**
     * Some routing is not shown by the names: both share buttons call onChapterClick, the create
     * area calls onGuideClick, and the Q&A text calls onQnReplyClick. Listeners are bound once
     * here. Each handler checks for a null listener at click time, so clicks made before one is
     * set are dropped, and the listener can be replaced at any time.
     */
    private void bindClicks(View view) {
        view.findViewById(R.id.cl_discuss).setOnClickListener(this::onDiscussClick);
        view.findViewById(R.id.cl_preview_discuss).setOnClickListener(this::onPreviewDiscussClick);
        view.findViewById(R.id.tv_join_theater).setOnClickListener(this::onJoinTheaterClick);
        view.findViewById(R.id.tvTheaterQnChoose).setOnClickListener(this::onQnChooseClick);
        view.findViewById(R.id.clTheaterCreate).setOnClickListener(this::onCreateTheaterClick);
        powerView.setOnClickListener(this::onPowerClick);
        previewPowerView.setOnClickListener(this::onPreviewPowerClick);
        shareView.setOnClickListener(this::onShareClick);
        previewShareView.setOnClickListener(this::onPreviewShareClick);
    }

    private void onDiscussClick(View v) {
        if(listener!= null){
            listener.onDiscussClick();
        }
    }

    private void onPreviewDiscussClick(View v) {
        if(listener!= null){
            listener.onDiscussClick();
        }
    }

    private void onJoinTheaterClick(View v) {
        if(listener!= null){
            listener.onJoinClick();
        }
    }

    private void onQnChooseClick(View v) {
        if(listener!= null){
            listener.onQnReplyClick();
        }
    }

    private void onCreateTheaterClick(View v) {
        if(listener!= null){
            listener.onGuideClick();
        }
    }

    private void onPowerClick(View v) {
        if(listener!= null){
            listener.onChargeClick();
        }
    }

    private void onPreviewPowerClick(View v) {
        if(listener!= null){
            listener.onChargeClick();
        }
    }

    private void onShareClick(View v) {
        if(listener!= null){
            listener.onChapterClick();
        }
    }

    private void onPreviewShareClick(View v) {
        if(listener!= null){
            listener.onChapterClick();
        }
    }

    private void refreshViews(){
        // formatCount returns an empty string for zero or negative counts. A count of 0 clears the
        // text and picks icon_discuss_without_unread, while 1200 takes the k branch and picks
        // icon_discuss.
        String discussCountStr = CountFormatter.formatCount(discussCount);
        // The visitor branch leaves the create area and the Q&A text as last set, so showCreate
        // only matters in member mode.
        if(this.visitorMode){
            discussLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            previewDiscussCountText.setText(TextUtils.isEmpty(discussCountStr) ? "" : discussCountStr);
            previewDiscussIcon.setImageResource(TextUtils.isEmpty(discussCountStr)? R.drawable.icon_discuss_without_unread : R.drawable.icon_discuss);
            previewShareView.setVisibility(showShare ? VISIBLE : GONE);
        }else{
            discussLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
            createLayout.setVisibility(showCreate ? VISIBLE : GONE);
            qnChooseTextView.setText(qnChooseText);
            discussCountText.setText(TextUtils.isEmpty(discussCountStr) ? "" : discussCountStr);
            discussIcon.setImageResource(TextUtils.isEmpty(discussCountStr)? R.drawable.icon_discuss_without_unread : R.drawable.icon_discuss);
            shareView.setVisibility(showShare ? VISIBLE : GONE);
        }
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
        refreshViews();
    }

    public void setIsVisitorMode(boolean isVisitorMode){
        this.visitorMode = isVisitorMode;
        refreshViews();
    }

    public void setOnCustomerDiscussCountViewClickListener(DiscussCountClickListener listener){
        this.listener = listener;
    }

    public void setQnChooseText(String qnChooseText) {
        this.qnChooseText = qnChooseText;
        refreshViews();
    }

    /**
     * This applies at once to both variants without calling refreshViews, so it does not depend on
     * visitorMode and later refreshes leave it alone.
     */
    public void setRechargeEnable(boolean recharge) {
        this.rechargeEnabled = recharge;
        if (this.rechargeEnabled) {
            powerView.setVisibility(View.VISIBLE);
            previewPowerView.setVisibility(View.VISIBLE);
        } else {
            powerView.setVisibility(View.GONE);
            previewPowerView.setVisibility(View.GONE);
        }
    }

    /**
     * showShare applies to the share button of whichever variant is visible, while showCreate
     * applies only to the member variant.
     */
    public void setCreateAndShareVisible(boolean showCreate, boolean showShare) {
        this.showCreate = showCreate;
        this.showShare = showShare;
        refreshViews();
    }

    /**
     * The callbacks carry no arguments, so a receiver cannot tell a member button from its preview
     * twin.
     */
    public interface DiscussCountClickListener{

        void onQnReplyClick();

        void onChapterClick();

        void onChargeClick();

        void onDiscussClick();

        void onGuideClick();

        void onJoinClick();
    }
}
