// Stand-in for RongCloud IM kit's ConversationConfig: the message item providers (built-in and the app's) and the click listener.
package io.rong.imkit.config;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class ConversationConfig {
    private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();
    private ConversationClickListener conversationClickListener;

    /**
     * Only four built-in providers are registered here: text, image, GIF and high-quality voice.
     * The IMKit class also registers providers for other types, such as file, sight and recall
     * notices, so those messages reach the fragment's plain-text fallback here.
     */
    ConversationConfig() {
        providers.add(new TextMessageItemProvider());
        providers.add(new ImageMessageItemProvider());
        providers.add(new GIFMessageItemProvider());
        providers.add(new HQVoiceMessageItemProvider());
    }

    public void addMessageProvider(BaseMessageItemProvider<?> provider) { providers.add(0, provider); }

    /** Puts the provider in the place of the one of the given class (a built-in one the app extends). */
    public void replaceMessageProvider(Class<?> oldProvider, BaseMessageItemProvider<?> provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() == oldProvider) {
                providers.set(i, provider);
                return;
            }
        }
        addMessageProvider(provider);
    }

    public List<BaseMessageItemProvider<?>> getMessageListProvider() { return providers; }

    public BaseMessageItemProvider<?> getProvider(UiMessage message) {
        for (BaseMessageItemProvider<?> p : providers) if (p.isItemViewType(message)) return p;
        return null;
    }

    private BaseMessageItemProvider<?> providerOf(MessageContent content) {
        for (BaseMessageItemProvider<?> p : providers) if (p.handles(content)) return p;
        return null;
    }

    public ConversationClickListener getConversationClickListener() { return conversationClickListener; }

    public void setConversationClickListener(ConversationClickListener listener) { conversationClickListener = listener; }

    public Spannable getMessageSummary(Context context, MessageContent content) {
        BaseMessageItemProvider<?> provider = content == null ? null : providerOf(content);
        Spannable summary = provider == null ? null : provider.summaryOf(context, content);
        return summary == null ? new SpannableString("") : summary;
    }

    public boolean showSummaryWithName(MessageContent content) {
        BaseMessageItemProvider<?> provider = content == null ? null : providerOf(content);
        return provider != null && provider.showSummaryWithName();
    }

    public boolean isShowReceiverUserTitle(Conversation.ConversationType type) {
        return type == Conversation.ConversationType.GROUP;
    }
}
