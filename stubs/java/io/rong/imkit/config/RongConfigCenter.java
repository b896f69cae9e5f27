// Stand-in for RongCloud IM kit's RongConfigCenter: the kit's configuration objects.
package io.rong.imkit.config;

public class RongConfigCenter {
    private static ConversationConfig conversationConfig;
    private static final ConversationListConfig CONVERSATION_LIST_CONFIG = new ConversationListConfig();
    private static final FeatureConfig FEATURE_CONFIG = new FeatureConfig();

    public static synchronized ConversationConfig conversationConfig() {
        if (conversationConfig == null) conversationConfig = new ConversationConfig();
        return conversationConfig;
    }

    public static ConversationListConfig conversationListConfig() { return CONVERSATION_LIST_CONFIG; }

    public static FeatureConfig featureConfig() { return FEATURE_CONFIG; }
}
