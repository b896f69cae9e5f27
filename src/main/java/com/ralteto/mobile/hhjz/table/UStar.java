/*
 * Describes one chat contact of the current user, such as a preset family or pet role, a star or a
 * user-created star, along with its nicknames, online and friend state, interaction counts and
 * display flags. The key and value pair works as a tagged id: key names the kind ("role_id",
 * "star_id" or "star_create_id") and value holds the number, and the is* predicates read both,
 * comparing against the RoleValue constants. Identity is user_id plus group_chat_key plus
 * person_key, so the same contact in two groups stays distinct. Boxed fields may be null, and
 * their getters map null to 0, false or empty text. clone returns a shallow field-by-field copy.
 */
package com.ralteto.mobile.hhjz.table;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.ISession;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.role.bean.IFriend;
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch;
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public class UStar implements Serializable, Cloneable, IUStar, IFriend, ISession, ISearch {

    /**
     * SOURCE retention drops these annotations from class files; their fields serve only as named
     * constants shared by callers and the predicates below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UStarOperateValue {

        /**
         * The operate field defaults to 0, which matches none of these codes, so a fresh object
         * carries no operation.
         */
        int ADD_USTAR = 1;
        int DELETE_USTAR = 2;
        int UPDATE_USTAR = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UStarGroupValue {

        /**
         * A group_chat_key equal to this text marks the friend group; isBelongTheater treats every
         * other value, null included, as theater.
         */
        String FRIEND = "const::friend";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RoleValue {

        /**
         * Role numbers 1 to 12 are exactly the set that isCommonStar accepts; 7 and 8 are the two
         * that isDDAI excludes.
         */
        int FATHER = 1;//爸
        int MOTHER = 2;//妈
        int BOYFRIEND = 3;//自己的男朋友
        int GIRLFRIEND = 4;//自己的女朋友
        int SON = 5;//儿子
        int DAUGHTER = 6;//女儿
        int MIAO = 7;//喵
        int WANG = 8;//汪
        int BROTHER = 9;//哥
        int SISTER = 10;//姐
        int YOUNGERBROTHER = 11;//弟
        int YOUNGERSISTER = 12;//妹
    }

    public static final int DDAI_ID = -1;

    private static final long serialVersionUID = -1413314128869392953L;

    /**
     * autokid is a text id where null, empty and "0" all mean unset, as isAutoKidEmpty checks.
     */
    private String autokid;

    /**
     * is_theater, is_top, sex and share_img are boxed and may be null; their getters return 0 in
     * that case.
     */
    private Integer is_theater;

    private Integer operate = 0;

    private int user_id;

    private int role_id;

    /**
     * key decides how value is read: "role_id" means value is a RoleValue number, and "star_id"
     * and "star_create_id" are tested by isStar and isCreate. Any other text matches none of these
     * predicates.
     */
    private String key;//star_id|role_id

    /**
     * value is also what getId returns to interface callers.
     */
    private int value;

    private String star_name;

    private Integer sex;

    private Integer is_top;

    /**
     * headimg has two getters: getHeadImg maps null to an empty string, while getHeadimg returns
     * it raw.
     */
    private String headimg;

    private String star_character;

    private String group_chat_key;

    private String first_day;//第一次互动时间

    private String last_day;//最后一次互动时间

    private int day_num;//一共几天互动

    private int serial_interaction_day_num;//连续互动天数

    private int intimacy;

    private long ctime;

    private long mtime;

    private String last_interaction_day;

    private String person_key;

    private int is_friend;

    private int on_line;

    private String star_nick;

    private String self_nick;

    private String mood;

    private String bg_img;

    private int make_friend_time;

    /** 1 when the user subscribed to the star's messages: its unread ones count in the badge */
    private Integer is_subscribe;
    /**
     * Boxed so it can be absent; getHidden_role reads null as false.
     */
    private Boolean hidden_role;//是否对外隐藏此角色(角色形象店是否可见)

    private Integer share_img;//是否具有图片分享功能

    private int star_create_id;

    public UStar() {

    }

    @Override
    public UStar clone() {
        // Because the class implements Cloneable, Object.clone does not throw here. The copy is
        // shallow, so both objects share the same String and Integer references.
        UStar o = null;
        try {
            o = (UStar) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * The argument is stored as autokid and key stays null, so no key-based predicate holds for an
     * object built this way until setKey is called.
     */
    public UStar(String key) {
        this.autokid = key;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UStar o1 = (UStar) o;
        // TextUtils.equals treats two nulls as equal, so contacts with no group or person key
        // match on user_id alone. Changing any of these three fields changes equality and hash, so
        // they must be set before the object goes into a hash-based collection.
        return user_id == o1.user_id && TextUtils.equals(group_chat_key,o1.group_chat_key)&& TextUtils.equals(person_key,o1.person_key);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares, which keeps the two consistent.
        return Objects.hash(user_id,group_chat_key,person_key);
    }

    public String getAutokid() {
        // A null autokid reads as "0", the same text that isAutoKidEmpty treats as unset.
        return autokid == null ? "0" : autokid;
    }

    public boolean isAutoKidEmpty() {
        return TextUtils.isEmpty(autokid) || TextUtils.equals("0",autokid);
    }

    public String getBg_img() {
        return bg_img;
    }

    public long getCtime() {
        return ctime;
    }

    public int getDay_num() {
        return day_num;
    }

    public String getFirst_day() {
        return first_day;
    }

    public String getGroup_chat_key() {
        return group_chat_key;
    }

    @Override
    public String getHeadImg() {
        return headimg == null ? "" : headimg;
    }

    public String getHeadimg() {
        return headimg;
    }

    public Boolean getHidden_role() {
        return hidden_role == null ? false : hidden_role;
    }

    @Override
    public int getId() {
        return value;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public Integer getIs_theater() {
        return is_theater == null ? 0 : is_theater;
    }

    public Integer getIs_top() {
        return is_top == null ? 0 : is_top;
    }

    public String getKey() {
        return key;
    }

    public String getLast_day() {
        return last_day;
    }

    public String getLast_interaction_day() {
        return last_interaction_day;
    }

    public int getMake_friend_time() {
        return make_friend_time;
    }

    public String getMood() {
        return mood;
    }

    public long getMtime() {
        return mtime;
    }

    @Override
    public String getName() {
        // Friends and online contacts show star_nick, and others show star_name; either one may
        // come back null. For example, is_friend 0 with on_line 1 gives star_nick.
        if (isFriend() || isOnLine()) {
            return star_nick;
        }
        return star_name;
    }

    public int getOn_line() {
        return on_line;
    }

    public Integer getOperate() {
        return operate == null ? 0 : operate;
    }

    public String getPerson_key() {
        return person_key;
    }

    /**
     * 当前聊天角色名称
     */
    public String getRoleName() {
        // The lookup uses role_id, not value, so it gives a name from role_id even when key is
        // "star_id".
        return HelperRegistry.getRoleHelper().getRoleName(role_id);
    }

    public int getRole_id() {
        return role_id;
    }

    public String getSelf_nick() {
        return self_nick;
    }

    public int getSerial_interaction_day_num() {
        return serial_interaction_day_num;
    }

    public Integer getSex() {
        return sex == null ? 0 : sex;
    }

    public Integer getShare_img() {
        return share_img == null ? 0 : share_img;
    }

    public String getStar_character() {
        return star_character;
    }

    public int getStar_create_id() {
        return star_create_id;
    }

    public String getStar_name() {
        return star_name;
    }

    public String getStar_nick() {
        return star_nick;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getValue() {
        return value;
    }

    public boolean isBelongTheater() {
        // Any group key other than exactly "const::friend", null included, counts as theater.
        return !UStarGroupValue.FRIEND.equals(group_chat_key);
    }

    public boolean isBoyFriend() {
        return isRole() && value == RoleValue.BOYFRIEND;
    }

    public boolean isBrother() {
        return isRole() && value == RoleValue.BROTHER;
    }

    public boolean isCommonStar() {
        // True only when key is "role_id" and value is one of 1 to 12; value 0 or 13 gives false.
        return isWang() || isMiao() || isFather() || isMother() || isBoyFriend() || isGirlFriend() || isSon() || isDaughter() || isBrother() || isYoungerSister() || isSister() || isYoungerBrother();
    }

    @Override
    public boolean isCreate() {
        // key "star_create_id" alone decides this; value is not checked.
        return "star_create_id".equals(key);
    }

    @Override
    public boolean isDDAI() {
        // Unlike isRole, this lets value 0 pass: key "role_id" with value 0 returns true, while 7
        // (MIAO) and 8 (WANG) return false.
        return "role_id".equals(key) && value != RoleValue.WANG && value != RoleValue.MIAO;
    }

    public boolean isDaughter() {
        return isRole() && value == RoleValue.DAUGHTER;
    }

    public boolean isFather() {
        return isRole() && value == RoleValue.FATHER;
    }

    @Override
    public boolean isFriend() {
        return is_friend == 1;
    }

    public boolean isGirlFriend() {
        return isRole() && value == RoleValue.GIRLFRIEND;
    }

    @Override
    public boolean isInChat() {
        // Being in chat means exactly on_line == 1.
        return isOnLine();
    }

    public boolean isMiao() {
        return isRole() && value == RoleValue.MIAO;
    }

    public boolean isMother() {
        return isRole() && value == RoleValue.MOTHER;
    }

    public boolean isOnLine() {
        return on_line == 1;
    }

    public boolean isRole() {
        // isRole requires a nonzero value, while isRoleV2 below accepts any value, so key
        // "role_id" with value 0 passes isRoleV2 but not isRole.
        return "role_id".equals(key) && value != 0;
    }

    public boolean isRoleV2() {
        return "role_id".equals(key);
    }

    public boolean isSister() {
        return isRole() && value == RoleValue.SISTER;
    }

    public boolean isSon() {
        return isRole() && value == RoleValue.SON;
    }

    public boolean isStar() {
        return "star_id".equals(key);
    }

    public boolean isTop() {
        // The null check must come first, because comparing a null Integer with 1 would throw a
        // NullPointerException on unboxing.
        if (is_top == null) return false;
        return is_top == 1;
    }

    public boolean isWang() {
        return isRole() && value == RoleValue.WANG;
    }

    public boolean isYoungerBrother() {
        return isRole() && value == RoleValue.YOUNGERBROTHER;
    }

    public boolean isYoungerSister() {
        return isRole() && value == RoleValue.YOUNGERSISTER;
    }

    public void setAutokid(String autokid) {
        this.autokid = autokid;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public void setFirst_day(String first_day) {
        this.first_day = first_day;
    }

    public void setGroup_chat_key(String group_chat_key) {
        this.group_chat_key = group_chat_key;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHidden_role(Boolean hidden_role) {
        this.hidden_role = hidden_role;
    }

    public Integer getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(Integer is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public void setIs_theater(Integer is_theater) {
        this.is_theater = is_theater;
    }

    public void setIs_top(Integer is_top) {
        this.is_top = is_top;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLast_day(String last_day) {
        this.last_day = last_day;
    }

    public void setLast_interaction_day(String last_interaction_day) {
        this.last_interaction_day = last_interaction_day;
    }

    public void setMake_friend_time(int make_friend_time) {
        this.make_friend_time = make_friend_time;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setOn_line(int on_line) {
        this.on_line = on_line;
    }

    public void setOperate(Integer operate) {
        this.operate = operate;
    }

    public void setPerson_key(String person_key) {
        this.person_key = person_key;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setSelf_nick(String self_nick) {
        this.self_nick = self_nick;
    }

    public void setSerial_interaction_day_num(int serial_interaction_day_num) {
        this.serial_interaction_day_num = serial_interaction_day_num;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setShare_img(Integer share_img) {
        this.share_img = share_img;
    }

    public void setStar_character(String star_character) {
        this.star_character = star_character;
    }

    public void setStar_create_id(int star_create_id) {
        this.star_create_id = star_create_id;
    }

    public void setStar_name(String star_name) {
        this.star_name = star_name;
    }

    public void setStar_nick(String star_nick) {
        this.star_nick = star_nick;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Every UStar reports type 0, whatever its key or value.
     */
    @Override
    public int getType() {
        return 0;
    }

}
