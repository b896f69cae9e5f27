/*
 * Plays one video described by a chat log passed in the launching intent and wires the player
 * controller's like, share, signature and title buttons. initView creates the controller and its
 * click handlers. initListener2 uses that controller to read the intent extras, parse the chat
 * log's JSON value into the video info, start playback and ask the presenter for the signature and
 * like state. Those results come back through onSignatureLoaded and onChatLogLoaded into the
 * shared fields replyVideo, signature and chatLog, which the click handlers read later. The like
 * and share paths return early while their field is still null. Lifecycle callbacks pause, resume
 * and release the player, and destroy dismisses any dialog still showing.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.ReplyVideo;
import com.ralteto.mobile.hhjz.event.ChatImageEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.common.contract.PlayVideoContract;
import com.ralteto.mobile.hhjz.ui.common.dialog.AddSignatureDialog;
import com.ralteto.mobile.hhjz.ui.common.dialog.SavePictureDialog;
import com.ralteto.mobile.hhjz.ui.common.presenter.PlayVideoPresenter;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.flower.helper.ShareHelper;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.EditCreatorActivity;
import com.ralteto.mobile.hhjz.ui.train.bean.Signature;
import com.ralteto.mobile.hhjz.ui.train.bean.SignatureWrapper;
import com.ralteto.mobile.hhjz.video.controller.PlayVideoController;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import kotlin.Unit;

/**
 * 播放视频
 */

public class PlayVideoActivity extends MvpBaseActivity<PlayVideoPresenter> implements PlayVideoContract.PlayVideoView{
    public static final String EXTRA_CHATLOG_VIDEO = "chatlog_video";
    public static final String EXTRA_IS_SHOW_LIKE_BTN = "is_show_like_btn";
    public static final String DEFAULT_VIDEO_URL = "https://cdn.example/sample-video-1582599519892.MOV";
    /**
     * Matched in onActivityResult so that only a successful return from the creator editor shows
     * the submission toast.
     */
    private static final int REQUEST_CODE_EDIT_CREATOR = 817;//编辑视频作者信息request code
    @BindView(R.id.video_view)
    VideoView videoView;

