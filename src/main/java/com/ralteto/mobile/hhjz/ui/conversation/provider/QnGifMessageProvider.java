/*
 * Renders GIF chat messages in a conversation list. It sizes the thumbnail from the message's
 * width and height, sets the upload, download and failure overlays from the message's direction,
 * progress and status, then either loads the local file as a rounded GIF or starts a download.
 * bindViewHolder lets the base provider bind first and then adds a role-name label read from the
 * message's JSON extra. A tap opens a photo preview over the non-destruct image and GIF messages
 * in the list. The overlay visibility set during binding is what onItemLongClick later reads to
 * decide whether to block long-press.
 */
package com.ralteto.mobile.hhjz.ui.conversation.provider;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.conversation.bean.CosplayExtra;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;
import com.ralteto.mobile.hhjz.widget.transform.Glide4CornerTransform;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider;
import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.ScreenUtils;
import io.rong.imkit.widget.CircleProgressView;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * GIFMessage 的展示：缩略图、上传/下载进度、角色名以及点击后的大图预览。
 */
public class QnGifMessageProvider extends GIFMessageItemProvider {

    /**
     * Thumbnail bounds in pixels. They are converted from 79dp and 120dp on first use, with the
     * context of the first measured view, and this provider instance reuses them afterwards.
     */
    private Integer minSize = null;
    private Integer maxSize = null;

