/*
 * Collects the string keys that other code shares for flags, caches, timestamps and user data, so
 * every reader and writer of an entry uses the same literal. Only the string values matter at run
 * time. Renaming a constant is harmless, but changing a value stops code from finding entries
 * written under the old string. The values follow no single style and mix upper, mixed and lower
 * case, so each must be copied exactly and not derived from its constant name.
 */
package com.ralteto.mobile.hhjz.ui.flower.constants;

/**
 * Holds only public static final String fields. As compile-time constants they are inlined into
 * the classes that use them, so a changed value reaches a caller only once that caller is
 * recompiled.
 */
public class PrefKeys {

    /**
     * 标记是否设置过初始密码
     */
    public static final String IS_FIRST_SET = "IS_FIRST_SET";
    /**
     * 标记用户已经查看"banner的更多按钮"引导气泡
     */
    public static final String GUIDE_TIP_MORE = "GuideTip_More";
    /**
     * Has no description. Its value follows the mixed-case GuideTip_ prefix of the keys around it.
     */
    public static final String GUIDE_TIP_QUESTION = "GuideTip_Question";
    /**
     * 标记用户已经查看"皮肤的引导气泡"引导气泡
     */
    public static final String GUIDE_TIP_THEME = "GuideTip_Theme";
    /**
     * 标记用户已经查看"设置模块的引导气泡"引导气泡
     */
    public static final String GUIDE_TIP_SETTING = "GuideTip_Setting";
    /**
     * 标记用户已经查看"锁屏的引导气泡"引导气泡
     */
    public static final String GUIDE_TIP_LOCK = "GuideTip_Lock";
    /**
     * 标记用户已经查看"提醒模块的引导气泡"引导气泡
     */
    public static final String GUIDE_TIP_NOTICE_ALARM = "GuideTip_Notice_Alarm";
    /**
     * 标记用户已经查看"提醒记录模块的引导气泡"引导气泡
     */
    public static final String GUIDE_TIP_NOTICE_RECORD = "GuideTip_Notice_Record";
    /**
     * The value's spelling, Theme_Frist_UnZipDefault, differs from the constant name. Lookups go
     * by the value as written, so editing it would miss entries already stored under it.
     */
    public static final String THEME_FIRST_UNZIP_DEFAULT = "Theme_Frist_UnZipDefault";
    /**
     * 存储借贷页面的上次访问的指定位置游标
     */
    public static final String JIE_DAI_POSITION = "JIE_DAI_POSITION";
    /**
     * 标记是否开启全局模糊背景
     */
    public static final String BG_GLOBAL_CONFIG_IS_BACKGROUND_BLUR = "BG_GLOBAL_CONFIG_IS_BACKGROUND_BLUR";
    /**
     * 标记是否开启所有弹框配置背景
     */
    public static final String BG_GLOBAL_CONFIG_IS_DIALOG_ADD_BG = "BG_GLOBAL_CONFIG_IS_DIALOG_ADD_BG";
    /**
     * Shares the BG_GLOBAL_CONFIG_ prefix, and like the rest of that group its value repeats the
     * constant name exactly.
     */
    public static final String BG_GLOBAL_CONFIG_BACKGROUND_BLUR_RADIUS = "BG_GLOBAL_CONFIG_BACKGROUND_BLUR_RADIUS";
    /**
     * 标记是否开启透明触发参数
     */
    public static final String BG_GLOBAL_CONFIG_IS_OPEN_TRIGGER = "BG_GLOBAL_CONFIG_IS_OPEN_TRIGGER";
    /**
     * 存取是否开启隐藏记账金额
     */
    public static final String MONEY_STATE = "money_state";
    /**
     * 是否开启底部弹框模块使用默认的图片遮挡
     */
    public static final String BG_GLOBAL_CONFIG_IS_OPEN_DIALOG_COVER = "BG_GLOBAL_CONFIG_IS_OPEN_DIALOG_COVER";
    /**
     * 是否开启除了提醒和账户的其他模块使用默认的图片遮挡
     */
    public static final String BG_GLOBAL_CONFIG_IS_OPEN_OTHERPAGER_COVER = "BG_GLOBAL_CONFIG_IS_OPEN_OTHERPAGER_COVER";
    /**
     * 默认透明度参数
     */
    public static final String BG_GLOBAL_CONFIG_COVER_ALPHA = "BG_GLOBAL_CONFIG_COVER_ALPHA";
    /**
     * 保存用户的生日性别或当前所在地
     */
    public static final String INFOR = "infor";
    /**
     * 记录是否有周期账目更新
     */
    public static final String ZHOUQIZHANG = "zhouqizhang";
    /**
     * 记录是否有提醒更新
     */
    public static final String TIXING = "tixing";
    /**
     * 记录是否Un-提醒记录
     */
    public static final String UNTIXING = "Untixing";
    /**
     * 记录服务器Hotfix的Bean
     */
    public static final String HOT_FIX_CACHE_BEAN = "HotFixCacheBean";
    /**
     * 记录是否第一次崩溃
     */
    public static final String HOT_FIX_CRASHED = "HotFixCrashed";
    /**
     * 标记交易方需要同步交易分类信息
     */
    public static final String EXCHANGE_DATA_IS_INIT = "ExchangeDataIsInit";
    /**
     * 记录最新一次备份的时间
     */
    public static final String DB_BACKUP_MARK_TIME = "Db_BackUp_Mark_Time";
    /**
     * This key and the four below have no descriptions, and each value repeats its constant name
     * letter for letter.
     */
    public static final String IS_TRACK_UP_IMP = "IS_TRACK_UP_IMP";
    public static final String IS_SCROLL_BTN_PLAYED = "IS_SCROLL_BTN_PLAYED";
    public static final String DELETED_RECORD = "DELETED_RECORD";
    public static final String UOT_HISTORY = "UOT_HISTORY";
    public static final String NOT_FIRST_TIME_OPEN_ANR = "NOT_FIRST_TIME_OPEN_ANR";
    /**
     * 标记APP是否首次运行
     */
    public static final String UOT_FIRST_TIME_APP = "UOT_FIRST_TIME_APP";
    /**
     * 设备唯一标识符缓存
     */
    public static final String DEVICE_UUID = "DEVICE_UUID";
    /**
     * 提现免费平台标记
     */
    public static final String FREE_PLATFORM = "FREE_PLATFORM";
    /**
     * 息记首页缓存
     */
    public static final String NEET_FEED_CACHE = "NEET_FEED_CACHE";
    /**
     * 理财首页缓存
     */
    public static final String LICAI_CACHE = "LICAI_CACHE";
    /**
     * 总参数缓存
     */
    public static final String APP_PARAM_CACHE = "APP_PARAM_CACHE";
    /**
     * 记录上一次的清理消息中心的时间
     */
    public static final String LAST_CLEAN_MESSAGE_TIME = "LAST_CLEAN_MESSAGE_TIME";
    /**
     * 记录上一次的交易添加界面打开的交易类型
     */
    public static final String LAST_USED_TYPE_ISINCOME = "LAST_USED_TYPE_ISINCOME";
    /**
     * 记录上一次的的发布息记缓存
     */
    public static final String LAST_PULISH_FEED_CACHE = "LAST_PULISH_FEED_CACHE";
    /**
     * 是否设置设置过指纹密码
     */
    public static final String HAS_FINGER_SAFE_SETTINGS = "HAS_FINGER_SAFE_SETTINGS";
    /**
     * Has no description, and its value equals the constant name.
     */
    public static final String RECORD_30_DAYS = "RECORD_30_DAYS";
    /**
     * 记录记贷数据库更新的标记
     */
    public static final String DB_UPDATA_RECORD = "DB_UPDATA_RECORD";
    /**
     * 理财更新的小红点标记
     */
    public static final String LICAI_DOT = "LICAI_DOT";
    /**
     * 登录验证码倒计时时间
     */
    public static final String VERIFICATION_CODE_TIME = "verification_code_time";
    /**
     * 时间轴红包功能开启状态
     */
    public static final String TIMELINE_REDBAG = "TIMELINE_REDBAG";
    /**
     * 10元标准弹窗消失标示
     */
    public static final String REDBAG_10_RULE_ISGONE = "REDBAG_10_RULE_ISGONE";
    /**
     * 首页广告弹框规则
     */
    public static final String REDBAG_AD_RULE_ISGONE = "REDBAG_AD_RULE_ISGONE";
    /**
     * 更多规则分组描述
     */
    public static final String GROUP_RULE = "group_rule";
    /**
     * 广告json
     */
    public static final String GET_ADS_JSON = "GET_ADS_JSON";
    /**
     * 当前皮肤标示
     */
    public static final String CUR_THEME_STATE = "CUR_THEME_STATE";
    /**
     * From here to LOCAL_HISTORY, each value is its constant name in lower case.
     */
    public static final String USER_CODE = "user_code";
    public static final String USER_AMOUNT = "user_amount";
    /**
     * REDBAG_CASH_KEY further down holds this same string, so both constants address one entry.
     * Changing either value alone would split them into two entries.
     */
    public static final String USER_AMOUNT_CASH_BG = "user_amount_cash_bg";
    public static final String USER_INFO_BIND = "user_info_bind";
    public static final String USER_REDBAG_FRIEND_LIST = "user_redbag_friend_list";
    /**
     * RECORD_LOCAL_HISTORY below differs only by its record_ prefix, so the two name separate
     * entries.
     */
    public static final String LOCAL_HISTORY = "local_history";
    /**
     * 本地缓存用作登录统计
     */
    public static final String RECORD_LOCAL_HISTORY = "record_local_history";
    /**
     * 红包key(主key)
     * 使用统一的缓存key做统一管理
     */
    public static final String REDBAG_CASH_KEY = "user_amount_cash_bg";
    /**
     * 分享内容的最新图片
     */
    public static final String LAST_IMG = "last_img";
    /**
     * 标示APP环境
     */
    public static final String DEV_ENV = "dev_env";
    /**
     * 引导邀请用户保存当前用户的用户名称
     */
    public static final String GUIDE_USER_NAME = "guide_user_name";

    /**
     * 跳转到淘宝app是否需要弹框的隐藏状态标记（递增标记）
     */
    public static final String TB_APP_OPEN_NUM = "tb_app_open_num";
}
