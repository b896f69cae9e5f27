/*
 * Holds string constants used as lookup keys, plus eight non-final static strings that any code
 * may overwrite at runtime. Each final field with a literal initializer is a compile-time
 * constant, so Java copies its value into every class that reads it, and changing a literal means
 * those classes must be recompiled to see the new value. The non-final fields are read from this
 * class each time they are used, so a reassignment is seen by every later reader.
 */
package com.ralteto.mobile.hhjz.library.constant;

/**
 * Any value stored under one of these keys is found again only by the exact same literal, compared
 * case-sensitively. Renaming a field is therefore harmless, but editing a literal cuts off data
 * written under the old text.
 */
public class PreferenceKeys {

    /**
     * Field names and literals follow different styles: most literals are lower snake case, some
     * are upper case and some camel case, so a new key should be compared against the existing
     * literals, not derived from its field name.
     */
    public static final String refreshTokenKey = "refresh_token";

    /**
     * Camel-case literal, unlike the snake-case literals around it.
     */
    public static final String openWebPageKey = "openWebPage";

    public static final String liveRoomKey = "live_room";

    public static final String reviewLevelGuideKey = "review_level_guide";

    public static final String liveRoomLiveIdKey = "live_room_live_id";

    public static final String reviewGuideKey = "review_guide";

    public static final String agoraRtcTokenKey = "agora_rtc_token";

    public static final String closeAppUpdateCountKey = "close_app_update_count";

    public static final String agoraRtmTokenKey = "agora_rtm_token";

    public static final String reviewMissionKey = "review_mission";

    /**
     * The literal has an is_ segment that the field name leaves out. Searching by field name will
     * not reveal this.
     */
    public static final String agoraMuteRemoteAudioKey = "agora_is_mute_remote_audio";

    public static final String reviewMissionIdKey = "review_mission_id";

    public static final String agoraMuteRemoteMicroKey = "agora_is_mute_remote_micro";

    public static final String reviewTimeKey = "review_time";

    public static final String qiniuTokenKey = "qiniu_token";

    public static final String reviewEmotionMissionKey = "review_emotion_mission";

    public static final String qiniuTokenDomainKey = "qiniu_token_domain";

    public static final String reviewEmotionTimeKey = "review_emotion_time";

    public static final String qiniuSecurityTokenKey = "qiniu_security_token";

    public static final String thirdLoginWayKey = "third_login_way";

    public static final String qiniuSecurityDomainKey = "qiniu_security_domain";

    public static final String emotionOriginalNameKey = "emotion_original_name";

    public static final String rongCloudKey = "rong_cloud";

    public static final String claimEmoticonGuideKey = "claim_emoticon_guide";

    public static final String rongCloudTokenKey = "rong_cloud_token";

    /**
     * Upper-case literal; lookups must use this exact casing.
     */
    public static final String isAgreePrivacyKey = "IS_AGREE_PRIVACY";

    public static final String userKey = "user";

    public static final String isAgreePrivacyWelcomeKey = "IS_AGREE_PRIVACY_WELCOME";

    public static final String userIsLoginKey = "user_is_login";

    public static final String versionCodeKey = "VERSION_CODE";

    public static final String groupChatNameKey = "GROUP_CHAT_NAME";

    public static final String theaterCommentCountLastTimeKey = "theater_comment_count_last_time";

    public static final String userPrivacyKey = "USER_PRIVACY";

    public static final String theaterCommentDialogContentKey = "theater_comment_dialog_content";

    public static final String userTempKey = "user_temp";

    public static final String theaterCreateGuideKey = "theater_create_guide";

    public static final String globalKey = "global";

    public static final String starKey = "star";

    public static final String recordKey = "record";

    public static final String theaterDraftChapterKey = "theater_draft_chapter";

    public static final String imKey = "im";

    /**
     * The literal starts with is_ although the field name does not. The same holds for the other
     * first, tip and firstVote keys that map to is_ literals.
     */
    public static final String firstShowQuickPowerHintKey = "is_first_show_quick_power_hint";

    public static final String contactKey = "contact";

    public static final String refuseReasonWindowKey = "refuse_reason_window";

    public static final String roleKey = "role";

    public static final String tipReceiveSmallNoteKey = "is_tip_receive_small_note";

    public static final String sexKey = "sex";

    public static final String firstShowOpenGiftNeedPowerKey = "is_first_show_open_gift_need_power";