    public QnGifMessageProvider() {
        // Turns off the base provider's progress display and content bubble, because
        // bindMessageContentViewHolder drives its own progress overlay.
        mConfig.showProgress = false;
        mConfig.showContentBubble = false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Destruct GIF messages are not claimed by this provider.
        return messageContent instanceof GIFMessage && !messageContent.isDestruct();
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder gifHolder, ViewHolder holder, GIFMessage gifMessage,
            UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Every overlay is hidden first, so a reused holder does not keep the progress or failure
        // state of the message it showed before.
        ImageView imageView = (ImageView) gifHolder.getView(R.id.rc_img);

        measureLayoutParams(imageView, gifMessage.getWidth(), gifMessage.getHeight());

        CircleProgressView progressView = (CircleProgressView) gifHolder.getView(R.id.rc_gif_progress);
        progressView.setVisibility(View.GONE);
        gifHolder.setVisible(R.id.rc_download_failed, false);
        gifHolder.setVisible(R.id.rc_start_download, false);
        gifHolder.setVisible(R.id.rc_pre_progress, false);
        gifHolder.setVisible(R.id.rc_length, false);
        int progress = message.getProgress();
        if (message.getMessage().getMessageDirection() == Message.MessageDirection.SEND) {
            // Upload progress shows for values 1 to 99, and also when state is 1 and ResendManager
            // reports that this message id needs a resend. A progress of -1 is treated as a
            // failure and shows the failure icon with the formatted file size.
            if ((progress > 0 && progress < 100) || (message.getState() == 1 && ResendManager.getInstance().needResend(message.getMessage().getMessageId()))) {// 上传进度, 需要拦截重发
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgress(progress, true);
                gifHolder.setVisible(R.id.rc_pre_progress, false);
            } else if (message.getState() == 2) {// 发送失败
                progressView.setVisibility(View.GONE);
            } else if (progress == -1) {
                progressView.setVisibility(View.GONE);
                gifHolder.setVisible(R.id.rc_pre_progress, false);
                gifHolder.setVisible(R.id.rc_download_failed, true);
                gifHolder.setVisible(R.id.rc_length, true);
                gifHolder.setText(R.id.rc_length, formatSize(gifMessage.getGifDataSize()));
            } else {
                progressView.setVisibility(View.GONE);// default progressbar
                gifHolder.setVisible(R.id.rc_pre_progress, false);
            }
        } else {
            Message.ReceivedStatus receivedStatus = message.getMessage().getReceivedStatus();
            // For incoming messages, isDownload() is true once a download has been requested. This
            // flag is set in the else branch at the end of this method.
            if (receivedStatus.isDownload()) {
                if (progress > 0 && progress < 100) {
                    progressView.setVisibility(View.VISIBLE);
                    progressView.setProgress(progress, true);
                    gifHolder.setVisible(R.id.rc_pre_progress, false);
                    gifHolder.setVisible(R.id.rc_start_download, false);
                } else if (progress == 100) {
                    progressView.setVisibility(View.GONE);
                    gifHolder.setVisible(R.id.rc_pre_progress, false);
                    gifHolder.setVisible(R.id.rc_length, false);
                    gifHolder.setVisible(R.id.rc_start_download, false);
                } else if (progress == -1) {
                    progressView.setVisibility(View.GONE);
                    gifHolder.setVisible(R.id.rc_pre_progress, false);
                    gifHolder.setVisible(R.id.rc_download_failed, true);
                    gifHolder.setVisible(R.id.rc_length, true);
                    gifHolder.setText(R.id.rc_length, formatSize(gifMessage.getGifDataSize()));
                    gifHolder.setVisible(R.id.rc_start_download, false);
                } else {
                    // Any progress other than -1 or 1 to 100, for example 0 before the first
                    // update, shows the pre-progress indicator and the length field.
                    progressView.setVisibility(View.GONE);// default progressbar
                    gifHolder.setVisible(R.id.rc_pre_progress, true);
                    gifHolder.setVisible(R.id.rc_length, true);
                    gifHolder.setVisible(R.id.rc_start_download, false);
                }
            } else {
                progressView.setVisibility(View.GONE);
                gifHolder.setVisible(R.id.rc_pre_progress, false);
                gifHolder.setVisible(R.id.rc_length, false);
                gifHolder.setVisible(R.id.rc_start_download, false);
                if (progress == -1) {
                    gifHolder.setVisible(R.id.rc_download_failed, true);
                    gifHolder.setVisible(R.id.rc_length, true);
                    gifHolder.setText(R.id.rc_length, formatSize(gifMessage.getGifDataSize()));
                }
            }
        }

        Uri remoteUri = gifMessage.getRemoteUri();
        Uri localUri = gifMessage.getLocalUri();

        // 违规图片改用本地内置图片显示
        if (remoteUri != null && "https://cdn.example/static/images/im/weigui.png".equals(remoteUri.toString())) {
            File file = new File(QnApplication.instance.getFilesDir().getAbsolutePath() + File.separator + "im", "weigui.jpg");
            if (!file.exists()) {
                BitmapUtils.saveBitmapToFile(BitmapUtils.drawableToBitmap(QnApplication.instance.getResources().getDrawable(R.drawable.weigui)), file);
            }
            if (file.getPath().startsWith("file://") || file.getPath().startsWith("content://")) {
                localUri = Uri.parse("");
            } else {
                localUri = Uri.parse("file://" + file.getPath());
            }
        }

        // Without a local file, a placeholder shows and a download starts once. setDownload() is
        // called before downLoad so that later binds of the same message see isDownload() as true
        // and do not request the download again.
        if (localUri != null) {
            loadImage(localUri, imageView);
        } else {
            imageView.setImageResource(R.drawable.def_gif_bg);
            if (!message.getMessage().getReceivedStatus().isDownload()) {
                message.getMessage().getReceivedStatus().setDownload();
                downLoad(message.getMessage(), gifHolder);
            }
        }
    }

