/*
 * Holds a user's profile and account settings, filled from JSON by Gson and Serializable so it can
 * be passed whole. Several int fields store 0/1 flags and are exposed as booleans by accessors
 * that test for exactly 1. Boxed Integer fields stay null when no value was set, and their getters
 * swap null for a default: 0, or 86 for the phone area code. It also implements IUStar, giving
 * nick as the name and a fixed type code. toString prints a subset of the fields, the mobile
 * number among them.
 */
package com.ralteto.mobile.hhjz.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity;
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

import java.io.Serializable;

public class User implements Serializable, IUStar {

    /**
     * Fixed so that serialized copies of User stay readable after the class changes; changing it
     * makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -5864545858287310419L;
    public int user_id;
    public String headimage;
    /**
     * The keys and the QQ and Weibo nicks start as empty strings, so their getters return ""
     * rather than null until a value is set.
     */
    private String weixin_key = "";
    private String weibo_key = "";
    private String qq_key = "";
    public String nick;
    private String qq_nick = "";
    public String weixin_nick;
    private String weibo_nick = "";
    /**
     * Gson reads and writes this field under the JSON key "mo_extra", not "mobile".
     */
    @SerializedName(value = "mo_extra")
    public String mobile;
    /**
     * 性别
     */
    public int gender;
    public int record_days;
    public String province;
    public String city;
    public String location;
    /**
     * Boxed so that "not set" stays null; getIdentity then reports it as 0.
     */
    private Integer identity;
    public String chat_bg_src;
    public String birthday;
    public String theyear;
    public String themonth;
    public String theday;
    /**
     * Starts empty, and hasCurrency treats both empty and null as having no currency.
     */
    private String current_currency = "";

    public String getCurrent_currency() {
        return current_currency;
    }

    public void setCurrent_currency(String current_currency) {
        this.current_currency = current_currency;
    }

    public HeadWearEntity getAvatarPendant() {
        return avatar_pendant;
    }

    public void setAvatarPendant(HeadWearEntity avatarPendant) {
        this.avatar_pendant = avatarPendant;
    }

    /**
     * Gson matches this field by its own name, avatar_pendant, while code uses the camel-case
     * getAvatarPendant and setAvatarPendant.
     */
    private HeadWearEntity avatar_pendant;

    // 预算
    private double budget;
    private String initial_stamina;
    /**
     * 手机区号，默认86
     */
    private Integer mp_code;

    public SquareItemWrapper.CertificationInfo certification_info;

    /**
     * Returns the icon from certification_info when that object is present, and an empty string
     * when it is null.
     */
    public String getDaRenIdentification() {
        if (certification_info != null) {
            return certification_info.icon;
        }
        return "";
    }

    private Integer survey_show;
    /**
     * 是否设置过群聊处理
     */
    private int chat_group_open_times;
    /**
     * 是否开启了群聊
     */
    private int chat_group_open;
    /**
     * These counts have getters but no setters, so they change only through deserialization.
     */
    private int fan_num;
    private int follow_num;

    /**
     * 审核类型
     */
    private Integer audit_type;

    /**
     * 审核点分类
     */
    private Integer audit_point;

    /**
     * A missing audit point reads as 0; getAudit_type below follows the same rule.
     */
    public Integer getAudit_point() {
        return audit_point == null ? 0 : audit_point;
    }

    public void setAudit_point(Integer audit_point) {
        this.audit_point = audit_point;
    }

    public Integer getAudit_type() {
        return audit_type == null ? 0 : audit_type;
    }

    public void setAudit_type(Integer audit_type) {
        this.audit_type = audit_type;
    }

    /**
     * vip
     */
    private int is_vip;

    /**
     * 是否开启青少年模式
     */
    public int is_teen_mode;

    /**
     * The public field and the is_teen_mode() method share one name; the method is true only for
     * exactly 1, so a stored 2 reads as false.
     */
    public void setIs_teen_mode(int is_teen_mode) {
        this.is_teen_mode = is_teen_mode;
    }

    public boolean is_teen_mode() {
        return is_teen_mode == 1;
    }