    public static final String liveKey = "live";

    public static final String teensModePopupInfoKey = "teens_mode_popup_info";

    public static final String syncActionKey = "sync_action";

    public static final String rechargeProtocolInfoKey = "recharge_protocol_info";

    public static final String cacheRecordKey = "cache_record";

    public static final String onlineResultKey = "online_result";

    public static final String guidanceKey = "guidance";

    public static final String cacheChatlogKey = "cache_chatlog";

    public static final String hasRecordInitKey = "has_record_init";

    public static final String firstVoteKey = "is_first_vote";

    public static final String cacheInteractionKey = "cache_interaction";

    public static final String oaidKey = "OAID";

    public static final String firstUseTkVideoKey = "is_first_use_tk_video";

    /**
     * The literal joins record and time with no underscore, unlike cacheStartTimeKey's literal.
     */
    public static final String cacheRecordTimeKey = "cache_recordtime";

    /**
     * Not final, so this is not a compile-time constant, and whatever value was last assigned is
     * what readers get.
     */
    public static String firstAppKey = "YOUR_FIRST_APP_KEY";

    public static final String trainLastSelectedStarIndexKey = "train_last_selected_star_index";

    public static final String cacheStartTimeKey = "cache_starttime";

    public static String secondAppKey = "YOUR_SECOND_APP_KEY";

    public static final String isAgreeLiveRuleKey = "IS_AGREE_LIVE_RULE";

    public static final String firstInAppKey = "first_in_app";

    public static String thirdPartyAppKey = "YOUR_THIRD_PARTY_APP_KEY";

    public static final String deviceIdKey = "device_id";

    public static String sdkAppId = "YOUR_SDK_APP_ID";

    public static final String dbResetKey = "db_is_reset";

    public static String sdkPlacementId = "YOUR_SDK_PLACEMENT_ID";

    /**
     * Literal mixes camel case and snake case.
     */
    public static final String currencyRateUpdateTimeKey = "currencyRate_update_time";

    /**
     * Starts with the same literal as sdkAdSlotIdAlt. Because both are non-final, they can diverge
     * once either is reassigned.
     */
    public static String sdkAdSlotId = "YOUR_SDK_AD_SLOT_ID";

    public static final String chatlogBinlogIdResetKey = "chatlog_binlog_id_reset";

    /**
     * Equal to sdkAdSlotId until one of them is reassigned.
     */
    public static String sdkAdSlotIdAlt = "YOUR_SDK_AD_SLOT_ID";

    public static final String newStarAutoKidKey = "new_star_auto_kid";

    public static String sdkAccountId = "YOUR_SDK_ACCOUNT_ID";

    public static final String roleIdKey = "role_id";

    public static final String gestureLockKey = "gesture_lock";

    public static final String starIdKey = "star_id";

    public static final String exportEmailKey = "export_email";

    public static final String starCreateIdKey = "star_create_id";

    public static final String taobaoCartPopKey = "taobao_cart_pop";

    public static final String newRecordNumKey = "new_record_num";

    public static final String flowerKey = "flower";

    public static final String addInChatKey = "add_in_chat";

    public static final String grailKey = "grail";

    public static final String userPowerLeftKey = "user_power_left";

    public static final String chatBgKey = "chat_bg";

    public static final String emojiHasClickedKey = "emoji_has_clicked";

    public static final String adKey = "ad";

    public static final String emojiCategoryHasClickedKey = "emoji_category_has_clicked";

    public static final String shopAppKey = "shop_app";

    public static final String firstLongClickChatlogKey = "first_long_click_chatlog";

    public static final String historySearchKey = "history_search";

    public static final String firstEmoticonChatlogKey = "first_emoticon_chatlog";

    public static final String huaZhuanFirstClickKey = "hua_zhuan_first_click";

    public static final String firstRecordNoteConfirmKey = "first_record_note_confirm";

    public static final String recordPageClickKey = "record_page_click";

    public static final String firstRecordNoteKey = "first_record_note";

    public static final String selectedAccountKey = "selected_account";

    public static final String logOutChatlogKey = "log_out_chatlog";

    public static final String openNativePageKey = "openNativePage";

    public static final String platformConfigKey = "platform_config";

    public static final String openQqGroupKey = "open_qq_group";

    public static final String accessTokenKey = "access_token";

    public static final String webviewKey = "webview";
}