    private PlayVideoController playVideoController;
    /**
     * Parsed from the intent chat log's value. It stays null when the extra is missing or the JSON
     * does not parse, and sharing then does nothing.
     */
    private ReplyVideo replyVideo;
    /**
     * Set by onSignatureLoaded and used for the share link and the signature dialog; it may still
     * be null when either is opened.
     */
    private Signature signature;
    /**
     * The chat log returned by the presenter, not the one from the intent. Like clicks are ignored
     * until it arrives.
     */
    private ChatLog chatLog;
    private ShareHelper shareHelper;
    /**
     * Both dialogs are created on first use and reused; onDestroy clears them only if they are
     * showing.
     */
    private SavePictureDialog shareDialog;
    private AddSignatureDialog addSignatureDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_play_video;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public PlayVideoPresenter createPresenter() {
        return new PlayVideoPresenter();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        shareHelper = new ShareHelper(this);
        playVideoController = new PlayVideoController(this);
        videoView.setVideoController(playVideoController);
        // Set on the manager's shared instance rather than on this view.
        VideoViewManager.instance().setPlayOnMobileNetwork(false);
        playVideoController.setOnVideoClickListener(new PlayVideoController.VideoClickListener() {
            @Override
            public void onLikeClick() {
                // like
                if(chatLog == null){
                    return;
                }
                // If the log is already liked, the icon is reset to unliked at once. Otherwise the
                // heart animation is swapped in and started, so heart_click4 must be an
                // animation-list for the cast above it to hold.
                if(HelperRegistry.getChatLogHelper().hasLikedChatLog(chatLog)){
                    // 点击过喜欢
                    playVideoController.setImgLike(false);
                }else{
                    // 未点击过喜欢
                    AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.heart_click4);
                    playVideoController.setImgLikeDrawable(animationDrawable);
                    animationDrawable.start();
                }
                // 发送点赞/取消点赞事件
                ChatImageEvent chatImageEvent = new ChatImageEvent(chatLog.isLike() ? "cancelLike" : "like", chatLog);
                EventBusHelper.postEvent(chatImageEvent);
            }

            @Override
            public void onShareClick() {
                // 点击了分享
                showShareDialog();
            }

            @Override
            public void onOriginalClick() {
                //点击了添加署名
                showSignatureDialog();
            }

            @Override
            public void onTitleClick(String url) {
                // 打开网页
               Bundle bundle = new Bundle();
               bundle.putString(BrowserActivity.URL_KEY, url);
               // The URL travels under BrowserActivity.URL_KEY to the router's "openWebPage"
               // route.
               NativePageRouter.openPage(PlayVideoActivity.this, "openWebPage", bundle);
            }
        });
    }

    @Override
    protected void initListener2() {
        // Without this extra the screen stays empty, with the controller left in its defaults.
        ChatLog temp = (ChatLog) getIntent().getSerializableExtra(EXTRA_CHATLOG_VIDEO);
        if(temp == null){
            return;
        }
        // The like button is shown unless the caller passes false.
        boolean like = getIntent().getBooleanExtra(EXTRA_IS_SHOW_LIKE_BTN, true);
        playVideoController.setLikeVisible(like);
        replyVideo = JsonUtils.fromJson(temp.value, ReplyVideo.class);
        // A null parse result stops before playback and before both presenter loads.
        if(replyVideo == null){
            // 没有视频信息则不播放
            return;
        }
        videoView.setUrl(replyVideo.video_src);
        playVideoController.setTitle(replyVideo.title);
        playVideoController.showDataUsage(replyVideo.video_size);
        // Playback starts before the loads below, so the video does not wait on the signature or
        // like lookups.
        videoView.start();
        // The signature is looked up by the video's source URL.
        presenter.loadSignature(replyVideo.video_src);  // 加载署名
        presenter.loadChatLog(temp); // 加载点赞信息
    }

    @Override
    public void onChatLogLoaded(ChatLog chatLog) {
        this.chatLog = chatLog;
        // A null chat log shows the unliked icon.
        playVideoController.setImgLike(chatLog != null && chatLog.isLike());
    }

    @Override
    public void onSignatureLoaded(SignatureWrapper signatureWrapper) {
        // A null wrapper keeps the current signature, which is null until a load succeeds, so the
        // share link stays empty.
        if(signatureWrapper == null){
            return;
        }
        this.signature = signatureWrapper.info;
        playVideoController.setSignature(signature);
    }

    @Override
    public void onBackPressedSupport() {
        // The player gets the back press first, and the activity handles it only when the player
        // returns false.
        if (!videoView.onBackPressed()) {
            super.onBackPressedSupport();
        }
    }

    /**
     * 展现视频署名引导页面
     */
    private void showSignatureDialog(){
        // Opening is skipped while the dialog is already visible.
        if(addSignatureDialog != null && addSignatureDialog.isShowing()){
            // 正在显示中不弹框
            return;
        }
        if(addSignatureDialog == null){
            addSignatureDialog = new AddSignatureDialog(this, 2, () -> openEditCreator());
        }
        addSignatureDialog.show();
        // The signature is refreshed on each show, so one loaded after the first opening appears;
        // it can be null.
        addSignatureDialog.updateUploaderAndCreator(signature);

    }

    /**
     * Returns Unit to fit the dialog's Kotlin callback type, and the editor's result arrives in
     * onActivityResult.
     */
    private Unit openEditCreator() {
        // An empty URL is sent when no video info was parsed.
        String videoSrc = replyVideo != null ? replyVideo.video_src : "";
        Intent intent = new Intent(PlayVideoActivity.this, EditCreatorActivity.class);
        intent.putExtra("media_type", 2); // 署名类型 2：视频
        intent.putExtra("mediaUrl", videoSrc);
        startActivityForResult(intent, REQUEST_CODE_EDIT_CREATOR);
        return null;
    }

    private void showShareDialog(){
        if(shareDialog == null){
            shareDialog = new SavePictureDialog(this, true);
        }
        shareDialog.show();
        // The listener is replaced on every show and reads the fields at selection time, so a
        // signature that loads while the dialog is open still supplies the link.
        shareDialog.setOptionListener(new SavePictureDialog.OptionListener() {
            @Override
            public void onOptionSelected(int which) {
                if(replyVideo == null){
                    return;
                }
                // The link is empty until a signature is loaded, for example when the load
                // returned null.
                String link = signature != null ? signature.getShare_link() : "";
                // Options not listed here do nothing.
                switch (which){
                    case SavePictureDialog.OPTION_TWO:
                        // 微信
                        shareHelper.shareVideo(SHARE_MEDIA.WEIXIN, link, replyVideo.cover_src, replyVideo.title,replyVideo.mark);
                        break;
                    case SavePictureDialog.OPTION_THREE:
                        // QQ
                        shareHelper.shareVideo(SHARE_MEDIA.QQ, link, replyVideo.cover_src, replyVideo.title,replyVideo.mark);
                        break;
                    case SavePictureDialog.OPTION_FOUR:
                        //下载视频
                        StatisticsHelper.trackEvent(36);
                        HelperRegistry.getVideoHelper().downloadWithPermission(PlayVideoActivity.this, replyVideo.video_src, replyVideo.format);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_EDIT_CREATOR == requestCode) {
            // 编辑作者的操作返回
            // 提示用户提交成功，等待审核
            ToastUtils.show("提交成功！等待审核", true);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the player first, then dismisses and drops any dialog still visible. A hidden
        // dialog keeps its reference.
        videoView.release();
        if(addSignatureDialog != null && addSignatureDialog.isShowing()){
            addSignatureDialog.dismiss();
            addSignatureDialog = null;
        }
        if(shareDialog != null && shareDialog.isShowing()){
            shareDialog.dismiss();
            shareDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume run after the superclass callbacks and keep the player in step with the
        // activity's visibility.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }
}
