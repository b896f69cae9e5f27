/*
 * Shows a full-screen overlay for a long-pressed chat log. It copies the pressed view into a
 * bitmap, redraws that copy at the same place above a menu of actions, and adds an animated heart
 * for liking. onCreate binds the menu items and sets which are visible from the ChatLog's flags.
 * It then measures the menu to learn how much height it takes, and lays out the snapshot and heart
 * around it. Menu clicks dismiss the dialog and forward the ChatLog to a ChatLogTrainListener,
 * except complaints, which open an activity directly; canDismiss, cleared while the like animation
 * plays, blocks outside taps and key presses from closing it.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.ComplainChatLog;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity;
import com.ralteto.mobile.hhjz.ui.train.widget.TrainDialogItemView;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

public class ChatLogTrainDialog extends Dialog {
    /**
     * Built with the constructing thread's looper; it delays the dismiss and onLike calls so the
     * heart animations can play first, and its posted runnables still run after the dialog is
     * dismissed.
     */
    private Handler handler = new Handler();
    private Context context;
    /**
     * May stay null; every callback site checks for null first, so the dialog still works, with
     * its actions doing nothing beyond closing it.
     */
    private ChatLogTrainListener listener;
    // views
    private ViewGroup rootLayout, containerLayout, contentLayout;
    // items
    private TrainDialogItemView creatorItem, trainItem, blackListItem, deleteItem, uploadPictureItem, complaintItem, exclusiveHintItem, exclusiveEditItem, exclusiveTrainItem;
    // params
    private View targetView;
    private ChatLog chatLog;
    // anim
    private boolean canDismiss = true;
    // paint
    private Paint paint;

    /**
     * Each callback is invoked after dismiss() has been called; onLike additionally receives the
     * heart view that was tapped.
     */
    public interface ChatLogTrainListener {

        void onTrain(ChatLog chatLog);

        void onDelete(ChatLog chatLog);

        void onBlackList(ChatLog chatLog);

        void onLike(ChatLog chatLog, ImageView imageView);

        void onUploadPicture(ChatLog chatLog);

        void onExclusiveEdit(ChatLog chatLog);// 点击编辑专享，理论上只有专属会调用到

        void onExclusiveTrain(ChatLog chatLog);// 点击创作专属语料

        void onAddCorpus(ChatLog chatLog);// the creator item: answer this log with an exclusive reply
    }

    /**
     * Empty implementations, so a caller can subclass it and override only the actions it handles.
     */
    public static class NoOpChatLogTrainListener implements ChatLogTrainListener {

        @Override
        public void onTrain(ChatLog chatLog) {

        }

        @Override
        public void onDelete(ChatLog chatLog) {

        }

        @Override
        public void onBlackList(ChatLog chatLog) {

        }

        @Override
        public void onLike(ChatLog chatLog, ImageView heartView) {

        }

        @Override
        public void onUploadPicture(ChatLog chatLog) {

        }

        @Override
        public void onExclusiveEdit(ChatLog chatLog) {

        }

        @Override
        public void onExclusiveTrain(ChatLog chatLog) {

        }

        @Override
        public void onAddCorpus(ChatLog chatLog) {

        }
    }

    public ChatLogTrainDialog(@NonNull Context context, View targetView, ChatLog chatLog) {
        super(context, R.style.remark_dialog);
        this.context = context;
        this.targetView = targetView;
        this.chatLog = chatLog;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    /**
     * The field is read at click time, so the listener can be set before or after show().
     */
    public void setListener(ChatLogTrainListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before content is added to the window, since a window feature cannot be
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chatlog_train);
        setCanceledOnTouchOutside(true);

        // Views must be bound before visibility and clicks are set, and visibility must be final
        // before contentLayout is measured so GONE items add no height.
        configureWindow();
        bindViews();
        updateItemVisibility();
        bindClickListeners();
        if (targetView == null) {
            return;
        }

        // Window coordinates of the target; y is shifted up by the status bar height before it is
        // used as a top margin inside containerLayout.
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        int x = location[0];
        int y = location[1] - StatusBarUtils.getStatusBarHeight(context);
        int width = targetView.getWidth();
        int height = targetView.getHeight();

        // Width is fixed to the screen width minus 36dp and height is bounded only by a very large
        // AT_MOST limit, so the menu measures to its natural height; addSnapshotViews treats that
        // height as the space kept free at the bottom.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(36.0F), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(1 << 29, View.MeasureSpec.AT_MOST);
        contentLayout.measure(widthSpec, heightSpec);
        int padding = contentLayout.getMeasuredHeight();

        addSnapshotViews(x, y, width, height, padding);

        // Exclusive logs already had the creator item hidden by updateItemVisibility, so only
        // other logs need the creator lookup.
        if (!chatLog.isExclusive()) {
            loadSourceUser();
        }
        // The key ends with the current user id, so the mark is stored separately for each user.
        SpUtils.getByName("global").putInt("first_long_click_chatlog" + CurrentUser.getUserId(), 1);
    }

    private void configureWindow() {
        Window window = getWindow();
        // Without a window the dialog keeps its default size and animations.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A full-screen window lets the snapshot sit at its original coordinates and lets taps
        // anywhere on rootLayout reach dismissIfAllowed.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.alphaAnim);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.rl_root);
        containerLayout = findViewById(R.id.rl_container);
        contentLayout = findViewById(R.id.ll_content);
        creatorItem = findViewById(R.id.ti_creator);
        trainItem = findViewById(R.id.ti_train);
        blackListItem = findViewById(R.id.ti_black_list);
        deleteItem = findViewById(R.id.ti_delete);
        uploadPictureItem = findViewById(R.id.ti_upload_picture);
        complaintItem = findViewById(R.id.ti_complaint);
        exclusiveHintItem = findViewById(R.id.ti_exclusive_hint);
        exclusiveEditItem = findViewById(R.id.ti_exclusive_edit);
        exclusiveTrainItem = findViewById(R.id.ti_exclusive_train);
    }

    /**
     * Exclusive logs show the hint and edit items instead of the creator item; both train items
     * appear together when canTrain holds, and for non-exclusive logs also only outside teen mode.
     */
    private void updateItemVisibility() {
        boolean showTrain;
        if (chatLog.isExclusive()) {
            creatorItem.setVisibility(View.GONE);
            exclusiveHintItem.setVisibility(View.VISIBLE);
            exclusiveEditItem.setVisibility(View.VISIBLE);
            showTrain = chatLog.canTrain();
        } else {
            creatorItem.setVisibility(View.VISIBLE);
            exclusiveHintItem.setVisibility(View.GONE);
            exclusiveEditItem.setVisibility(View.GONE);
            boolean isTeenModel = CurrentUser.getCurrentUser().is_teen_mode();
            showTrain = chatLog.canTrain() && !isTeenModel;
        }

        if (showTrain) {
            exclusiveTrainItem.setVisibility(View.VISIBLE);
            trainItem.setVisibility(View.VISIBLE);
        } else {
            exclusiveTrainItem.setVisibility(View.GONE);
            trainItem.setVisibility(View.GONE);
        }

        if (chatLog.canBlack()) {
            blackListItem.setVisibility(View.VISIBLE);
        } else {
            blackListItem.setVisibility(View.GONE);
        }
        if (chatLog.canComplaint()) {
            complaintItem.setVisibility(View.VISIBLE);
        } else {
            complaintItem.setVisibility(View.GONE);
        }

        // Scans children from the end and removes the bottom divider of the first visible
        // TrainDialogItemView found, so the menu does not end with a line.
        int childCount = contentLayout.getChildCount();
        if (childCount > 0) {
            for (int i = childCount - 1; i >= 0; i--) {
                View child = contentLayout.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child instanceof TrainDialogItemView) {
                    ((TrainDialogItemView) child).setShowBottomLine(false);
                    break;
                }
            }
        }

        // The upload-picture item appears only for logs where isSendMePicture is true.
        if (chatLog.isSendMePicture()) {
            uploadPictureItem.setVisibility(View.VISIBLE);
        } else {
            uploadPictureItem.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        exclusiveEditItem.setOnClickListener(this::onEditClick);
        creatorItem.setOnClickListener(this::onAddCorpusClick);
        trainItem.setOnClickListener(this::onCreateTrainClick);
        exclusiveTrainItem.setOnClickListener(this::onExclusiveTrainClick);
        deleteItem.setOnClickListener(this::onDeleteClick);
        blackListItem.setOnClickListener(this::onBlackListClick);
        uploadPictureItem.setOnClickListener(this::onUploadPictureClick);
        complaintItem.setOnClickListener(this::onComplaintClick);
        // Taps on the background close the dialog only while canDismiss is true.
        rootLayout.setOnClickListener(this::dismissIfAllowed);
    }

    /**
     * Places the snapshot either in place or in a scroll view when it is too tall. Example: screen
     * height 2000px, menu 600px gives a real bottom of 1400; with 80dp at 240px the threshold is
     * 1160, so a 1200px bubble scrolls and a 900px bubble stays at its own x and y.
     */
    private void addSnapshotViews(int x, int y, int width, int height, int padding) {
        LogUtils.logDebug("ChatLogTrainDialog", "x:" + x + " y:" + y + " width:" + width + " height:" + height + " padding：" + padding);
        // createBitmap throws if the target has zero width or height, for example when it has not
        // been laid out yet; ARGB_4444 uses half the memory of ARGB_8888 at lower colour depth.
        Bitmap snapshotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(snapshotBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        targetView.draw(canvas);
        if (chatLog.isExclusive() && !chatLog.isWord()) {
            Bitmap bitmapTag = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_exclusive_tag_drak);

            // 将角标绘制到气泡左上角
            float leftPos = 0;
            float topPos = 0;
            canvas.drawBitmap(bitmapTag, leftPos, topPos, paint);
        }
        ImageView itemView = new ImageView(context);
        // The lowest y the snapshot may reach before it meets the menu measured in onCreate.
        int realBottomYPoint = (ScreenUtil.queryScreenHeight() - padding);
        LogUtils.logInfo("ChatLogTrainDialog", "real bottomY: " + realBottomYPoint + ",targetView.getHeight():" + targetView.getHeight() + ",80:" + DensityUtils.dp2px(80.0F) + ",220:" + DensityUtils.dp2px(220.0F));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes the heart frame only to read its height from opts.outHeight, which sizes the
        // scroll view below.
        BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_unclick_00021, opts);
        int heartHeight = opts.outHeight;
        if (targetView.getHeight() >= (realBottomYPoint - DensityUtils.dp2px(80.0F))) {
            itemView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            itemView.setImageBitmap(snapshotBitmap);
            ScrollView scrollLayout = new ScrollView(context);
            // The scroll view starts 60dp from the top and ends above the menu less one heart
            // height; with a real bottom of 1400, a 150px heart and 60dp at 180px, it is 1070px
            // tall.
            int itemViewHeight = realBottomYPoint - heartHeight - DensityUtils.dp2px(60.0F);
            RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemViewHeight);
            scrollLayoutParams.leftMargin = x;
            scrollLayoutParams.topMargin = DensityUtils.dp2px(60.0F);
            scrollLayout.setLayoutParams(scrollLayoutParams);
            scrollLayout.addView(itemView);
            containerLayout.addView(scrollLayout);
        } else {
            // Short bubbles are drawn at exactly their original size and position, so they appear
            // not to have moved.
            RelativeLayout.LayoutParams itemViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
            itemViewLayoutParams.leftMargin = x;
            itemViewLayoutParams.topMargin = y;
            itemView.setLayoutParams(itemViewLayoutParams);
            itemView.setImageBitmap(snapshotBitmap);
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            containerLayout.addView(itemView);
        }

        // Returning here also skips the heart's visibility step at the end.
        if (chatLog.isTheaterGroupChat()) {// 小剧场不需要显示爱心
            return;
        }

        // 红心点赞
        ImageView heartView = new ImageView(context);
        RelativeLayout.LayoutParams heartViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        heartViewLayoutParams.leftMargin = x;
        // In the scroll case the heart sits at the very top; otherwise it sits 60dp above the
        // bubble, e.g. y 500 with 60dp at 180px gives a top margin of 320.
        if (targetView.getHeight() >= (realBottomYPoint - DensityUtils.dp2px(80.0F))) {
            heartViewLayoutParams.topMargin = 0;
        } else {
            heartViewLayoutParams.topMargin = y - DensityUtils.dp2px(60.0F);
        }
        heartView.setLayoutParams(heartViewLayoutParams);
        containerLayout.addView(heartView);

        AnimationDrawable animationDrawable;
        // The looping background shows the current like state; it is started at once so it plays
        // while the menu is open.
        if (chatLog.isLike()) {
            animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.heart_click3);
        } else {
            animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.heart_unclick);
        }
        heartView.setBackground(animationDrawable);
        animationDrawable.start();
        heartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unliking shows the plain heart frame, then dismisses and reports onLike 250ms
                // later.
                if (chatLog.isLike()) {
                    heartView.setImageResource(R.drawable.heart_unclick_00021);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            if (listener != null) {
                                listener.onLike(chatLog, heartView);
                            }
                        }
                    }, 250);
                } else {
                    // Liking plays the click animation with dismissal blocked, dismisses after
                    // 1100ms, and reports onLike another 250ms later, about 1350ms after the tap.
                    AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.heart_click1);
                    heartView.setBackground(animationDrawable);
                    animationDrawable.start();
                    canDismiss = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onLike(chatLog, heartView);
                                    }
                                }
                            }, 250);
                        }
                    }, 1100);
                }
            }
        });

        // Logged-out logs still get the heart view added and animated, but it is hidden.
        heartView.setVisibility(chatLog.isLogout() ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the creator item when the log has no reply content id, belongs to a theater group
     * chat, or is neither trainable nor chosen. Otherwise it fetches the creator by the log's uuid
     * and shows the creator's nick with a © mark. A failed request leaves the item's text from the
     * layout.
     */
    private void loadSourceUser() {
        if (chatLog.getReply_content_id() == 0 || chatLog.isTheaterGroupChat() || (!chatLog.canTrain() && !chatLog.isChoose())) {
            creatorItem.setVisibility(View.GONE);
            return;
        }
        creatorItem.setVisibility(View.VISIBLE);
        RetrofitManager.getInstance().getAuthApi().getCreatorInfo(String.valueOf(chatLog.getUuid()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<User>() {
                    @Override
                    protected void onFailure(String msg) {

                    }

                    @Override
                    protected void onSuccess(User result) {
                        creatorItem.setMainText(String.format("语料来源：%s", "©" + result.nick));
                    }
                });
    }

    private void dismissIfAllowed(View view) {
        if (canDismiss) {
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // While the like animation blocks dismissal, every key event, including back, is consumed.
        if (!canDismiss) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Like the other menu handlers, it dismisses before calling the listener, so the listener acts
     * with the menu already closed.
     */
    private void onEditClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onExclusiveEdit(chatLog);
        }
    }

    private void onAddCorpusClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onAddCorpus(chatLog);
        }
    }

    /**
     * Checks canTrain again and requires at least one UStar counted for the log's user_id; if
     * either fails, it shows a toast and keeps the dialog open.
     */
    private void onCreateTrainClick(View view) {
        if (!chatLog.canTrain()) {
            ToastUtils.showToast("当前语料不可以创作");
            return;
        }
        if (HelperRegistry.getUStarRepository().countUserStars(chatLog.user_id) == 0) {
            ToastUtils.showMessage("你没有好友无法创作哦，快去添加好友吧");
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onTrain(chatLog);
        }
    }

    /**
     * Same checks as the train item, but reports onExclusiveTrain.
     */
    private void onExclusiveTrainClick(View view) {
        if (!chatLog.canTrain()) {
            ToastUtils.showToast("当前语料不可以创作");
            return;
        }
        if (HelperRegistry.getUStarRepository().countUserStars(chatLog.user_id) == 0) {
            ToastUtils.showMessage("你没有好友无法创作哦，快去添加好友吧");
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onExclusiveTrain(chatLog);
        }
    }

    private void onDeleteClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onDelete(chatLog);
        }
    }

    /**
     * Re-checks canBlack, showing a toast and keeping the dialog open when it is false.
     */
    private void onBlackListClick(View view) {
        if (!chatLog.canBlack()) {
            ToastUtils.showToast("当前语料不可以拉黑");
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onBlackList(chatLog);
        }
    }

    private void onUploadPictureClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onUploadPicture(chatLog);
        }
    }

    /**
     * Bypasses the listener entirely: it builds a ComplainChatLog from the log and starts the
     * complaint screen with the stored context.
     */
    private void onComplaintClick(View view) {
        dismiss();
        ComplainCommentOrPostActivity.Companion.start(context, new ComplainChatLog().setParams(chatLog));
    }
}
