package com.ralteto.mobile.hhjz.config;

/**
 * Intent and bundle keys, preference keys and the storage folders that uploaded files are kept
 * under on the CDN.
 */
public final class Constants {
    private Constants() {
    }

    // intent and bundle keys
    public static final String URL = "url";
    public static final String BRIDGE2_PARAM = "bridge_param";
    public static final String COMMENT_MUID = "comment_muid";
    public static final String CONTENT_ID = "content_id";
    public static final String REPLY_CONTENT_ID = "reply_content_id";
    public static final String YCOC_TYPE = "ycoc_type";
    public static final String CATEGORY_POSITION = "category_position";
    public static final String EXTRA_CATE_ID = "cate_id";
    public static final String INDEX = "index";
    public static final String MESSAGE_NUM = "message_num";

    // preference keys; DOWN_STATUS is the one CheckServerOnlineService reads
    public static final String DOWN_STATUS = "down_status";
    public static final String IS_TB_AUTH = "is_tb_auth";

    /** the push channel's device token, once the push SDK has registered */
    public static String pushKey = "";

    public static final String INVALID_MOBILE_TIP = "请输入正确的手机号";

    /**
     * the domain uploaded files are served from when the server names none; with the system property api.base.url
     * (README: the server stand-in on this machine), the files/ that server serves them from
     */
    public static final String CDN_BASE_URL = System.getProperty("api.base.url") == null ? "https://cdn.site.example/"
            : System.getProperty("api.base.url") + "files/";

    // upload folders (key prefixes) and local cache folders
    public static final String RECORD_DIR = "record/";
    public static final String AVATAR_DIR = "avatar/";
    public static final String UPLOAD_AVATAR_KEY = "avatar/";
    public static final String STAR_UPLOAD_DIR = "star/";
    public static final String IMG_ROLE_DIR = "role/";
    public static final String EMOJI_UPLOAD_DIR = "emoji/";
    public static final String VOICE_CLERK_DIR = "voice_clerk/";
    public static final String THEATER_COMMENT_DIR = "theater_comment/";
    public static final String SQUARE_HOME_DIR = "square/";
    public static final String SQUARE_YC_DIR = "square_yc/";
    public static final String COSPLAY_DIR = "cosplay/";
    public static final String IM_DIR = "im/";
    public static final String LIVE_DIR = "live/";
    public static final String VIDEO_DIR = "video/";
    public static final String BACKGROUND_IMAGE_DIR = "background/";
    public static final String CHAT_BG = "chat_bg";
}