    /**
     * 群聊名称
     */
    private String chat_group_name;

    public String getChat_group_name() {
        return chat_group_name;
    }

    public void setChat_group_name(String chat_group_name) {
        this.chat_group_name = chat_group_name;
    }

    public String getInitial_stamina() {
        return initial_stamina;
    }

    public void setInitial_stamina(String initial_stamina) {
        this.initial_stamina = initial_stamina;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTheday() {
        return theday;
    }

    public void setTheday(String theday) {
        this.theday = theday;
    }

    public String getThemonth() {
        return themonth;
    }

    public void setThemonth(String themonth) {
        this.themonth = themonth;
    }

    public String getTheyear() {
        return theyear;
    }

    public void setTheyear(String theyear) {
        this.theyear = theyear;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChat_bg_src() {
        return chat_bg_src;
    }

    public void setChat_bg_src(String chat_bg_src) {
        this.chat_bg_src = chat_bg_src;
    }

    /**
     * 短uuid
     */
    private String short_uuid;

    /**
     * 群聊置顶(1:置顶)
     */
    private int chat_group_top;

    public void setShow_star_autokid(String show_star_autokid) {
        this.show_star_autokid = show_star_autokid;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an unset id, an empty id and an explicit "0"
     * all read back as "0".
     */
    public String getShow_star_autokid() {
        return TextUtils.isEmpty(show_star_autokid) ? "0" : show_star_autokid;
    }

    /**
     * 展示的星星id，为空时取"0"
     */
    private String show_star_autokid;

    /**
     * 用户注册时间
     */
    private long register_time;
    /**
     * 员工
     */
    private boolean is_staff;
    /**
     * 员工被冻结
     */
    private boolean freeze_staff;

    private boolean existed;
    private int post_num;
    /**
     * Defaults to 1, and stays 1 unless a setter or the JSON gives another value.
     */
    private int like_push = 1;
    private String desc = "";

    /**
     * Strips surrounding whitespace on each read, so "  hi " comes back as "hi". setDesc must not
     * be given null, because trim is called here without a check.
     */
    public String getDesc() {
        return desc.trim();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Only the exact value 1 stored by setChat_group_top counts as pinned; 0, 2 or -1 all give
     * false.
     */
    public Boolean isRecordGroupTop() {
        return chat_group_top == 1;
    }

    /**
     * True once the counter is above zero, for example after a single call to
     * setChat_group_open_times.
     */
    public boolean hasAddChatGroup() {
        return chat_group_open_times > 0;
    }

    public boolean getChat_group_open() {
        return chat_group_open == 1;
    }

    /**
     * Each call adds one to the counter, whatever the argument is; calls made elsewhere depend on
     * this count to know the group chat was configured.
     */
    public void setChat_group_open_times(boolean bl) {
        chat_group_open_times++;
    }

    /**
     * Stores true as 1 and false as 0, the encoding that getChat_group_open expects.
     */
    public void setChat_group_open(boolean chat_group_open) {
        this.chat_group_open = chat_group_open ? 1 : 0;
    }

    /**
     * Stores the raw int without any check; only 1 is later read as pinned by isRecordGroupTop.
     */
    public void setChat_group_top(int flag) {
        chat_group_top = flag;
    }

    public int getChat_group_top() {
        return chat_group_top;
    }

    public int getChat_group_open_times() {
        return chat_group_open_times;
    }

    /**
     * Supplies the nickname as the display name required by IUStar, so a null nick gives a null
     * name.
     */
    @Override
    public String getName() {
        return nick;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFan_num() {
        return fan_num;
    }

    /**
     * Only is_vip equal to 1 counts as VIP; setIsVip writes 1 or 0 to keep to that rule.
     */
    public boolean isVip() {
        return is_vip == 1;
    }

    public void setIsVip(boolean is_vip) {
        if (is_vip) {
            this.is_vip = 1;
        } else {
            this.is_vip = 0;
        }
    }

    /**
     * Reads the freeze_staff flag, which is separate from is_staff, so a frozen flag can be set
     * whatever isStaff returns.
     */
    public boolean isStaffFreeze() {
        return freeze_staff;
    }

    public void setStaffFreeze(boolean freeze) {
        this.freeze_staff = freeze;
    }

    public int getPost_num() {
        return post_num;
    }

    public void setExisted(boolean existed) {
        this.existed = existed;
    }

    public boolean isExisted() {
        return existed;
    }

    public String getShort_uuid() {
        return short_uuid;
    }

    public void setShort_uuid(String short_uuid) {
        this.short_uuid = short_uuid;
    }

    public int getLike_push() {
        return like_push;
    }

    public void setLike_push(int like_push) {
        this.like_push = like_push;
    }

    /**
     * A mobile that is null or empty counts as not bound; any non-empty string counts as bound,
     * with no format check.
     */
    public boolean isBindMobile() {
        return !TextUtils.isEmpty(mobile);
    }

    /**
     * Lists the id, profile, birthday, budget and survey fields, but leaves out the third-party
     * keys, the QQ and Weibo nicks, and the chat and VIP flags.
     */
    @Override
    public String toString() {
        return "User{" +
                "user_id=" + user_id +
                ", headimage='" + headimage + '\'' +
                ", nick='" + nick + '\'' +
                ", weixin_nick='" + weixin_nick + '\'' +
                ", mobile='" + mobile + '\'' +
                ", gender=" + gender +
                ", record_days=" + record_days +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", location='" + location + '\'' +
                ", identity=" + identity +
                ", birthday='" + birthday + '\'' +
                ", theyear='" + theyear + '\'' +
                ", themonth='" + themonth + '\'' +
                ", theday='" + theday + '\'' +
                ", budget=" + budget +
                ", short_uuid='" + short_uuid + '\'' +
                ", survey_show='" + survey_show + '\'' +
                ", mp_code='" + mp_code + '\'' +
                '}';
    }

    /**
     * Every User reports the same fixed type code 3 through IUStar, whatever its field values are.
     */
    @Override
    public int getType() {
        return 3;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getWeixin_key() {
        return weixin_key;
    }

    public void setWeixin_key(String weixin_key) {
        this.weixin_key = weixin_key;
    }

    public String getWeibo_key() {
        return weibo_key;
    }

    public void setWeibo_key(String weibo_key) {
        this.weibo_key = weibo_key;
    }

    public String getQq_key() {
        return qq_key;
    }

    public void setQq_key(String qq_key) {
        this.qq_key = qq_key;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public void setWeixin_nick(String weixin_nick) {
        this.weixin_nick = weixin_nick;
    }

    public String getWeixin_nick() {
        return weixin_nick;
    }

    public String getQq_nick() {
        return qq_nick;
    }

    public void setQq_nick(String qq_nick) {
        this.qq_nick = qq_nick;
    }

    public String getWeibo_nick() {
        return weibo_nick;
    }

    public void setWeibo_nick(String weibo_nick) {
        this.weibo_nick = weibo_nick;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getRegister_time() {
        return register_time;
    }

    public void setRegister_time(long register_time) {
        this.register_time = register_time;
    }

    public int getRecord_days() {
        return record_days;
    }

    public void setRecord_days(int record_days) {
        this.record_days = record_days;
    }

    public boolean isStaff() {
        return is_staff;
    }

    public void setIsStaff(boolean is_staff) {
        this.is_staff = is_staff;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Returns 0 while identity is null, so callers never need to unbox null.
     */
    public Integer getIdentity() {
        return identity == null ? 0 : identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    /**
     * The setter can store null again, which brings back the default 86 on the next read.
     */
    public Integer getMp_code() {
        return mp_code == null ? 86 : mp_code;
    }

    public void setMp_code(Integer mp_code) {
        this.mp_code = mp_code;
    }

    /**
     * A missing survey_show reads as 0.
     */
    public Integer getSurvey_show() {
        return survey_show == null ? 0 : survey_show;
    }

    public void setSurvey_show(Integer survey_show) {
        this.survey_show = survey_show;
    }

    /**
     * True only when current_currency is neither null nor an empty string.
     */
    public boolean hasCurrency() {
        return !TextUtils.isEmpty(this.current_currency);
    }
}