    /**
     * The label only appears in private conversations when portraits are shown. Outgoing messages
     * (left is true) use the role name or "我", aligned right. Incoming messages use the role name
     * or the sender's display name, aligned left. A missing, empty or unparsable extra falls back
     * the same way.
     */
    private void bindCosplayName(ViewHolder gifHolder, UiMessage message, int position, IViewProviderListener<UiMessage> listener, boolean left) {
        TextView nameView = gifHolder.getView(R.id.rc_title);
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE && mConfig.showPortrait) {
            if (message.getMessage() != null && message.getMessage().getContent() != null) {
                CosplayExtra extra = JsonUtils.fromJson(message.getMessage().getContent().getExtra(), CosplayExtra.class);
                if (left) {
                    // 发送方
                    if (extra != null && extra.getCosName() != null && !extra.getCosName().isEmpty()) {
                        nameView.setText(extra.getCosName());
                        Log.d("QnGIFMessageItem", "cosplayExtra.cosName；${cosplayExtra.cosName}");
                    } else {
                        nameView.setText("我");
                    }
                    nameView.setGravity(Gravity.RIGHT);
                } else {
                    // 接收方
                    if (extra != null && extra.getCosName() != null && !extra.getCosName().isEmpty()) {
                        nameView.setText(extra.getCosName());
                    } else {
                        nameView.setText(message.getDisplayName());
                    }
                    nameView.setGravity(Gravity.LEFT);
                }
                nameView.setTextSize(11f);
                nameView.setTextColor(Color.parseColor("#9195A1"));
                nameView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void bindViewHolder(ViewHolder gifHolder, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        super.bindViewHolder(gifHolder, message, position, list, listener);

        // True for outgoing messages. bindCosplayName uses it to choose between the sender-side
        // and receiver-side label.
        boolean left = message.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);

        bindCosplayName(gifHolder, message, position, listener, left);
    }

    @Override
    public Spannable getSummarySpannable(Context context, GIFMessage gifMessage) {
        // GIFs are summarized with the same rc_conversation_summary_content_image string that the
        // resource name ties to images.
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_image));
    }

    @Override
    public boolean showSummaryWithName() {
        return false;
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, GIFMessage data, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Reads the last element of the list for the log line, so the list must not be empty.
        int oldestMessageId = list.get(list.size() - 1).getMessageId();

        Log.d("ImageItemProvider", "position:" + i + ",size:" + list.size() + ",oldestMessageId:" + oldestMessageId);
        List<PhotoViewDialog.PhotoItem2> mUrlList = new ArrayList<>();
        // Collects the remote URI of every non-destruct ImageMessage or GIFMessage in list order.
        // Messages without a remote URI are left out, so preview indexes can differ from list
        // positions.
        for (int id = 0; id < list.size(); id++) {
            UiMessage maxId = list.get(id);
            if (!maxId.getMessage().getContent().isDestruct()) {
                Uri uri = null;
                if (maxId.getMessage().getContent() instanceof ImageMessage) {
                    uri = ((ImageMessage) maxId.getMessage().getContent()).getRemoteUri();
                } else if (maxId.getMessage().getContent() instanceof GIFMessage) {
                    uri = ((GIFMessage) maxId.getMessage().getContent()).getRemoteUri();
                }

                if (uri != null) {
                    PhotoViewDialog.PhotoItem2 item = new PhotoViewDialog.PhotoItem2(
                            uri.toString(), false, true, false, false);
                    item.format = false;
                    mUrlList.add(item);
                }
            }
        }

        int targetIndex = 0;
        // Finds the clicked GIF's remote URI among the preview items. If it appears twice, the
        // later index wins. If it is absent or the URI is null, the preview opens at index 0.
        for (int index = 0; index < mUrlList.size(); index++) {
            PhotoViewDialog.PhotoItem2 photoItem = mUrlList.get(index);
            Uri uri = data.getRemoteUri();
            if (uri != null && photoItem.url.equals(uri.toString())) {
                targetIndex = index;
            }
        }
        PhotoViewDialog previewDialog = new PhotoViewDialog(holder.getContext(), mUrlList, targetIndex, true);
        previewDialog.showDialog();

        // Returning true consumes the tap.
        return true;
    }

    private void downLoad(Message message, ViewHolder holder) {
        holder.setVisible(R.id.rc_pre_progress, true);
        // No callback is passed, so this method does not see the download's result. Only the
        // pre-progress overlay set above changes here.
        IMCenter.getInstance().downloadMediaMessage(message, null);
    }

    private void loadImage(Uri imageUri, ImageView imageView) {
        // A null URI or a URI without a path leaves the view as it is, for example still showing
        // the placeholder.
        if (imageUri == null || imageUri.getPath() == null) {
            return;
        }
        // Loads the URI's filesystem path as a GIF with 3dp rounded corners and no disk cache. The
        // broken-thumbnail drawable shows if loading fails.
        float rect = DensityUtil.dpToPxApp(3.0F);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(imageView.getContext()).asGif()
                .load(imageUri.getPath())
                .transform(new Glide4CornerTransform(rect, rect, rect, rect)))
                .error(R.drawable.rc_received_thumb_image_broken))
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    @Override
    protected boolean onItemLongClick(ViewHolder holder, GIFMessage data, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // 下载失败
        if (holder.getView(R.id.rc_download_failed).getVisibility() == View.VISIBLE) {
            return true;
        }

        // 还没有下载
        if (holder.getView(R.id.rc_pre_progress).getVisibility() == View.VISIBLE) {
            return true;
        }

        return super.onItemLongClick(holder, data, uiMessage, i, list, listener);
    }

    private String formatSize(long gifDataSize) {
        String size;
        // The thresholds are strict: exactly 1024 bytes prints "1024B". Values are rounded to two
        // decimals, so 1572864 bytes gives 1.5 and prints "1.5M", and 1536 bytes prints "1.5KB".
        if (gifDataSize > 1024 * 1024) {
            size = "" + Math.round((gifDataSize / (1024 * 1024f)) * 100) / 100f + "M";
        } else if (gifDataSize > 1024) {
            size = "" + Math.round((gifDataSize / 1024f) * 100) / 100f + "KB";
        } else {
            size = "" + gifDataSize + "B";
        }

        return size;
    }

    // 按宽高比把缩略图尺寸限制在 79dp 到 120dp 之间
    private void measureLayoutParams(View imageView, int width, int height) {
        if (this.minSize == null) {
            this.minSize = ScreenUtils.dip2px(imageView.getContext(), 79.0F);
        }

        if (this.maxSize == null) {
            this.maxSize = ScreenUtils.dip2px(imageView.getContext(), 120.0F);
        }

        int targetWidth;
        int targetHeight;
        // With minSize 79 and maxSize 120 pixels, a 100×90 source lies inside both bounds and is
        // wider than tall, so it scales up to 120×108.
        if (width >= this.minSize.intValue() && height >= this.minSize.intValue()) {
            if (width < this.maxSize.intValue() && height < this.maxSize.intValue()) {
                if (width <= height) {
                    targetHeight = this.maxSize.intValue();
                    targetWidth = (int) ((float) this.maxSize.intValue() * 1.0F / (float) height * (float) width);
                } else {
                    targetWidth = this.maxSize.intValue();
                    targetHeight = (int) ((float) this.maxSize.intValue() * 1.0F / (float) width * (float) height);
                }
            } else if (width <= height) {
                if ((float) height * 1.0F / (float) width <= 2.4D) {
                    targetHeight = this.maxSize.intValue();
                    targetWidth = (int) ((float) this.maxSize.intValue() * 1.0F / (float) height * (float) width);
                } else {
                    targetHeight = this.maxSize.intValue();
                    targetWidth = this.minSize.intValue();
                }
            } else if ((float) width * 1.0F / (float) height <= 2.4D) {
                targetWidth = this.maxSize.intValue();
                targetHeight = (int) ((float) this.maxSize.intValue() * 1.0F / (float) width * (float) height);
            } else {
                targetWidth = this.maxSize.intValue();
                targetHeight = this.minSize.intValue();
            }
        } else if (width < height) {
            targetWidth = this.minSize.intValue();
            targetHeight = Math.min((int) ((float) this.minSize.intValue() * 1.0F / (float) width * (float) height), this.maxSize.intValue());
        } else {
            targetHeight = this.minSize.intValue();
            targetWidth = Math.min((int) ((float) this.minSize.intValue() * 1.0F / (float) height * (float) width), this.maxSize.intValue());
        }

        // The view's existing LayoutParams object is changed in place and set back on the view, so
        // its type and other fields are kept.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = targetHeight;
        params.width = targetWidth;
        imageView.setLayoutParams(params);
    }
}
