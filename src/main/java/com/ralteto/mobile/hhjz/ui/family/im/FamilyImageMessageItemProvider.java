/*
 * Renders family image messages in the conversation list and opens a photo dialog when one is
 * tapped. bindMessageContentViewHolder sizes the left image view from the message's width and
 * height through computeLayoutParams. It also shows a progress overlay for some message states,
 * then loads a thumbnail URL, or a broken-image drawable when there is no URI. onItemClick gathers
 * the non-destruct image and GIF messages from the given list into the dialog and starts it at the
 * tapped message. Thumbnail limits come from static fields that the constructor may replace with
 * integer resources; minSize and maxSize copy them per instance on first layout.
 */
package com.ralteto.mobile.hhjz.ui.family.im;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.QiniuUtil;
import com.ralteto.mobile.hhjz.library.utils.gif.GifCompressor;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog.PhotoItem2;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;

import io.rong.imkit.IMCenter;
import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.ScreenUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;

import java.util.ArrayList;
import java.util.List;

public class FamilyImageMessageItemProvider extends FamilyMessageItemProvider<FamilyImageMessage> {

    /**
     * Static defaults shared by all instances; each constructor call may overwrite them from
     * resources.
     */
    private static int thumbCompressSize = 240;
    private static int thumbCompressMinSize = 100;
    /**
     * Filled from the static fields on first layout and then kept, so later changes to the statics
     * do not reach this instance.
     */
    private Integer minSize = null, maxSize = null;

