/*
 * Shows the detail of one trained reply set. initView reads the record id from the intent, asks
 * TrainViewModel for the detail and observes it. initListener2 asks for the reduce reason and
 * observes it. When the detail arrives, the observer stores the wrapper, star and privacy flag,
 * shows the trigger keyword and calls bindWrapper. bindWrapper repacks each chat template into a
 * JSON string, and addContentByType routes that string to a text, aside, image/gif, video or audio
 * row builder. Audio rows share one lazily created VoiceController, which onPause and onStop pause
 * and stop. Deleting asks for confirmation, calls the delete API, posts the row's list positions
 * in a StatusFlagsEvent and finishes.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.event.StatusFlagsEvent;
import com.ralteto.mobile.hhjz.event.TheaterCreatePreviewDataEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentItem;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;
import com.ralteto.mobile.hhjz.ui.train.widget.ReviewResponseView;
import com.ralteto.mobile.hhjz.ui.viewmodel.TrainViewModel;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调教详情
 */
public class TrainRecordDetailActivity extends BaseActivity {

    /**
     * Extra names for the launch intent. startWithOptions writes the record id, the last-content
     * flag, the type, both positions and the delete flag under these keys.
     */
    public static final String EXTRA_KEYWORD = "intent_keyword";
    public static final String EXTRA_IS_LAST_CONTENT = "intent_is_last_content";
    public static final String EXTRA_TARGET_TYPE = "intent_target_type";
    public static final String EXTRA_PARENT_POSITION = "intent_parent_position";
    public static final String EXTRA_CHILD_POSITION = "intent_child_position";
    public static final String EXTRA_ALLOW_DELETE = "intent_allow_delete";
    public static final String EXTRA_GTPL_ID = "intent_gtpl_id";
    public static final String EXTRA_RECORD = "intent_record";
    private LinearLayout contentLayout;
    private ReviewResponseView reviewResponseView;
    private TextView tvRight;
    /**
     * Chooses which message the delete dialog shows: the one warning that the rule goes too, or
     * the plain one.
     */
    private boolean isLastContent;
    /**
     * Sent back as StatusFlagsEvent.rows after a successful delete, together with childPosition as
     * columns.
     */
    private int parentPosition;
    private int childPosition;
    private int targetType;
    // 保存删除权限
    private boolean allowDelete = false;
    //当前正在播放的语音
    private VoiceController voiceController;
    /**
     * Created on the first delete tap and reused for later taps.
     */
    private TipDialog tipDialog;
    /**
     * Record id used by the detail, reason and delete requests. It stays "" only if the activity
     * has no intent; getStringExtra returns null when the extra is absent.
     */
    private String gtplId = "";
    private TrainViewModel viewModel;
    /**
     * Built from the wrapper's friend when the detail arrives. It supplies the head image for
     * every row and the argument for converting chats to preview entities, so it is null before
     * then.
     */
    private UStar star;
    /**
     * Copied from the detail and sent as StatusFlagsEvent.enabled after a delete.
     */
    private boolean isPrivate;
    /**
     * Latest detail from the ViewModel. Both plus-button handlers read its chat list when tapped.
     */
    private TrainListWrapper trainListWrapper;
    // 用于限制scrollview高度，防止出现整个页面高度超出屏幕高度
    private NestedScrollView scrollView;

