/*
 * Shows one photo inside a pager with like, share, download, delete and signature controls, all
 * driven by the serializable PhotoItem2 passed in the fragment arguments. setupViews reads the
 * arguments, registers for EventBus events and builds the helpers, the signature dialog and the
 * top and bottom bars. initData then wires the listeners, starts the signature load, queries the
 * like state through an Rx chain and loads the image. Large images go to a subsampling view as a
 * cached file and others to a PhotoView. Like state lives in photoData.chatLog and currentChatLog,
 * both refreshed from the chat log helper, and EventBus is unregistered in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.ralteto.mobile.hhjz.R;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.ImageSaver;
import com.ralteto.mobile.hhjz.event.ChatImageEvent;
import com.ralteto.mobile.hhjz.event.ChatLogSelectEvent;
import com.ralteto.mobile.hhjz.event.ExitEvent;
import com.ralteto.mobile.hhjz.event.IdTextEvent;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.common.dialog.AddSignatureDialog;
import com.ralteto.mobile.hhjz.ui.common.dialog.DeleteDialog;
import com.ralteto.mobile.hhjz.ui.common.dialog.SavePictureDialog;
import com.ralteto.mobile.hhjz.ui.flower.helper.ShareHelper;
import com.ralteto.mobile.hhjz.ui.record.helper.SignatureView;
import com.ralteto.mobile.hhjz.ui.record.contract.PhotoViewContract;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.record.presenter.PhotoViewPresenter;
import com.ralteto.mobile.hhjz.ui.train.activity.EditCreatorActivity;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class PhotoViewFragment extends MvpBaseFragment<PhotoViewPresenter> implements PhotoViewContract.PhotoView2 {

    /**
     * Bundle key for the serialized PhotoItem2; newInstance writes it and readArguments reads it
     * back.
     */
    public static final String EXTRA_PHOTO_DATA = "photo_data";
    public static final String EXTRA_PHOTO_DATA_POSITION = "photo_data_position";
    /**
     * Request code for EditCreatorActivity, matched again in onActivityResult to show the
     * submission toast.
     */
    public static final int REQUEST_CODE_EDIT_CREATOR = 10001;

    private ImageView delete_img;
    private PhotoView photoView;
    private SubsamplingScaleImageView scaleImageView;
    private ImageView share_img;
    /**
     * Never null once readArguments has run, because it falls back to an empty PhotoItem2, so
     * later code dereferences it without checks.
     */
    private PhotoViewDialog.PhotoItem2 photoData;
    private ImageView portrait_img_download;
    private SignatureView signatureView;

    private ImageSaver imageSaver;
    private ShareHelper shareHelper;
    private AddSignatureDialog signatureDialog;

    private DeleteDialog deleteDialog;
    private SavePictureDialog actionDialog;
    private SavePictureDialog shareDialog;
    private ImageView img_like;
    /**
     * Chat log returned by the background batch query in loadLikeState; it stays null until that
     * query succeeds, and onLikeClick does nothing while it is null.
     */
    private ChatLog currentChatLog;
    /**
     * Index of this page in the viewer, sent back with the URL in IdTextEvent when the photo is
     * reported.
     */
    private int position;

    @Override
    public PhotoViewPresenter createPresenter() {
        return new PhotoViewPresenter();
    }

    @Override
    protected void setupViews(View view) {
        // Must run first, because every setup step below reads photoData.
        readArguments();
        EventBusHelper.register(this);

        // 基础UI初始化
        initBasicUI();
        View topView = findView(R.id.top_view);
        ConstraintLayout bottomView = findView(R.id.bottom_view);
        portrait_img_download = findView(R.id.portrait_img_download);

        // The helpers and dialogs need an Activity, so when the fragment is detached they are not
        // built and the bars are left unconfigured.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // 初始化辅助工具
            initUtilities(activity);

            // 初始化对话框
            initDialogs(activity);

            // 设置底部视图
            setupBottomView(bottomView);

            // 设置顶部视图
            setupTopView(topView);
        }
    }

    private void initBasicUI() {
        delete_img = findView(R.id.img_delete);
        photoView = findView(R.id.photoView);
        scaleImageView = findView(R.id.scaleImageView);
        share_img = findView(R.id.img_share);
        img_like = findView(R.id.img_like);
    }

    private void initUtilities(FragmentActivity activity) {
        shareHelper = new ShareHelper(activity);
        imageSaver = new ImageSaver(activity);
        signatureView = new SignatureView(activity);
    }

    private void initDialogs(FragmentActivity activity) {
        signatureDialog = new AddSignatureDialog(activity, 1, this::startEditCreator);
    }

    private void setupTopView(View topView) {
        topView.setVisibility(photoData.showDelete ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.dialog_item_phtotoview;
    }

    /**
     * Depends on setupViews having created signatureView and found the views, since the listeners
     * and the signature load use them directly.
     */
    @Override
    protected void initData() {
        // 设置点击监听器
        setupClickListeners();

        // Without a chat log the signature is loaded with target type -1 and an empty UUID.
        if (photoData.showBottom) {
            ChatLog chatLog = photoData.chatLog;
            int targetType = chatLog == null ? -1 : chatLog.getTarget_type();
            signatureView.loadSignature(targetType, photoData.url, chatLog == null ? "" : chatLog.getUUID());
        }

        // 加载点赞状态
        loadLikeState();

        // 加载照片
        loadPhoto();
    }

    private void setupClickListeners() {
        signatureView.setOnClickListener(this::onSignatureClick);
        portrait_img_download.setOnClickListener(this::onDownloadClick);
        share_img.setOnClickListener(this::onShareClick);
        delete_img.setOnClickListener(this::onDeleteClick);

        // A plain tap on either image view posts ExitEvent, so whoever hosts the pager can close
        // the viewer.
        photoView.setOnClickListener(view -> EventBusHelper.postEvent(new ExitEvent()));
        scaleImageView.setOnClickListener(view -> EventBusHelper.postEvent(new ExitEvent()));

        photoView.setOnLongClickListener(this::onPhotoLongClick);
        scaleImageView.setOnLongClickListener(this::onScaleImageLongClick);

        img_like.setOnClickListener(this::onLikeClick);
    }

    private void onSignatureClick(View view) {
        if (photoData.isEnableSignatureClick) {
            showSignatureDialog();
        }
    }

    private void onDownloadClick(View view) {
        StatisticsHelper.trackEvent(162);
        imageSaver.saveImageFromUrl(photoData.url);
    }

    private void onShareClick(View view) {
        StatisticsHelper.trackEvent(161);
        showShareDialog();
    }

    private void onDeleteClick(View view) {
        showRewardDialog();
    }

    /**
     * Returns false, so the long press is not consumed and the view's own long-press handling
     * still runs after the share dialog opens.
     */
    private boolean onPhotoLongClick(View view) {
        StatisticsHelper.trackEvent(163);
        if (photoData.showBottom) {
            showShareDialog();
        }
        return false;
    }

    private boolean onScaleImageLongClick(View view) {
        StatisticsHelper.trackEvent(163);
        if (photoData.showBottom) {
            showShareDialog();
        }
        return false;
    }

    /**
     * Only the icon and an event are handled here. The like is not toggled locally, so the
     * ChatImageEvent subscriber is expected to change the stored state.
     */
    private void onLikeClick(View view) {
        StatisticsHelper.trackEvent(160);
        if (currentChatLog == null) {
            return;
        }

        boolean isLiked = HelperRegistry.getChatLogHelper().hasLikedChatLog(currentChatLog);
        // An already-liked log shows the static unliked frame at once, and an unliked one plays
        // the heart animation. This is the opposite of the state read just above.
        if (isLiked) {
            img_like.setImageResource(R.drawable.heart_click4_00002);
        } else {
            AnimationDrawable drawable = (AnimationDrawable) getActivity().getResources()
                    .getDrawable(R.drawable.heart_click4);
            img_like.setImageDrawable(drawable);
            drawable.start();
        }

        // The action string follows currentChatLog.isLike(). The event carries the batch's first
        // log, the photo's own log and the icon, so a subscriber can update both logs and the
        // view.
        EventBusHelper.postEvent(new ChatImageEvent(
                currentChatLog.isLike() ? "cancelLike" : "like",
                currentChatLog, photoData.chatLog, img_like));
    }

    private void loadLikeState() {
        if (photoData.chatLog == null) {
            return;
        }

        // The database read runs inside Observable.create and the transformer from RxSchedulers
        // picks the threads. The disposable is handed to addDisposable so the base class can
        // cancel the query with the fragment.
        Observable
                .create((ObservableOnSubscribe<ChatLog>) this::queryChatLog)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<ChatLog>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        addDisposable(disposable);
                    }

                    @Override
                    protected void onSuccess(ChatLog chatLog) {
                        currentChatLog = chatLog;
                        // The icon shows liked if either the batch's first log or this photo's own
                        // log is liked, and shows unliked only when neither is.
                        if (chatLog != null && chatLog.isLike()) {
                            img_like.setImageResource(R.drawable.heart_click4_00040);
                            return;
                        }
                        if (photoData.chatLog != null && photoData.chatLog.isLike()) {
                            img_like.setImageResource(R.drawable.heart_click4_00040);
                        } else {
                            img_like.setImageResource(R.drawable.heart_click4_00002);
                        }
                    }

                    @Override
                    protected void onFailure(String s) {
                        LogUtils.logDebug("checkChatLogIsHeart", "onFailure:" + s);
                    }
                });
    }

    /**
     * Looks up the first chat log in the same batch as photoData.chatLog and emits it as the
     * single value.
     */
    private void queryChatLog(ObservableEmitter emitter) throws Exception {
        ChatLog chatLog = HelperRegistry.getChatLogHelper().getFirstChatLogByBatch(photoData.chatLog);
        emitter.onNext(chatLog);
    }


    private void loadPhoto() {
        if (photoData.isLarge) {
            photoView.setVisibility(View.GONE);
            scaleImageView.setVisibility(View.VISIBLE);
            // downloadOnly with DiskCacheStrategy.DATA keeps the original source bytes on disk and
            // returns them as a File, which the subsampling view can decode in tiles.
            Glide.with(this)
                    .downloadOnly()
                    .load(ImageUrlUtils.resolveUrl(photoData.url))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(new SimpleTarget<File>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onResourceReady(@NonNull File resource,
                                                    @Nullable Transition<? super File> transition) {
                            try {
                                // RGB_565 uses 2 bytes per pixel instead of 4, halving the memory
                                // of this full decode, which is only needed for the width and
                                // height.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                Bitmap scaledBitmap = BitmapFactory.decodeFile(resource.getPath(), options);
                                if (scaledBitmap != null) {
                                    // The initial scale comes from the bitmap size against the
                                    // cached screen size. ImageViewState starts the view at that
                                    // scale with center (0,0) and orientation 0.
                                    float scale = ImageSizeUtils.getScaleRatio(scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                                            ScreenUtil.getCachedScreenWidth(), ScreenUtil.getCachedScreenHeight());
                                    scaleImageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale, new PointF(0, 0), 0));
                                }
                            } catch (Exception e) {
                                LogUtils.logDebug("PhotoViewFragment", "loadPhoto large image failed:" + e);
                            }
                        }
                    });
        } else {
            scaleImageView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);

            // Formatted items go through ImageLoaderManager with the URL resolved by
            // ImageUrlUtils. Other items load the raw URL with Glide, but only while an Activity
            // is attached.
            if (photoData.format) {
                ImageLoaderManager.withContext(getActivity())
                        .loadUrl(ImageUrlUtils.resolveUrl(photoData.url))
                        .setPlaceholderResId(R.drawable.remarks)
                        .into(photoView);
            } else if (getActivity() != null) {
                Glide.with(getActivity())
                        .load(photoData.url)
                        .placeholder(R.drawable.remarks)
                        .into(photoView);
            }
        }
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    private void setupBottomView(ViewGroup bottom_view) {
        // The signature view is inserted at child index 0, below the other children. It is
        // anchored to the bottom-start of bottom_view with margins of 18dp and 22.5dp.
        // bottom_view's visibility is changed only in this branch.
        if (photoData.showSignature) {
            // 添加 签名视图
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dpToPx(18f);
            params.bottomMargin = DensityUtils.dpToPx(22.5f);
            params.startToStart = R.id.bottom_view;
            params.bottomToBottom = R.id.bottom_view;
            bottom_view.addView(signatureView, 0, params);
            bottom_view.setVisibility(photoData.showBottom ? View.VISIBLE : View.GONE);
        }
        share_img.setVisibility(photoData.showShare ? View.VISIBLE : View.GONE);
        // The download button shares the showShare flag with the share button.
        portrait_img_download.setVisibility(photoData.showShare ? View.VISIBLE : View.GONE);
        img_like.setVisibility(photoData.showLike ? View.VISIBLE : View.GONE);

        if (photoData.chatLog != null) {
            // Replaces the passed-in log with a fresh copy read by user id and chat UUID. If
            // nothing is found, chatLog becomes null and the icon below shows unliked.
            photoData.chatLog = HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(photoData.chatLog.user_id, photoData.chatLog.getChat_uuid());
        }
        img_like.setImageResource(photoData.chatLog != null && photoData.chatLog.isLike() ?
                R.drawable.heart_click4_00040 : R.drawable.heart_click4_00002);
        LogUtils.logDebug("PhotoViewFragment", "setBottomView");
    }

    /**
     * Returns a Kotlin Unit because it is passed as the AddSignatureDialog callback. The
     * callback's return value is null, not Unit.INSTANCE.
     */
    private Unit startEditCreator() {
        Intent intent = new Intent(getContext(), EditCreatorActivity.class);
        intent.putExtra("mediaUrl", photoData.url);
        startActivityForResult(intent, REQUEST_CODE_EDIT_CREATOR);
        return null;
    }

    private void reportPhoto() {
        // The deletion itself happens wherever IdTextEvent is handled. This fragment only reports
        // its position and the photo URL.
        EventBusHelper.postEvent(new IdTextEvent(position, photoData.url));
    }


    private void showSignatureDialog() {
        signatureDialog.show();
        // The signature is passed after show(), so the dialog is filled with the current value
        // each time it opens.
        signatureDialog.updateUploaderAndCreator(signatureView.getSignature());
    }

    private void showRewardDialog() {
        // The dialog is created on first use and reused. The delete listener is reset on every
        // show.
        if (deleteDialog == null) {
            deleteDialog = new DeleteDialog(getActivity());
        }
        deleteDialog.setDeleteListener(this::reportPhoto);
        deleteDialog.show();
    }

    private void showActionDialog() {
        if (actionDialog == null) {
            actionDialog = new SavePictureDialog(getActivity(), false);
        }
        actionDialog.show();
        // The option listener is attached after show() on each call. The action menu handles only
        // type 4, which saves the image.
        actionDialog.setOptionListener(this::onActionMenuClick);
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            // The `true` flag gives the share variant of SavePictureDialog. The action menu uses
            // `false`.
            shareDialog = new SavePictureDialog(getActivity(), true);
        }
        shareDialog.show();
        shareDialog.setOptionListener(this::onShareMenuClick);
    }

    private void onActionMenuClick(int type) {
        if (type == 4) {
            StatisticsHelper.trackEvent(36);
            imageSaver.saveImageFromUrl(photoData.url);
        }
    }

    private void onShareMenuClick(int type) {
        // Options: 1 shares the image as an emoji, passing the format flag; 2 and 3 share it to
        // two social platforms; 4 saves it. Any other value does nothing.
        switch (type) {
            case 1:
                shareHelper.shareEmoji(photoData.url, photoData.format);
                break;

            case 2:
                shareHelper.shareImage(photoData.url, SHARE_MEDIA.WEIXIN);
                break;

            case 3:
                shareHelper.shareImage(photoData.url, SHARE_MEDIA.QQ);
                break;

            case 4:
                StatisticsHelper.trackEvent(36);
                imageSaver.saveImageFromUrl(photoData.url);
                break;
        }
    }

    public static PhotoViewFragment newInstance(PhotoViewDialog.PhotoItem2 data, int position) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_PHOTO_DATA_POSITION, position);
        // PhotoItem2 is stored with putSerializable, so it and everything it holds, including its
        // ChatLog, must be Serializable.
        args.putSerializable(EXTRA_PHOTO_DATA, data);
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            photoData = (PhotoViewDialog.PhotoItem2) arguments.getSerializable(EXTRA_PHOTO_DATA);
            position = arguments.getInt(EXTRA_PHOTO_DATA_POSITION);
        }
        // Covers missing arguments and a null entry alike, so the rest of the fragment can read
        // photoData's flags without null checks.
        if (photoData == null) {
            photoData = new PhotoViewDialog.PhotoItem2();
        }
    }

    // 同一批次中其他消息的点赞状态变化时，重新读取本条消息并刷新点赞图标
    @Subscribe
    public void imageLikeChangeEvent(ChatLogSelectEvent event) {
        if (photoData.chatLog == null) {
            return;
        }

        // Events from other messages in the same batch trigger a re-read. An event for this
        // photo's own message is ignored.
        if (photoData.chatLog.getBatch_id().equals(event.log.getBatch_id())) {
            if (!photoData.chatLog.getChat_uuid().equals(event.log.getChat_uuid())) {
                photoData.chatLog = HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(photoData.chatLog.user_id, photoData.chatLog.getChat_uuid());
                // img_like is checked because this subscriber can be called before the views have
                // been found.
                if (img_like != null) {
                    img_like.setImageResource(photoData.chatLog != null && photoData.chatLog.isLike() ?
                            R.drawable.heart_click4_00040 : R.drawable.heart_click4_00002);
                }
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT_CREATOR:
                    // The toast needs both RESULT_OK and a non-null result Intent. The Intent's
                    // contents are not read.
                    if (data != null) {
                        ToastUtils.show("提交成功！等待审核", true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The signature dialog is dismissed before super.onDestroy so its window does not outlive
        // the Activity.
        if (signatureDialog != null && signatureDialog.isShowing()) {
            signatureDialog.dismiss();
        }
        super.onDestroy();
        if (signatureView != null) {
            signatureView.cancelLoad();
        }
        // Unregistering last stops ChatLogSelectEvent deliveries to a destroyed fragment.
        EventBusHelper.unregister(this);
    }

}
