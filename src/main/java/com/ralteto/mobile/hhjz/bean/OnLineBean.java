/*
 * Holds one configuration payload read from JSON: URLs, upload limits, int switches, string lists
 * and nested objects for post office, sharing, ads, fonts and games. Gson fills each field from
 * the JSON key of the same name, or from its @SerializedName key where one is given. Plain getters
 * then return the stored value or reference unchanged. A field the JSON does not contain keeps its
 * Java default of 0, false or null. The exceptions are the two post office objects and the
 * feedback link, which start with values set in this class.
 */
package com.ralteto.mobile.hhjz.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.ui.common.bean.PostOffice;
import com.ralteto.mobile.hhjz.ui.common.bean.PostOfficeFuture;
import com.ralteto.mobile.hhjz.ui.home.bean.EmojiAddress;
import com.ralteto.mobile.hhjz.ui.mine.bean.ShareInfo;
import com.ralteto.mobile.hhjz.ui.mine.bean.VirtualGoods;
import com.ralteto.mobile.hhjz.ui.record.bean.OnLineAds;

import java.util.List;

public class OnLineBean {
    private Fonts fonts;

    private int nospendearn;

    /**
     * 上传图片大小
     */
    private long image_upload_limit;
    /**
     * 上传视频大小
     */
    private long video_upload_limit;

    private ShareInfo share_info;

    /**
     * 联系客服
     */
    private String online_service_link;

    /**
     * 官方网站链接
     */
    private String official_website_url;
    /**
     * 提现页面网址
     */
    private String withdraw_view_url;

    /**
     * 问答通地址
     */
    private String h5_answer_link;
    private String help_and_feedback;
    private String qq_group_src;
    private String qq_group_key;
    private String qq_group_number;
    private int liveroom_onlinepeople_is_show;//是否显示主播在线人数
    private int ucenter_myguard_is_show;//是否显示我的守护
    private int ucenter_zunguirank_is_show;//是否显示尊贵推荐列表
    /**
     * Read and written through getCaferoomRankIsShow and setCaferoomRankIsShow, whose camel-case
     * names differ from the snake-case key this field binds to.
     */
    private int caferoom_rank_is_show;

    /**
     * Bound to the JSON key flash_game_icon, not icon_game, while getIcon_game keeps the field's
     * own name.
     */
    @SerializedName("flash_game_icon")
    private H5GameIcon icon_game;
    /**
     * Bound to record_game_icon; an absent key leaves 0.
     */
    @SerializedName("record_game_icon")
    private int recordGameIcon;//记录页跳转

    private String tb_order_pc_page;
    /**
     * Both ware lists stay null when their keys are missing, so callers must handle null as well
     * as an empty list.
     */
    private List<String> tb_ware_array;
    private List<String> jd_ware_array;

    /**
     * The initializer runs inside the no-arg constructor that Gson uses, so getPostOffice still
     * returns this empty instance when post_office is missing. An explicit JSON null does replace
     * it.
     */
    @SerializedName("post_office")
    private PostOffice postOffice = new PostOffice();

    /**
     * Same default rule as postOffice, applied to the post_office_future key.
     */
    @SerializedName("post_office_future")
    private PostOfficeFuture postOfficeFuture = new PostOfficeFuture();

    /**
     * 是否需要重置同步数据
     */
    private boolean sync_all_data;

    private EmojiAddress icon_package;

    private int logout_on_off;

    /**
     * 是否显示青少年模式提醒窗口
     */
    private int is_show_teen_model_window;

    /**
     * 七牛云cdn地址
     */
    @SerializedName("qiniu_domain")
    private String qinNiuDomain;

    /**
     *  小紙條id配置，
     */
    private List<String> postoffice_letter_black_address_code;

    /**
     *  禮物id配置，
     */
    private List<String> postoffice_gift_black_address_code;

    /**
     *  公告id配置，
     */
    private List<String> postoffice_notice_black_address_code;

    /**
     * 邮局开关配置
     */
    private int postoffice_open;

    private int reply_enable;

    private int emoji_interaction_enable;

    /**
     * Bound to self_view_ad; its getter and setter use the onLineAds name instead.
     */
    @SerializedName("self_view_ad")
    private OnLineAds onLineAds;

    private String recharge_common_problem_url;
    private String recharge_order_customer_qq;
    private String recharge_agreement_url;

    /**
     * 生日视频列表
     */
    private List<String> birthday_video;

    /**
     * 白名单host
     */
     private List<String> white_host;

    private VirtualGoods virtual_goods_agreement;
    //是否显示直播间剧场按钮
     private int theater_live_btn_show;
    //推荐语
    private String theater_recommend;