    public FamilyImageMessageItemProvider() {
        // Images are drawn without the content bubble and without the base progress view;
        // bindMessageContentViewHolder manages its own progress overlay.
        mConfig.showContentBubble = false;
        mConfig.showProgress = false;
        Context context = IMCenter.getInstance().getContext();
        if (context != null) {
            Resources resources = context.getResources();
            try {
                thumbCompressSize = resources.getInteger(resources.getIdentifier("rc_thumb_compress_size", "integer", context.getPackageName()));
                thumbCompressMinSize = resources.getInteger(resources.getIdentifier("rc_thumb_compress_min_size", "integer", context.getPackageName()));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private ViewGroup.LayoutParams computeLayoutParams(View view, int thumbWidth, int thumbHeight) {
        if (minSize == null) {
            minSize = thumbCompressMinSize;
        }

        if (maxSize == null) {
            maxSize = thumbCompressSize;
        }

        int scaledWidth = thumbWidth;
        int scaledHeight = thumbHeight;
        // Small image: the shorter side becomes minSize and the other side scales in proportion,
        // capped at maxSize; with the defaults, 50x200 gives width 100 and height min(400, 240) =
        // 240.
        if (thumbWidth < minSize || thumbHeight < minSize) {
            if (thumbWidth >= thumbHeight) {
                scaledHeight = minSize;
                scaledWidth = Math.min((int)((float)minSize / thumbHeight * thumbWidth), maxSize);
            } else {
                scaledWidth = minSize;
                scaledHeight = Math.min((int)((float)minSize / thumbWidth * thumbHeight), maxSize);
            }
        } else if (thumbWidth < maxSize && thumbHeight < maxSize) {
            scaledWidth = thumbWidth;
            scaledHeight = thumbHeight;
        } else if (thumbWidth <= thumbHeight) {
            // Tall image: if its height-to-width ratio is within maxSize/minSize (2.4 with the
            // defaults), height becomes maxSize and width scales, so 480x960 gives 120x240; a
            // taller one becomes minSize wide and maxSize high.
            if ((float)thumbHeight / thumbWidth <= (float)maxSize / minSize) {
                scaledHeight = maxSize;
                scaledWidth = (int)((float)maxSize / thumbHeight * thumbWidth);
            } else {
                scaledHeight = maxSize;
                scaledWidth = minSize;
            }
        } else if ((float)thumbWidth / thumbHeight <= (float)maxSize / minSize) {
            scaledWidth = maxSize;
            scaledHeight = (int)((float)maxSize / thumbWidth * thumbHeight);
        } else {
            scaledHeight = minSize;
            scaledWidth = maxSize;
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both values are halved by integer division before use as dp, so 240x100 gives 120x50 dp
        // and an odd 101 becomes 50.
        params.height = ScreenUtils.dip2px(view.getContext(), (float) (scaledHeight / 2));
        params.width = ScreenUtils.dip2px(view.getContext(), (float) (scaledWidth / 2));
        return params;
    }

    private void setImageViewLayoutParam(View view, int imgWidth, int imgHeight) {
        ViewGroup.LayoutParams tempLayoutParams = this.computeLayoutParams(view, imgWidth, imgHeight);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only height and width are copied into the view's existing params object, so its other
        // layout fields are preserved.
        params.height = tempLayoutParams.height;
        params.width = tempLayoutParams.width;
        view.setLayoutParams(params);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, FamilyImageMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        boolean isSend = message.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        ImageView imageBox = holder.getView(R.id.rc_image_left);
        ImageView rightBox = holder.getView(R.id.rc_image);
        // The left image view is used for both directions; the right one is always hidden.
        rightBox.setVisibility(View.GONE);
        Uri uri = chooseUri(content.getRemoteUri(), content.getLocalUri());

        // The overlay shows only for state 2, or for state 1 when the resend manager says the
        // message needs resending; it then displays the message's progress percent.
        if (message.getState() != 2 && (message.getState() != 1 || !ResendManager.getInstance().needResend(message.getMessageId()))) {
            holder.setVisible(R.id.rl_progress, false);
            holder.setVisible(R.id.main_bg,false);
        } else {
            holder.setVisible(R.id.rl_progress, true);
            holder.setVisible(R.id.main_bg,true);
            holder.setText(R.id.tv_progress, message.getProgress() + "%");
        }

        this.setImageViewLayoutParam(imageBox, content.width, content.height);
        Log.d("setImageViewLayoutParam", "width：" + content.width + ",height:" + content.height + ",uri:" + uri);
        // The placeholder is the send-side broken drawable unless the message was received.
        int drawableResID = R.drawable.rc_send_thumb_image_broken;
        if (uri != null) {
            if (!isSend) {
                drawableResID = R.drawable.rc_received_thumb_image_broken;
            }

            String thumbUrl;
            // GIF sources get a thumbnail URL built with thumbCompressSize; other sources use the
            // generic thumbnail URL helper.
            if (GifCompressor.isGif(uri.toString())) {
                thumbUrl = QiniuUtil.getWebpThumbnailUrlWithSize(uri.toString(), thumbCompressSize);
            } else {
                thumbUrl = ImageUrlUtils.getThumbnailUrl(uri.toString());
            }

            Log.d("getThumbUri", thumbUrl);
            Glide.with(holder.getContext()).load(thumbUrl).placeholder(drawableResID).into(imageBox);
        } else {
            // With no URI at all, the view is shrunk to a 35 dp square showing the broken-image
            // drawable, replacing the size set above.
            ViewGroup.LayoutParams layoutParams = imageBox.getLayoutParams();
            layoutParams.height = ScreenUtils.dip2px(imageBox.getContext(), 35.0F);
            layoutParams.width = ScreenUtils.dip2px(imageBox.getContext(), 35.0F);
            imageBox.setLayoutParams(layoutParams);
            if (!isSend) {
                drawableResID = R.drawable.rc_received_thumb_image_broken;
            }

            imageBox.setImageResource(drawableResID);
        }

    }

    @Override
    public Spannable getSummarySpannable(Context context, FamilyImageMessage message) {
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_image));
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Content flagged as destruct is not claimed by this provider.
        return messageContent instanceof FamilyImageMessage && !messageContent.isDestruct();
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, FamilyImageMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Builds the gallery in list order from each non-destruct family image or GIF message,
        // preferring the remote URI and falling back to the local one; entries with no usable URI
        // are dropped.
        List<PhotoItem2> tempData = new ArrayList<>();

        Uri ru;
        for (UiMessage item : list) {
            if (!item.getMessage().getContent().isDestruct()) {
                ru = null;
                PhotoItem2 photoitem;
                if (item.getMessage().getContent() instanceof FamilyImageMessage) {
                    FamilyImageMessage imageMessage = (FamilyImageMessage) item.getMessage().getContent();
                    // Here an empty URI string counts as absent, unlike chooseUri, which checks
                    // only for null.
                    if (imageMessage.getRemoteUri() != null && !imageMessage.getRemoteUri().toString().isEmpty()) {
                        ru = imageMessage.getRemoteUri();
                    } else if (imageMessage.getLocalUri() != null && !imageMessage.getLocalUri().toString().isEmpty()) {
                        ru = imageMessage.getLocalUri();
                    }
                } else if (item.getMessage().getContent() instanceof GIFMessage) {
                    GIFMessage imageMessage = (GIFMessage) item.getMessage().getContent();
                    if (imageMessage.getRemoteUri() != null && !imageMessage.getRemoteUri().toString().isEmpty()) {
                        ru = imageMessage.getRemoteUri();
                    } else {
                        ru = imageMessage.getLocalUri();
                    }
                }

                if (ru != null) {
                    photoitem = new PhotoViewDialog.PhotoItem2(ru.toString(), false, true, false, false);
                    photoitem.format = true;
                    tempData.add(photoitem);
                }
            }
        }

        // the last matching item is the one the dialog opens at
        int selectedIndex = 0;
        // The clicked message's URI is resolved with the same preference order as the entries, so
        // it can be compared as a string with each item's url; with no match, the dialog opens at
        // index 0.
        for (int index = 0; index < tempData.size(); ++index) {
            PhotoItem2 photoitem = tempData.get(index);
            if (message.getMessage().getContent() instanceof FamilyImageMessage) {
                FamilyImageMessage imageMessage = (FamilyImageMessage) message.getMessage().getContent();
                if (imageMessage.getRemoteUri() != null && !imageMessage.getRemoteUri().toString().isEmpty()) {
                    ru = imageMessage.getRemoteUri();
                } else if (imageMessage.getLocalUri() != null && !imageMessage.getLocalUri().toString().isEmpty()) {
                    ru = imageMessage.getLocalUri();
                } else {
                    ru = null;
                }
            } else if (message.getMessage().getContent() instanceof GIFMessage) {
                FamilyImageMessage imageMessage = (FamilyImageMessage) message.getMessage().getContent();
                if (imageMessage.getRemoteUri() != null && !imageMessage.getRemoteUri().toString().isEmpty()) {
                    ru = imageMessage.getRemoteUri();
                } else {
                    ru = imageMessage.getLocalUri();
                }
            } else {
                ru = null;
            }

            if (ru != null && photoitem.url.equals(ru.toString())) {
                selectedIndex = index;
            }
        }

        // The dialog receives the whole collected list and the start index; returning true reports
        // the click as handled.
        PhotoViewDialog photoDialog = new PhotoViewDialog(holder.getContext(), tempData, selectedIndex, true);
        photoDialog.showDialog();
        return true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching to the parent; onCreateViewHolder in the base provider adds
        // the returned item view into its content frame.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.family_imiage_message_item, viewGroup, false);
        return new ViewHolder(view.getContext(), view);
    }

    @Nullable
    private Uri chooseUri(Uri remoteUri, Uri localUri) {
        return remoteUri == null ? localUri : remoteUri;
    }
}
