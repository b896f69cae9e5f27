/*
 * Shows a read-only preview of one submitted reply. It reads a reply id from the launching intent,
 * fetches that reply's detail over the network while a loading dialog is up, and then fills a
 * header row with the current user's avatar and the record text. After the header it appends one
 * inflated row per content child into replyContainer. replyContainer is assigned in initTitleBar
 * and used by every add*Item method, so the title bar setup has to have run before fetched data is
 * bound. Tapping a video row opens a full-screen player; tapping the header or any other row only
 * shows a toast.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.ReplyAudio;
import com.ralteto.mobile.hhjz.bean.ReplyImage;
import com.ralteto.mobile.hhjz.bean.ReplyText;
import com.ralteto.mobile.hhjz.bean.ReplyVideo;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.ImageSizeHelper;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageDetail;
import com.ralteto.mobile.hhjz.ui.train.activity.FullScreenVideoActivity;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class TrainPreviewActivity extends BaseActivity {

    /**
     * Rows are appended here in the same order as the detail's content list; assigned in
     * initTitleBar.
     */
    private LinearLayout replyContainer;
    /**
     * Created only when a valid id arrives, so it stays null if loading never starts; the
     * callbacks null-check it for that reason.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        initTitleBar();
    }

    @Override
    protected void initListener2() {
        // -1 marks "no id": a missing intent or a missing extra both leave it at -1, and then
        // nothing is fetched and no dialog is created.
        int id = -1;
        if(getIntent() != null){
            id = getIntent().getIntExtra(Constants.REPLY_CONTENT_ID,-1);
        }

        if (id == -1) {
            return;
        }
        loadingDialog = new LoadingDialog();
        loadReplyContent(id);
    }

    /**
     * Besides the title and back button, this also looks up replyContainer, which every row-adding
     * method depends on.
     */
    private void initTitleBar() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_right_btn = findViewById(R.id.tv_right_btn);
        replyContainer = findViewById(R.id.ll_reply);
        tv_title.setText("创作详情");
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);

        tv_right_btn.setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }


    private void loadReplyContent(int replyId) {
        // The dialog is shown before the request and dismissed in both onSuccess and onFailure.
        // dismissAllowingStateLoss avoids an exception if the result arrives after the activity
        // has saved its state.
        loadingDialog.show(getSupportFragmentManager(), "getReplyContent");
        RetrofitManager.getInstance().getAuthApi().getGuideRobotLikeMessageDetail(replyId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<MessageDetail>() {
                    @Override
                    protected void onFailure(String errMsg) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissAllowingStateLoss();
                        }
                        ToastUtils.showError(errMsg);
                    }

                    @Override
                    protected void onSuccess(MessageDetail data) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissAllowingStateLoss();
                        }
                        bindDetail(data);
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registers the subscription with the base activity through addDisposable,
                        // in addition to the callback's own handling.
                        addDisposable(d);
                    }
                });
    }

    /**
     * A null result leaves the screen empty; the dialog has already been dismissed by the caller.
     */
    private void bindDetail(@Nullable MessageDetail detail) {
        if (detail == null) {
            return;
        }
        bindRecordView(detail);
        addContentItems(detail);
    }

    /**
     * 显示规则记录信息（原始）
     */
    private void bindRecordView(@NonNull MessageDetail detail) {
        // The header avatar is the logged-in user's head image, not the star avatar used on the
        // content rows; the method returns early if the layout lacks this view.
        ImageView imgRecordAvatar = findViewById(R.id.img_user_avatar_record);

        if (imgRecordAvatar == null) {
            return;
        }

        String currentAvatar = CurrentUser.getCurrentUser().getHeadimage();
        ImageLoaderManager.withContext(this).asBitmap().setUrl(currentAvatar).setTransformation(new GlideCircleTransform(this)).setErrorResId(R.drawable.default_avatar).into(imgRecordAvatar);

        TextView tv_record_content = findViewById(R.id.tv_record_text);

        // Picks one of three texts: interaction records show emoji text, word-rule records show
        // the joined English words, and everything else shows the rule keywords.
        if (detail.isInteraction()) {
            // 获取表情文字
            tv_record_content.setText(detail.getEmojiText());

        } else if (detail.isWordRule()) {
            // 获取英语单词
            try {
                StringBuilder sb = new StringBuilder();
                // Joins with commas and no trailing comma, e.g. ["apple","pear"] gives
                // "apple,pear"; any exception here, such as a null list, falls back to the rule
                // keywords.
                for (int i = 0; i < detail.english_words.size(); i++){
                    sb.append(detail.english_words.get(i));
                    if(i<detail.english_words.size() - 1){
                        sb.append(",");
                    }
                }
                tv_record_content.setText(sb.toString());
            } catch (Exception ex) {
                tv_record_content.setText(detail.getRuleKeyWords());
            }
        } else {
            // 获取规则关键字
            tv_record_content.setText(detail.getRuleKeyWords());
        }
        findViewById(R.id.recordParent).setOnClickListener((v)->{
            ToastUtils.show("已提交的语料不可以更改啦");
        });
    }

    /**
     * 添加一系列的item
     */
    private void addContentItems(MessageDetail detail) {
        // A null or empty content list adds no rows; the header is still bound.
        List<MessageDetail.ChildBean> childBeans = detail.allContent;

        if (childBeans == null || childBeans.size() == 0) {
            return;
        }

        // A child matching none of the five type checks is skipped silently; aside rows are the
        // only ones built without an avatar.
        for (MessageDetail.ChildBean child : detail.allContent) {
            if (child.isText()) {
                addTextItem(detail.getStarAvatar(), child.getText(child.content));
            } else if (child.isImage()) {
                addImageItem(detail.getStarAvatar(),child.getImage(child.content));
            } else if (child.isAudio()) {
                addAudioItem(detail.getStarAvatar(),child.getAudio(child.content));
            } else if (child.isAside()) {
                addAsideItem(child.getText(child.content));
            } else if (child.isVideo()) {
                addVideoItem(detail.getStarAvatar(),child.getVideo(child.content));
            }
        }
    }

    /**
     * 添加文本item
     */
    private void addTextItem(String starAvatar,@Nullable ReplyText replyText) {
        if (replyText == null) {
            return;
        }
        // Inflated with a null parent, so the layout_* attributes on the item's root element are
        // not applied when it is added to the container.
        View item = LayoutInflater.from(this).inflate(R.layout.preview_item_text, null);
        loadAvatar(item,starAvatar);
        TextView tv = item.findViewById(R.id.reply_text_view);
        tv.setText(replyText.text);
        item.setOnClickListener((v)->{
            ToastUtils.show("已提交的语料不可以更改啦");
        });
        replyContainer.addView(item);
    }

    /**
     * 添加语音item
     */
    private void addAudioItem(String starAvatar,@Nullable ReplyAudio replyAudio) {
        if (replyAudio == null) {
            return;
        }
        View item = LayoutInflater.from(this).inflate(R.layout.preview_item_voice, null);
        loadAvatar(item,starAvatar);
        TextView tvDuration = item.findViewById(R.id.tv_reply_duration);
        try {
            // Splits a length in seconds into minutes and seconds, e.g. 75 gives "1'15''" and 42
            // gives "42''" because a zero minute part is omitted.
            int min = replyAudio.getLength() / 60;
            int second = replyAudio.getLength() % 60;
            String text = String.format("%s%d''", min == 0 ? "" : min + "'", second);
            tvDuration.setText(text);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        item.setOnClickListener((v)->{
            ToastUtils.show("已提交的语料不可以更改啦");
        });
        replyContainer.addView(item);
    }

    /**
     * 添加图片item
     */
    private void addImageItem(String starAvatar,@Nullable ReplyImage replyImage) {
        if (replyImage == null) {
            return;
        }
        View item = LayoutInflater.from(this).inflate(R.layout.preview_item_image, null);
        loadAvatar(item,starAvatar);
        ImageView imgReplyImage = item.findViewById(R.id.img_reply);
        // Both bounds are 150dp converted to pixels, and the same value is used as the thumbnail
        // width requested from the server.
        int imageSize = DensityUtils.dp2px(150.0F);
        ImageSizeHelper.resizeImageView(replyImage.width, replyImage.height, imageSize, imageSize, imgReplyImage);
        // A null or non-http source passes through unchanged; see buildThumbnailUrl.
        String imgUrl = buildThumbnailUrl(replyImage.img_src, imageSize);
        ImageLoaderManager.withContext(this).loadUrl(imgUrl).setErrorResId(R.drawable.chatlog_image_default).setTransformation(new GlideChatLogRoundTransform(20, imageSize)).into(imgReplyImage);
        item.setOnClickListener((v)->{
            ToastUtils.show("已提交的语料不可以更改啦");
        });
        replyContainer.addView(item);
    }

    /**
     * 添加旁白item
     */
    private void addAsideItem(@Nullable ReplyText replyText) {
        if (replyText == null) {
            return;
        }
        View item = LayoutInflater.from(this).inflate(R.layout.preview_item_aside, null);
        TextView tv = item.findViewById(R.id.reply_tv_aside);
        tv.setText(replyText.text);
        item.setOnClickListener((v)->{
            ToastUtils.show("已提交的语料不可以更改啦");
        });
        replyContainer.addView(item);
    }

    /**
     * 加载头像
     */
    private void loadAvatar(View itemView,String avatar) {
        // Layouts without an avatar view are tolerated; the row is still built.
        ImageView ivAvatar = itemView.findViewById(R.id.avatar);
        if(ivAvatar==null){
            return;
        }
        ImageLoaderManager.withContext(this).asBitmap().setUrl(avatar).setTransformation(new GlideCircleTransform(this)).setErrorResId(R.drawable.default_avatar).into(ivAvatar);
    }

    /**
     * 构造带图片宽度的链接
     */
    private String buildThumbnailUrl(String image_src, int width) {
        if (image_src == null) {
            return image_src;
        }

        // Only sources starting with "http:" or "https:" get "?imageView2/2/w/" plus the pixel
        // width appended. Any other string, including relative paths, is returned as is.
        if (image_src.startsWith("http:") || image_src.startsWith("https:")) {
            return image_src + "?imageView2/2/w/" + width;
        }

        return image_src;
    }

    /**
     * 添加视频item
     */
    private void addVideoItem(String starAvatar, @Nullable ReplyVideo replyVideo) {
        if (replyVideo == null) {
            return;
        }
        View item = LayoutInflater.from(this).inflate(R.layout.preview_item_video, null);
        ImageView avatar = item.findViewById(R.id.avatar);
        // Video rows load the avatar themselves, with a role placeholder and circleCrop, instead
        // of going through loadAvatar.
        ImageLoaderManager.withContext(this).loadUrl(starAvatar).setPlaceholderResId(R.drawable.role_place_holder).setErrorResId(R.drawable.role_place_holder).circleCrop().into(avatar);
        ImageView imgReplyVideo = item.findViewById(R.id.img_reply_video);
        ImageView imgVideoMask = item.findViewById(R.id.img_video_mask);
        // 规定显示框大小，以免显示不完全(底部遮罩也设置大小)
        int imageSize = DensityUtils.dp2px(150.0F);
        int width = replyVideo.width;
        int height = replyVideo.height;
        // A missing or non-positive dimension is replaced by the box size, so calcScaledHeight
        // always receives positive sizes.
        if (width <= 0) {
            width = imageSize;
        }

        if (height <= 0) {
            height = imageSize;

        }
        // Width is capped at the box size; for example, with a 450px box a 1080-wide video gets
        // 450. The height comes from calcScaledHeight using the original width and height.
        int target_width = Math.min(imageSize, width);
        int target_height = ImageSizeUtils.calcScaledHeight(width, height, target_width);
        // The cover and the mask get identical sizes, so the mask lies exactly over the cover.
        setViewSize(imgReplyVideo, target_width, target_height);
        setViewSize(imgVideoMask, target_width, target_height);
        ImageLoaderManager.withContext(this).loadUrl(replyVideo.cover_src).setPlaceholderResId(R.drawable.chatlog_image_default).setErrorResId(R.drawable.icon_video_default).setTransformation(new GlideChatLogRoundTransform(20, target_width)).into(imgReplyVideo);
        imgVideoMask.setImageResource(R.drawable.shape_video_mask);
        item.setOnClickListener(v->{
            // Passes the video's source, size and title to the full-screen player; this is the
            // only row whose tap does more than show a toast.
            FullScreenVideoActivity.Companion.startActivity(this, replyVideo.video_src, replyVideo.video_size, replyVideo.title);
        });
        replyContainer.addView(item);
    }

    /**
     * 设置view 大小 ，（有些 尺寸必须放在 layoutParams 里面才能生效）
     */
    private void setViewSize(@NonNull ImageView mediaView, int target_width, int heightByCalu) {
        // Changes the existing params in place. Both views passed in are children inside the
        // inflated row, so they carry params, and setLayoutParams makes the new size take effect.
        ViewGroup.LayoutParams layoutParams1 = mediaView.getLayoutParams();
        layoutParams1.height = heightByCalu;
        layoutParams1.width = target_width;
        mediaView.setLayoutParams(layoutParams1);
    }

    @Override
    protected int getLayoutId2() {
        // The base activity inflates this layout, which must contain every id looked up in
        // initTitleBar and bindRecordView.
        return R.layout.activity_train_preview;
    }
}
