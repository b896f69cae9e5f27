/*
 * Renders a text chat message in the family group conversation list and supplies its one-line
 * conversation summary. The bind method styles the text view by message direction and locale,
 * builds the message's spannable once and caches it on the UiMessage, and wires link taps plus
 * click and long-click forwarding to the parent view. getSummarySpannable flattens and shortens
 * the raw text. isMessageViewType accepts non-destructing TextMessage content, and
 * onCreateMessageContentViewHolder inflates the text layout.
 */
package com.ralteto.mobile.hhjz.ui.family.im;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.utils.TextViewUtils;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import io.rong.message.TextMessage;
import java.util.List;
import java.util.Locale;

/**
 * Description: 家庭群聊天文本Item
 */
public class FamilyTextItemProvider extends FamilyMessageItemProvider<TextMessage> {

    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder parentHolder, TextMessage model, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView contentTextView = (TextView) viewHolder.getView(R.id.rc_text);
        // In an LTR locale the alignment is not touched, so the view keeps whatever alignment it
        // already had.
        boolean rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;

        if (rtl) {
            contentTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        }
        // Width cap is the cached screen width minus 150dp: on a 1080 px screen at density 3 that
        // is 1080 - 450 = 630 px.
        contentTextView.setMaxWidth(ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(150.0f));
        if (message.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND)) {
            contentTextView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            contentTextView.setTextColor(Color.parseColor("#262A33"));
        }

        // The tag records which message this recycled view currently shows, so the async spannable
        // callback below can tell whether the view still belongs to this message.
        contentTextView.setTag(message.getMessageId());
        // The spannable is built only on the first bind and cached on the UiMessage. A later
        // callback replaces the cache and updates the view only if the tag still matches this
        // message id.
        if (message.getContentSpannable() == null) {
            message.setContentSpannable(TextViewUtils.getSpannable(model.getContent(), newSpannable -> {
                message.setContentSpannable(newSpannable);
                if (contentTextView.getTag().equals(message.getMessageId())) {
                    // setText is posted to the view's queue rather than called directly inside the
                    // callback.
                    contentTextView.post(() -> contentTextView.setText(message.getContentSpannable()));
                }
            }));
        }

        contentTextView.setTextSize(15.0f);
        contentTextView.setText(message.getContentSpannable());
        // The conversation click listener configured in RongConfigCenter gets first refusal on a
        // tapped link. If it returns true, the tap is consumed here.
        LinkTextViewMovementMethod movementMethod = new LinkTextViewMovementMethod(link -> {
            boolean isCustomClick = false;
            if (RongConfigCenter.conversationConfig().getConversationClickListener() != null) {
                isCustomClick = RongConfigCenter.conversationConfig()
                        .getConversationClickListener()
                        .onMessageLinkClick(viewHolder.getContext(), link, message.getMessage());
            }
            if (isCustomClick) {
                return true;
            }
            boolean isHttpLink = false;
            String linkLowerCase = link.toLowerCase();
            if (linkLowerCase.startsWith("http") || linkLowerCase.startsWith("https")) {
                isHttpLink = true;
                RouteUtils.routeToWebActivity(contentTextView.getContext(), link);
            }
            return isHttpLink;
        });
        contentTextView.setMovementMethod(movementMethod);
        // Taps are passed on to the parent view so that the bubble's own click handling runs.
        contentTextView.setOnClickListener(v -> {
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                ((View) parent).performClick();
            }
        });
        // The long-click result is the parent's result, or false when the parent is not a View.
        contentTextView.setOnLongClickListener(v -> {
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                return ((View) parent).performLongClick();
            }
            return false;
        });
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, TextMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returning false leaves item clicks unhandled by this provider.
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, TextMessage model) {
        // A null model or empty content yields an empty summary rather than null.
        if (model == null || TextUtils.isEmpty(model.getContent())) {
            return new SpannableString("");
        }
        // Newlines become spaces so the summary stays on one line. Text is cut to its first 100
        // characters, e.g. 250 characters become 100, before emoji processing.
        String source = model.getContent().replace("\n", " ");
        if (source.length() > 100) {
            source = source.substring(0, 100);
        }
        return new SpannableString(AndroidEmoji.ensure(source));
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Self-destructing text messages are excluded and left to another provider.
        return messageContent instanceof TextMessage && !messageContent.isDestruct();
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with attachToRoot false so the list adapter can attach it itself.
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_text_message_item, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }

}