    //播放回复的语音并显示动画
    private void playVoice(int position, ImageView voiceImg, String content) {
        // The row's content is the JSON string built in bindWrapper. An empty or null content, or
        // a missing icon, returns before the controller is created.
        try {
            if (voiceImg == null || content == null || TextUtils.isEmpty(content)) {
                return;
            }
            // One controller serves every audio row. It is created on the first play, and onPause,
            // onStop and the row taps read it through this field.
            if (voiceController == null) {
                voiceController = new VoiceController(this);
            }
            String voiceUrl = "";
            // contains is a substring test on the raw JSON, not a key lookup. When it fails,
            // voiceUrl stays "" and is still passed to playUrl.
            if (content.contains("audio_src")) {
                JSONObject tmpJson = new JSONObject(content);
                voiceUrl = tmpJson.getString("audio_src");
            }
            // Loaded on every call, so the callback below starts and stops the animation object
            // that belongs to this tap.
            AnimationDrawable voiceAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_anim);
            // A new callback replaces the previous one on each play. onReady puts the animation on
            // this row's icon, and error, finish, pause and stop all restore the static voice
            // icon.
            voiceController.setCallback(new VoiceController.VoiceCallback() {
                @Override
                public void onReady() {
                    startVoiceAnimation(voiceImg, voiceAnim);
                }

                @Override
                public void onProgress(int cur, int total) {

                }

                @Override
                public void onError(String msg) {
                    stopVoiceAnimation(voiceAnim, voiceImg);
                }

                @Override
                public void onFinish() {
                    stopVoiceAnimation(voiceAnim, voiceImg);
                }

                @Override
                public void onPause() {
                    stopVoiceAnimation(voiceAnim, voiceImg);
                }

                @Override
                public void onStop() {
                    stopVoiceAnimation(voiceAnim, voiceImg);
                }
            });
            // The row index goes to the controller along with the URL.
            voiceController.playUrl(position, voiceUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //开始语音动画
    private void startVoiceAnimation(ImageView voiceImg, AnimationDrawable voiceAnim) {
        // The icon is swapped to the animation first, so the animation is visible once it starts;
        // the isRunning check keeps a running animation from being restarted.
        if (voiceImg != null) {
            voiceImg.setImageDrawable(voiceAnim);
        }
        if (voiceAnim != null && !voiceAnim.isRunning()) {
            voiceAnim.start();
        }
    }

    //停止语音动画
    private void stopVoiceAnimation(AnimationDrawable voiceAnim, ImageView voiceImg) {
        // Stops the animation and then puts back the static icon, reversing startVoiceAnimation.
        if (voiceAnim != null && voiceAnim.isRunning()) {
            voiceAnim.stop();
        }
        if (voiceImg != null) {
            voiceImg.setImageResource(R.drawable.voice);
        }
    }

    //设置图片view的大小
    private void setViewSize(ImageView imageView, int width, int height) {
        // The cast needs the image's parent to be a RelativeLayout; any other parent throws
        // ClassCastException. Width and height are in pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Opens the detail with defaults: not the last content, type 0, both positions 0 and the
     * delete button hidden.
     */
    public static void start(Activity activity, String gtpl_id) {
        startWithOptions(activity, gtpl_id, false, 0, 0, 0, false);
    }

    /**
     * Packs every option into extras under the EXTRA_ keys; initView and initListener2 read them
     * back.
     */
    public static void startWithOptions(Activity activity, String gtpl_id, boolean isLastContent, int type, int parentPosition, int childPosition, boolean allowDelete) {
        Intent intent = new Intent(activity, TrainRecordDetailActivity.class);
        intent.putExtra(EXTRA_GTPL_ID, gtpl_id);
        intent.putExtra(EXTRA_IS_LAST_CONTENT, isLastContent);
        intent.putExtra(EXTRA_TARGET_TYPE, type);
        intent.putExtra(EXTRA_PARENT_POSITION, parentPosition);
        intent.putExtra(EXTRA_CHILD_POSITION, childPosition);
        intent.putExtra(EXTRA_ALLOW_DELETE, allowDelete);
        activity.startActivity(intent);
    }

    /**
     * Needs tvRight to be assigned, which is why initView calls it only after the findViewById
     * lookup.
     */
    private void initListener() {
        findViewById(R.id.title_left_clickArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        findViewById(R.id.rl_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens a fixed article page through the router's web-page route.
                bundle.putString(BrowserActivity.URL_KEY, "https://m.sample-app.example/article/webshow/3");
                NativePageRouter.openPage(TrainRecordDetailActivity.this, "openWebPage", bundle);

            }
        });
    }

    /**
     * The dialog is built once, but its message is set on every call. The confirm listener is
     * attached after show and replaced on each call.
     */
    private void showDeleteDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setPositiveText("确定", true);
            tipDialog.setNegativeText("取消", true);
        }
        if (isLastContent) {
            tipDialog.setMessage("这是最后一条回复了,删除后规则<br>也将一并删除哦,确定吗?</br>");
        } else {
            tipDialog.setMessage("确定删除该回复内容?");
        }
        tipDialog.show(getSupportFragmentManager(), tipDialog.getClass().getName());
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String msg) {
                //确定删除回复
                RetrofitManager.getInstance().getAuthApi().deleteGuideContent(gtplId)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new HttpResultCallback<DataResult>() {
                            @Override
                            protected void onFailure(String msg) {
                                // On failure the server message is shown and the screen stays
                                // open.
                                ToastUtils.show(msg);
                            }

                            @Override
                            protected void onSuccess(DataResult results) {
                                ToastUtils.show("删除成功");
                                // rows and columns carry the positions passed in at launch, and
                                // enabled carries the privacy flag from the detail. The event is
                                // posted before finish.
                                StatusFlagsEvent statusFlagsEvent = new StatusFlagsEvent();
                                statusFlagsEvent.rows = parentPosition;
                                statusFlagsEvent.columns = childPosition;
                                statusFlagsEvent.enabled = isPrivate;
                                EventBusHelper.postEvent(statusFlagsEvent);
                                finish();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }
                        });
            }
        });
    }

    /**
     * 添加aside样式
     */
    private void addAsideView(String content, boolean b) {
        // The aside row shows only the "text" value. If parsing throws, the exception is caught
        // before addView, so no row is added.
        View view = null;
        try {
            view = LayoutInflater.from(this)
                    .inflate(R.layout.layout_review_reply_aside_content, contentLayout, false);
            TextView replyAsideTv = view.findViewById(R.id.reply_tv_aside);
            // A substring check on the whole JSON string. When the text is missing, the row stays
            // empty but is still added.
            if (content.contains("text")) {
                JSONObject tmpJson = new JSONObject(content);
                String text = tmpJson.getString("text");
                replyAsideTv.setText(text);
            }
            bindAsideReplyPlus(view, b);
            contentLayout.addView(view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加gif，这里和图片类型没啥区别
     */
    private void addImageView(boolean isReplyGif, String content, String headImgUrl, boolean showReplyPlus) {
        // Builds an image row for both "image" and "gif"; isReplyGif only changes the width cap. A
        // JSONException skips addView, so a bad payload adds no row.
        View view = null;
        try {
            view = LayoutInflater.from(this)
                    .inflate(R.layout.layout_review_reply_image, contentLayout, false);

            ImageView replyImg = view.findViewById(R.id.img_reply);
            ImageView headImg = view.findViewById(R.id.iv_avatar_reply_image);

            ImageLoaderManager.withContext(this)
                    .loadUrl(headImgUrl)
                    .setTransformation(new CircleCrop())
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .setErrorResId(R.drawable.role_place_holder)
                    .into(headImg);

            String imgUrl = "";
            // Fallback size of 146 dp for each side, used when the JSON has no width or height
            // key.
            int width = DensityUtils.dp2px(146);
            int height = DensityUtils.dp2px(146);

            if (content.contains("img_src")) {
                JSONObject tmpJson = new JSONObject(content);
                imgUrl = tmpJson.getString("img_src");
            }

            if (content.contains("width")) {
                JSONObject tmpJson = new JSONObject(content);
                width = tmpJson.getInt("width");
            }

            if (content.contains("height")) {
                JSONObject tmpJson = new JSONObject(content);
                height = tmpJson.getInt("height");
            }
            // Display width is the smaller of the cap and the source width. At density 3, an
            // image's cap is dp2px(160) = 480 px, so a 1080-wide source shows 480 wide and a
            // 300-wide source keeps 300. calcScaledHeight then gets the source size and this
            // width.
            int maxWidth = isReplyGif ? DensityUtils.dp2px(150) : DensityUtils.dp2px(160);
            maxWidth = Math.min(maxWidth, width);
            int scaledHeight = ImageSizeUtils.calcScaledHeight(width, height, maxWidth);
            setViewSize(replyImg, maxWidth, scaledHeight);

            // Final copy so the click listener below can capture the URL.
            final String replyImgUrl = imgUrl;
            // The same rounded transform is given to the WebP decoder and the static loader, so
            // animated WebP and other images are clipped alike. It is built with the display
            // width.
            GlideChatLogRoundTransform glideRoundTransform = new GlideChatLogRoundTransform(20, maxWidth);
            ImageLoaderManager.withContext(this)
                    .loadUrl(replyImgUrl)
                    .setPlaceholderResId(R.drawable.chatlog_image_default)
                    .setErrorResId(R.drawable.chatlog_image_default)
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    
                    .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(glideRoundTransform))
                    .setTransformation(glideRoundTransform)
                    .into(replyImg);
            replyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image opens it full size in a photo dialog.
                    new PhotoViewDialog(TrainRecordDetailActivity.this, replyImgUrl, false, false).showDialog();
                }
            });
            bindReplyPlus(view, showReplyPlus);
            contentLayout.addView(view);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加文本内容
     */

    private void addTextView(String content, String headImgUrl, boolean showReplyPlus) {
        // Text row: the head image is loaded as a circle, and the JSON "text" value, if present,
        // becomes the bubble text.
        View view = null;
        try {
            view = LayoutInflater.from(this)
                    .inflate(R.layout.layout_review_reply_text_content, contentLayout, false);
            TextView replyContentTv = view.findViewById(R.id.reply_text_view);
            ImageView headImg = view.findViewById(R.id.iv_avatar_reply_content);
            //加载头像
            ImageLoaderManager.withContext(this).loadUrl(headImgUrl)
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .setErrorResId(R.drawable.role_place_holder)
                    .circleCrop()
                    .into(headImg);

            if (content.contains("text")) {
                JSONObject tmpJson = new JSONObject(content);
                replyContentTv.setText(tmpJson.getString("text"));
            }
            // With the plus button shown, the text width is limited to the cached screen width
            // minus 155 dp. At density 3 on a 1080 px screen, that is 1080 - 465 = 615 px.
            if (showReplyPlus) {
                //显示加号时限制文本最大宽度
                replyContentTv.setMaxWidth(ScreenUtil.getCachedScreenWidth() - DensityUtils.dp2px(155));
            }
            bindReplyPlus(view, showReplyPlus);
            contentLayout.addView(view);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加视频内容
     */
    private void addVideoView(String content, String headImgUrl, boolean showReplyPlus) {
        // Unlike the other builders, this one reads its keys directly, so a missing width, height,
        // cover, URL, size or title throws. The catch then shows the exception as a toast, and the
        // row is not added.
        View view = null;
        try {
            view = LayoutInflater.from(this)
                    .inflate(R.layout.layout_review_reply_video, contentLayout, false);
            ImageView headImg = view.findViewById(R.id.iv_avatar_reply_image);
            //加载头像
            ImageLoaderManager.withContext(this).loadUrl(headImgUrl)
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .setErrorResId(R.drawable.role_place_holder)
                    .circleCrop()
                    .into(headImg);

            ImageView videoImg = view.findViewById(R.id.img_reply_video);
            ImageView videoMaskImg = view.findViewById(R.id.img_video_mask);
            // The width cap is 150 dp, the same as for gif rows. The cover and the mask overlay
            // get the same size, so the mask covers the cover exactly.
            int maxWidth = DensityUtils.dp2px(150);
            JSONObject jsonObject = new JSONObject(content);
            maxWidth = Math.min(maxWidth, jsonObject.getInt("width"));
            int scaledHeight = ImageSizeUtils.calcScaledHeight(jsonObject.getInt("width"), jsonObject.getInt("height"), maxWidth);
            setViewSize(videoImg, maxWidth, scaledHeight);
            setViewSize(videoMaskImg, maxWidth, scaledHeight);
            /**
             * 封面图片
             */
            final String coverImg = jsonObject.getString("cover_src");
            /**
             * 视频链接
             */
            final String videoUrl = jsonObject.getString("video_src");
            /**
             * 视频大小
             */
            final int videoSize = jsonObject.getInt("video_size");
            /**
             * 视频标题
             */
            final String videoTitle = jsonObject.getString("title");

            GlideChatLogRoundTransform glideRoundTransform = new GlideChatLogRoundTransform(20, maxWidth);
            //显示图片封面
            ImageLoaderManager.withContext(this).loadUrl(coverImg)
                    .setPlaceholderResId(R.drawable.chatlog_image_default)
                    .setErrorResId(R.drawable.icon_video_default)
                    .setTransformation(glideRoundTransform)
                    .into(videoImg);
            videoMaskImg.setImageResource(R.drawable.shape_video_mask);
            //播放视频
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row opens the full-screen player with the video URL,
                    // size and title.
                    FullScreenVideoActivity.Companion.startActivity(TrainRecordDetailActivity.this, videoUrl, videoSize, videoTitle);
                }
            });
            bindReplyPlus(view, showReplyPlus);
            contentLayout.addView(view);
        } catch (JSONException e) {
            ToastUtils.show(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 添加音频内容,显示回复的语音时长
     */
    private void addAudioView(final int position, final String content, String headImgUrl, boolean showReplyPlus) {
        // position is the chat index from bindWrapper, and the controller receives it on play. The
        // length value is shown with a double prime appended, so 12 shows as 12''.
        View view = null;
        try {
            view = LayoutInflater.from(this)
                    .inflate(R.layout.layout_review_reply_voice, contentLayout, false);
            ImageView headImg = view.findViewById(R.id.iv_avatar_reply_voice);//头像
            TextView tvDuration = view.findViewById(R.id.tv_reply_duration);//音频时长
            //显示头像
            ImageLoaderManager.withContext(this).loadUrl(headImgUrl).circleCrop()
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .setErrorResId(R.drawable.role_place_holder)
                    .into(headImg);
            if (content.contains("length")) {
                JSONObject tmpJson = new JSONObject(content);
                tvDuration.setText(String.format("%d''", tmpJson.getInt("length")));
            }
            bindReplyPlus(view, showReplyPlus);
            // The row is added before the voice icon and player area are looked up. A parse
            // failure above therefore skips both adding the row and wiring the click.
            contentLayout.addView(view);
            final ImageView voiceImg = view.findViewById(R.id.img_voice);

            RelativeLayout rlAudioPlayer = view.findViewById(R.id.rl_audio_player);
            // The tap toggles playback. If the shared controller is playing anything, the tap
            // stops it; only a tap while nothing is playing starts this row.
            rlAudioPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceController != null && voiceController.isPlaying()) {
                        voiceController.stop();
                    } else {
                        playVoice(position, voiceImg, content);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置回复内容的加号样式
     */
    private void bindReplyPlus(View view, boolean hasReplyPlus) {
        // The plus area is shown or hidden by the flag. When it is shown, the line and heart
        // images are hidden and a gray reply icon on the reply background remains.
        LinearLayout replyPlusLayout = view.findViewById(R.id.reply_plus);
        replyPlusLayout.setVisibility(hasReplyPlus ? View.VISIBLE : View.GONE);
        if (hasReplyPlus) {
            ImageView plusLineImg = view.findViewById(R.id.reply_plus_line);
            ImageView heartImage = view.findViewById(R.id.img_heart_plus);
            plusLineImg.setVisibility(View.GONE);
            heartImage.setVisibility(View.GONE);
            ImageView replyPlusImg = view.findViewById(R.id.reply_plus_img);
            replyPlusLayout.setBackgroundResource(R.drawable.reply_bg_shape);
            replyPlusImg.setImageResource(R.drawable.icon_interaction_reply_gray);
            //点击进入预览创建界面
            ViewClickUtils.click(replyPlusImg, 500, new Function1<ImageView, Unit>() {
                @Override
                public Unit invoke(ImageView imageView) {
                    //进入预创建界面需要数据
                    TrainCreatePreviewActivity.Companion.routeActivity(TrainRecordDetailActivity.this);
                    // Converts every chat in the current detail, not just this row, with the
                    // current star.
                    List<TrainContentItem> trainContentItemList = trainListWrapper.getChats();
                    List theaterCreateContentEntityList = new ArrayList<>();
                    for (TrainContentItem trainContentItem : trainContentItemList) {
                        theaterCreateContentEntityList.add(trainContentItem.transformToTheaterCreateContentEntity(star));
                    }
                    EventBusHelper.postStickyEvent(new TheaterCreatePreviewDataEvent(theaterCreateContentEntityList));
                    return null;
                }
            });
        }

    }

    /**
     * 设置aside内容的加号样式
     */
    private void bindAsideReplyPlus(View view, boolean hasReplyPlus) {
        // Same as bindReplyPlus, except that aside rows get a white icon on the aside background.
        LinearLayout replyPlusLayout = view.findViewById(R.id.reply_plus);
        replyPlusLayout.setVisibility(hasReplyPlus ? View.VISIBLE : View.GONE);
        if (hasReplyPlus) {
            ImageView plusLineImg = view.findViewById(R.id.reply_plus_line);
            ImageView heartImage = view.findViewById(R.id.img_heart_plus);
            plusLineImg.setVisibility(View.GONE);
            heartImage.setVisibility(View.GONE);
            ImageView replyPlusImg = view.findViewById(R.id.reply_plus_img);
            replyPlusLayout.setBackgroundResource(R.drawable.shape_theater_aside_comment_count_white_bg);
            replyPlusImg.setImageResource(R.drawable.icon_interaction_reply_white);
            ViewClickUtils.click(replyPlusImg, 500, new Function1<ImageView, Unit>() {
                @Override
                public Unit invoke(ImageView imageView) {
                    //进入预创建界面需要数据
                    TrainCreatePreviewActivity.Companion.routeActivity(TrainRecordDetailActivity.this);
                    List<TrainContentItem> trainContentItemList = trainListWrapper.getChats();
                    List theaterCreateContentEntityList = new ArrayList<>();
                    for (TrainContentItem trainContentItem : trainContentItemList) {
                        theaterCreateContentEntityList.add(trainContentItem.transformToTheaterCreateContentEntity(star));
                    }
                    EventBusHelper.postStickyEvent(new TheaterCreatePreviewDataEvent(theaterCreateContentEntityList));


                    return null;
                }
            });
        }

    }

    /**
     * 按类型添加内容样式
     *
     * @param selectTpl 内容类型
     */
    private void addContentByType(String content, String headImgUrl,
                                  String selectTpl, boolean hasReplyPlus, int position) {
        // Only the five listed types add a row; any other type adds nothing. "gif" falls through
        // to "image" with isReplyGif true. A null type throws NullPointerException from the string
        // switch.
        switch (selectTpl) {
            case "aside":
                addAsideView(content, hasReplyPlus);
                break;
            case "audio":
                addAudioView(position, content, headImgUrl, hasReplyPlus);
                break;
            case "video":
                addVideoView(content, headImgUrl, hasReplyPlus);
                break;
            case "gif":
                //显示图片样式以及gif样式
            case "image":
                addImageView(selectTpl.equals("gif"), content, headImgUrl, hasReplyPlus);
                break;
            case "text":
                addTextView(content, headImgUrl, hasReplyPlus);
                break;
        }
    }

    /**
     * 获取并监听原因
     */
    private void observeReason() {
        // Starts the reason request and then observes the result. Each emitted map's "reason"
        // entry goes to setReviewMessage, which turns null into "".
        viewModel.getReduceReason(gtplId);
        viewModel.getReduceReason().observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> stringStringMap) {
                setReviewMessage(stringStringMap.get("reason"));
            }
        });
    }

    /**
     * Maps a template type to the field holding its source: the image URL for gif and image, the
     * text for text and aside, and the audio or video URL for those types. Any other type falls
     * back to the text.
     */
    private String getContentSource(ContTemplate template) {
        switch (template.type) {
            case "gif":
            case "image":
                return template.img_src;
            case "text":
            case "aside":
                return template.text;
            case "audio":
                return template.audio_src;
            case "video":
                return template.video_src;
        }
        return template.text;
    }

    /**
     * 界面主要绑定这个
     */
    private void bindWrapper(TrainListWrapper wrapper) {
        // Returns early on a null wrapper. Rows are appended in chat order to contentLayout, which
        // initView cleared once.
        if (wrapper == null) {
            return;
        }
        List<TrainContentItem> contentItemList = wrapper.getChats();
        if (contentItemList.size() > 0 && contentItemList != null && contentItemList.size() > 0) {
            for (int i = 0; i < contentItemList.size(); i++) {
                TrainContentItem trainContentItem = contentItemList.get(i);
                // Every template field is packed, whatever the type; each row builder reads only
                // the keys it needs.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("text", trainContentItem.getTemplate().text);
                jsonObject.addProperty("img_src", trainContentItem.getTemplate().img_src);
                //json要用jsonObject包装
                jsonObject.addProperty("width", trainContentItem.getTemplate().width);
                jsonObject.addProperty("height", trainContentItem.getTemplate().height);
                jsonObject.addProperty("audio_src", trainContentItem.getTemplate().audio_src);
                jsonObject.addProperty("length", trainContentItem.getTemplate().length);
                jsonObject.addProperty("video_src", trainContentItem.getTemplate().video_src);
                jsonObject.addProperty("title", trainContentItem.getTemplate().title);
                jsonObject.addProperty("video_size", trainContentItem.getTemplate().video_size);
                jsonObject.addProperty("cover_src", trainContentItem.getTemplate().cover_src);
                LogUtils.logDebug("wtf", jsonObject.toString());
                // The plus button appears when the item's select_tpl is non-empty. The index i
                // becomes the audio row position, and every row uses the star's head image.
                addContentByType(jsonObject.toString(), star.getHeadImg(), trainContentItem.getTemplate().type, !trainContentItem.getSelect_tpl().isEmpty(), i);
            }

        }
        // Posted, so the height check runs after the new rows have been laid out and the measured
        // height includes them.
        scrollView.post(() -> {
            adjustScrollHeight();
        });
    }

    /**
     * Null becomes "" before it reaches the review view.
     */
    private void setReviewMessage(String message) {
        message = message == null ? "" : message;
        reviewResponseView.setMessage(message);
    }

    private void adjustScrollHeight() {
        int maxContainerHeight = 0;
        int scrollViewActualHeight =scrollView.getMeasuredHeight();
        //最大高度为屏幕高度减去270dp
        maxContainerHeight = ScreenUtil.getScreenHeight() - DensityUtils.dp2px(270);
        // The height is only ever capped, never grown back. With a 2400 px screen at density 3,
        // the cap is 2400 - 810 = 1590 px. The cast needs the scroll view's parent to be a
        // FrameLayout.
        if (scrollViewActualHeight > maxContainerHeight) {
            FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams)scrollView.getLayoutParams();
            containerLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            containerLayoutParams.height = maxContainerHeight;
            scrollView.setLayoutParams(containerLayoutParams);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Pausing the activity pauses playback, and the callback then resets the playing row's
        // icon.
        if (voiceController != null) {
            voiceController.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the activity stops playback entirely.
        if (voiceController != null) {
            voiceController.stop();
        }

    }

    @Override
    protected int getLayoutId2() {
        // Layout that initView searches for the title bar, content list, scroll view and review
        // view.
        return R.layout.activity_train_record_detail;
    }

    @Override
    protected void initListener2() {
        // Reads the launch extras. This uses tvRight, so it depends on initView having already
        // run.
        isLastContent = getIntent().getBooleanExtra(EXTRA_IS_LAST_CONTENT, false);
        targetType = getIntent().getIntExtra(EXTRA_TARGET_TYPE, 0);
        parentPosition = getIntent().getIntExtra(EXTRA_PARENT_POSITION, 0);
        childPosition = getIntent().getIntExtra(EXTRA_CHILD_POSITION, 0);
        allowDelete = getIntent().getBooleanExtra(EXTRA_ALLOW_DELETE, false);
        ImageView ivAvatarQuestion = findViewById(R.id.iv_avatar_content_question);
        // The question side shows the signed-in user's head image, cropped to a circle.
        ImageLoaderManager.withContext(this)
                .loadUrl(CurrentUser.getCurrentUser().headimage)
                .setTransformation(new GlideCircleTransform())
                .into(ivAvatarQuestion);
        //控制删除是否显示
        tvRight.setVisibility(allowDelete ? View.VISIBLE : View.GONE);
        // Requests the reduce reason for gtplId, which initView has already set.
        observeReason();
    }

    @Override
    protected void initView() {
        // Reads the record id before creating the ViewModel, because both requests below need it.
        Intent intent = getIntent();
        if (intent != null) {
            //获取得到数据
            gtplId = intent.getStringExtra(EXTRA_GTPL_ID);
        }
        //创建viewModel来将livedata绑定到当前界面逻辑哪
        viewModel = new ViewModelProvider(this).get(TrainViewModel.class);
        // Starts the detail request and then registers the observer. Every emission rebinds the
        // keyword and appends rows.
        viewModel.getTrainDetail(gtplId);
        viewModel.getTrainList().observe(this, new Observer<TrainListWrapper>() {
            @Override
            public void onChanged(TrainListWrapper trainListWrapper) {
                TrainRecordDetailActivity.this.trainListWrapper = trainListWrapper;
                isPrivate = trainListWrapper.isPrivate();
                star = HelperRegistry.getUStarRepository().convertTrainStar(trainListWrapper.getFriend());
                String keyword = trainListWrapper.getTrigger_string();
                TextView tvKeyword = findViewById(R.id.tv_keywords);
                tvKeyword.setText(keyword);
                // An empty or null trigger string hides the whole keyword row.
                if (TextUtils.isEmpty(keyword)) {
                    findViewById(R.id.rl_keyword).setVisibility(View.GONE);
                }
                bindWrapper(trainListWrapper);
            }
        });
        //设置状态栏
        StatusBarUtils.adaptStatusBar((View) ((ConstraintLayout) findViewById(R.id.csl_top)).getParent());
        // The status-bar adjustment is applied to the parent of the top bar.
        TextView titleTv = findViewById(io.rong.imkit.R.id.tv_title);
        titleTv.setText("调教详情");
        tvRight = findViewById(R.id.tv_right);
        tvRight.setText("删除");
        tvRight.setTextColor(Color.parseColor("#ff6b54"));
        reviewResponseView = findViewById(R.id.review_response_view);
        contentLayout = findViewById(R.id.ll_content);
        // Clears whatever the layout put in the content list before bindWrapper adds rows.
        contentLayout.removeAllViews();
        scrollView = findViewById(R.id.ns_scroll_view);
        initListener();
    }
}