    //印格开关
    private PictureCustomize yinge_switch;

    private int watch_ad_gain_power;//广告观看完成后增加能量数量

    //专属特训问答配置链接
    private String vip_private_guide_qa;

    /**
     * Has no setter, so only the constructor and deserialization can change it.
     */
    private String feedback;

    private String im_chat_sensitive_keyword_url;

    private String turntable;

    /**
     * Gson calls this constructor before filling fields, so the default feedback link assigned
     * here survives any payload that has no feedback key.
     */
    public OnLineBean() {
     feedback = "https://m.company.example/article/webshow/137"  ;
    }

    /**
     * This switch has only a getter; like the other getter-only fields, it can be given a value
     * only through deserialization.
     */
    public int getEmoji_interaction_enable() {
        return emoji_interaction_enable;
    }

    public int getReply_enable() {
        return reply_enable;
    }

    public void setReply_enable(int reply_enable) {
        this.reply_enable = reply_enable;
    }

    /**
     * The three black-address-code lists are returned by reference. They are null when their keys
     * are absent, while an empty JSON array gives an empty list.
     */
    public List<String> getPostoffice_gift_black_address_code() {
        return postoffice_gift_black_address_code;
    }

    public List<String> getPostoffice_letter_black_address_code() {
        return postoffice_letter_black_address_code;
    }

    public List<String> getPostoffice_notice_black_address_code() {
        return postoffice_notice_black_address_code;
    }


    public int getCaferoomRankIsShow() {
        return caferoom_rank_is_show;
    }

    public void setCaferoomRankIsShow(int caferoom_rank_is_show) {
        this.caferoom_rank_is_show = caferoom_rank_is_show;
    }

    /**
     * Returns the value read from qiniu_domain, or null when that key is absent.
     */
    public String getQinNiuDomain() {
        return qinNiuDomain;
    }

    public void setQinNiuDomain(String qinNiuDomain) {
        this.qinNiuDomain = qinNiuDomain;
    }

    public int getIs_show_teen_model_window() {
        return is_show_teen_model_window;
    }

    public void setIs_show_teen_model_window(int is_show_teen_model_window) {
        this.is_show_teen_model_window = is_show_teen_model_window;
    }

    public int getLogout_on_off() {
        return logout_on_off;
    }

    public void setLogout_on_off(int logout_on_off) {
        this.logout_on_off = logout_on_off;
    }

    public EmojiAddress getIcon_package() {
        return icon_package;
    }

    /**
     * Reports the sync_all_data flag under a different name; false when the payload omits it.
     */
    public boolean needResetSyncData() {
        return sync_all_data;
    }

    /**
     * Non-null unless the payload sets post_office to null explicitly, because the field
     * initializer supplies a default.
     */
    public PostOffice getPostOffice() {
        return postOffice;
    }

    public PostOfficeFuture getPostOfficeFuture() {
        return postOfficeFuture;
    }

    public H5GameIcon getIcon_game() {
        return icon_game;
    }

    public int getLiveroomOnlinepeopleIsShow() {
        return liveroom_onlinepeople_is_show;
    }

    public void setLiveroomOnlinepeopleIsShow(int liveroomOnlinepeopleIsShow) {
        this.liveroom_onlinepeople_is_show = liveroomOnlinepeopleIsShow;
    }

    public int getUcenterMyguardIsShow() {
        return ucenter_myguard_is_show;
    }

    public void setUcenterMyguardIsShow(int ucenter_myguard_is_show) {
        this.ucenter_myguard_is_show = ucenter_myguard_is_show;
    }

    public int getUcenterZunguirankIsShow() {
        return ucenter_zunguirank_is_show;
    }

    public void setUcenterZunguirankIsShow(int ucenter_zunguirank_is_show) {
        this.ucenter_zunguirank_is_show = ucenter_zunguirank_is_show;
    }

    public String getTb_order_pc_page() {
        return tb_order_pc_page;
    }

    public void setTb_order_pc_page(String tb_order_pc_page) {
        this.tb_order_pc_page = tb_order_pc_page;
    }

    public String getH5_answer_link() {
        return h5_answer_link;
    }

    public int getNospendearn() {
        return nospendearn;
    }

    public void setNospendearn(int nospendearn) {
        this.nospendearn = nospendearn;
    }

    /**
     * Null when the payload has no fonts key; nothing here creates a default.
     */
    public Fonts getFonts() {
        return fonts;
    }

    /**
     * Returned as stored; 0 when the key is absent.
     */
    public long getImage_upload_limit() {
        return image_upload_limit;
    }

    public void setImage_upload_limit(long image_upload_limit) {
        this.image_upload_limit = image_upload_limit;
    }

