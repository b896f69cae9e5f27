// Stand-in for RongCloud IM kit's GIFMessageItemProvider: draws an animated picture message.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;

public class GIFMessageItemProvider extends BaseMessageItemProvider<GIFMessage> {
    public GIFMessageItemProvider() {
        mConfig.showContentBubble = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rc_gif_message_item);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GIFMessage message, UiMessage uiMessage,
                                                int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The picture loads at once from its local or remote address, and every download and
        // progress view stays hidden. The IMKit provider downloads a GIF that is not yet local and
        // shows its progress.
        Uri uri = message.getLocalUri() != null ? message.getLocalUri() : message.getRemoteUri();
        ImageView image = holder.getView(R.id.rc_img);
        Glide.with(image).load(uri).into(image);
        holder.setVisible(R.id.rc_gif_progress, false);
        holder.setVisible(R.id.rc_pre_progress, false);
        holder.setVisible(R.id.rc_start_download, false);
        holder.setVisible(R.id.rc_download_failed, false);
        holder.setVisible(R.id.rc_length, false);
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, GIFMessage message, UiMessage uiMessage, int position, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> listener) {
        // A tap does nothing here, while in IMKit it opens a preview of the GIF.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof GIFMessage && !messageContent.isDestruct();
    }

    @Override
    public Spannable getSummarySpannable(Context context, GIFMessage message) {
        return new SpannableString(context.getString(R.string.rc_conversation_summary_content_image));
    }
}
