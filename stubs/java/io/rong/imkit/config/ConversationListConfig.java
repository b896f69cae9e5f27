// Stand-in for RongCloud IM kit's ConversationListConfig: what the conversation list shows.
package io.rong.imkit.config;

import java.util.List;

import io.rong.imlib.model.Conversation;

public class ConversationListConfig {
    private boolean enableConnectStateNotice = true;
    private DataProcessor<Conversation> dataProcessor = new DataProcessor<Conversation>() {
        @Override
        public Conversation.ConversationType[] supportedTypes() {
            // Only private and group conversations are listed by default here, while the IMKit
            // default processor also lists other types, such as system conversations.
            return new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP};
        }

        @Override
        public List<Conversation> filtered(List<Conversation> data) { return data; }

        @Override
        public boolean isGathered(Conversation.ConversationType type) { return false; }
    };

    private ConversationListBehaviorListener behaviorListener;

    public ConversationListBehaviorListener getListener() { return behaviorListener; }

    public void setBehaviorListener(ConversationListBehaviorListener listener) { behaviorListener = listener; }

    public boolean isEnableConnectStateNotice() { return enableConnectStateNotice; }

    public void setEnableConnectStateNotice(boolean enable) { enableConnectStateNotice = enable; }

    public DataProcessor<Conversation> getDataProcessor() { return dataProcessor; }

    public void setDataProcessor(DataProcessor<Conversation> dataProcessor) { this.dataProcessor = dataProcessor; }
}