    public long getVideo_upload_limit() {
        return video_upload_limit;
    }

    public void setVideo_upload_limit(long video_upload_limit) {
        this.video_upload_limit = video_upload_limit;
    }

    public ShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    public String getOnline_service_link() {
        return online_service_link;
    }

    public String getOfficial_website_url() {
        return official_website_url;
    }

    public String getWithdraw_view_url() {
        return withdraw_view_url;
    }

    public void setWithdraw_view_url(String withdraw_view_url) {
        this.withdraw_view_url = withdraw_view_url;
    }

    public String getQq_group_src() {
        return qq_group_src;
    }

    public void setQq_group_src(String qq_group_src) {
        this.qq_group_src = qq_group_src;
    }

    public String getQq_group_key() {
        return qq_group_key;
    }

    public void setQq_group_key(String qq_group_key) {
        this.qq_group_key = qq_group_key;
    }

    public String getQq_group_number() {
        return qq_group_number;
    }

    public void setQq_group_number(String qq_group_number) {
        this.qq_group_number = qq_group_number;
    }

    public List<String> getTb_ware_array() {
        return tb_ware_array;
    }

    public void setTb_ware_array(List<String> tb_ware_array) {
        this.tb_ware_array = tb_ware_array;
    }

    public List<String> getJd_ware_array() {
        return jd_ware_array;
    }

    public void setJd_ware_array(List<String> jd_ware_array) {
        this.jd_ware_array = jd_ware_array;
    }

    public int getPostoffice_open() {
        return postoffice_open;
    }

    public void setPostoffice_open(int postoffice_open) {
        this.postoffice_open = postoffice_open;
    }

    public OnLineAds getOnLineAds() {
        return onLineAds;
    }

    public void setOnLineAds(OnLineAds onLineAds) {
        this.onLineAds = onLineAds;
    }

    public String getRecharge_common_problem_url() {
        return recharge_common_problem_url;
    }

    public void setRecharge_common_problem_url(String recharge_common_problem_url) {
        this.recharge_common_problem_url = recharge_common_problem_url;
    }

    public String getRecharge_order_customer_qq() {
        return recharge_order_customer_qq;
    }

    public void setRecharge_order_customer_qq(String recharge_order_customer_qq) {
        this.recharge_order_customer_qq = recharge_order_customer_qq;
    }

    public String getRecharge_agreement_url() {
        return recharge_agreement_url;
    }

    public void setRecharge_agreement_url(String recharge_agreement_url) {
        this.recharge_agreement_url = recharge_agreement_url;
    }

    public List<String> getBirthday_video() {
        return birthday_video;
    }

    public void setBirthday_video(List<String> birthday_video) {
        this.birthday_video = birthday_video;
    }

    /**
     * Returns the stored list itself, so a change one caller makes to it is seen by every later
     * caller.
     */
    public List<String> getWhite_host() {
        return white_host;
    }

    public void setWhite_host(List<String> white_host) {
        this.white_host = white_host;
    }

    public int getTheater_live_btn_show() {
        return theater_live_btn_show;
    }

    public void setTheater_live_btn_show(int theater_live_btn_show) {
        this.theater_live_btn_show = theater_live_btn_show;
    }

    public String getTheater_recommend() {
        return theater_recommend;
    }

    public void setTheater_recommend(String theater_recommend) {
        this.theater_recommend = theater_recommend;
    }

    /**
     * Reads and writes the yinge_switch field; the accessor names do not match that JSON key.
     */
    public PictureCustomize getPictureCustomize() {
        return yinge_switch;
    }

    public void setPictureCustomize(PictureCustomize pictureCustomize) {
        this.yinge_switch = pictureCustomize;
    }

    public int getWatch_ad_gain_power() {
        return watch_ad_gain_power;
    }

    public VirtualGoods getVirtual_goods_agreement() {
        return virtual_goods_agreement;
    }

    /**
     * Returns vip_private_guide_qa, which is bound by its field name.
     */
    public String getExclusiveTrainQAUrl() {
        return vip_private_guide_qa;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getTurntable() {
        return turntable;
    }

    public int getRecordGameIcon() {
        return recordGameIcon;
    }

    public void setRecordGameIcon(int recordGameIcon) {
        this.recordGameIcon = recordGameIcon;
    }

    public String getIm_chat_sensitive_keyword_url()
    {
        return im_chat_sensitive_keyword_url;
    }

    public void setIm_chat_sensitive_keyword_url(String im_chat_sensitive_keyword_url)
    {
        this.im_chat_sensitive_keyword_url = im_chat_sensitive_keyword_url;
    }
}
