/*
 * Models one review task row and the beans it is built from, filled by Gson and passed around
 * through Java serialization. The type field, read from mission_type, is the list row type through
 * getItemType, and the same value selects which fields equals and hashCode compare. The nested
 * beans define value equality so their lists compare element by element, with image and gif
 * content matched only on the img_src key inside their JSON content. getLastSelectReply and
 * setLastSelectReply read and write the current selection on the last contentPlus entry, falling
 * back to content when there is none.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageDetail;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewRecord implements Serializable, MultiItemEntity{
    /**
     * Java serialization rejects stored records whose id differs, so keep this value while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -2624206369307914333L;
    public int mission_id;
    public int missionType;
    public int audit_choose;
    //审核类型，1-未选择，2-选择不通过方案1，3-选择不通过方案2，4-选择方案都通过
    public String keywords = "";
    /**
     * keywords and remark start as ""; equals compares both for NORMAL records and only keywords
     * for INTERACTION records.
     */
    public String remark = "";
    public String reason = "";
    /**
     * Private so reads go through getAudit_reject_reason_id, which hides the value unless
     * audit_choose is 2.
     */
    private String audit_reject_reason_id = "";
    //审核不通过原因，1-内容较少等，见“content_plus.plus_id
    private String audit_reject_reason_msg = "";
    //审核不通过原因，5-具体文字说明的填写内容
    public List<RoleBean> role;
    /**
     * role, star, content and contentPlus are compared by equals for OTHER, WORD, NORMAL and
     * INTERACTION records, and equals calls them directly, so each must be non-null on records of
     * those types.
     */
    public List<StarBean> star;
    public ContentBean content;
    //e文审核修改类型
    @SerializedName("rule_type")
    public String ruleType;
    /**
     * Filled from mission_type; it is both the adapter row type and the key that equals and
     * hashCode switch on, compared against the HEADER to READ_ONLY constants below.
     */
    @SerializedName("mission_type")
    public int type;
    //是否可以修改，int 1是可以修改 0是不可以修改
    public int is_modify;
    /**
     * Compared only for NORMAL records, through CategoryBean.equals.
     */
    public CategoryBean category;
    public int rule_id;

    @SerializedName("content_plus")
    public List<ContentPlusBean> contentPlus;

    /**
     * Compared only for INTERACTION records, where equals calls emoji.equals, so it must be
     * non-null for that type.
     */
    public List<MessageDetail.EmojiBean> emoji;
    /**
     * selectTpl用于标记当前选中的选项e.g. [1,2]
     */
    private String selectTpl = "";

    public long mtime;//返回当前接口的时间毫秒
    public int check_type;//表情审核选项，[2,3]：表情通过和不通过方案1
    //英文用的规则类型
    public static final String ENGLISH_WORD_RULE = "100";
    //开始记单词
    public static final String START_REMEMBER_WORD = "101";
    //英文回复正确
    public static final String ENGLISH_ANSWER_RIGHT = "102";
    //英文回复错误
    public static final String ENGLISH_ANSWER_WRONG = "103";

    /**
     * IMAGE, GIF, AUDIO, TEXT and ASIDE are the values the is-methods and equals of ContentBean
     * and ContentPlusBean compare their type field against.
     */
    public static final String IMAGE = "image";
    public static final String GIF = "gif";
    public static final String AUDIO = "audio";
    public static final String TEXT = "text";
    public static final String NOTICE = "notice";
    public static final String ASIDE = "aside";
    public static final String FIRST_LOGIN = "firstLogin";//第一次登录
    public static final String BECAME_FRIEND = "becameFriend";//第一次成为好友
    public static final String BIRTHDAY = "birthday";
    public static final String VIDEO = "video";
    public static final String GOOD_NIGHT = "goodNight";

    //添加原创头像图片原地址的判断
    public ImageInfoBean mainImageInfo = new ImageInfoBean();
    /**
     * Both image info holders are created eagerly, so code can write into them without a null
     * check; plusImageInfo keeps one ImageInfoBean per Integer key.
     */
    public Map<Integer , ImageInfoBean> plusImageInfo = new HashMap<>();

    /**
     * Equality uses star_id, star_name and head_img only, so two entries that differ just in check
     * or is_friend count as the same star; ReviewStar's contains checks rely on this.
     */
    public static class StarBean implements Serializable{
        private static final long serialVersionUID = -2833004171840076242L;
        public int star_id;
        public String star_name = "";
        public String head_img = "";
        public int check;//星主是否被选中 0表示未选中 1表示选中
        public int is_friend;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            StarBean starBean = (StarBean) o;

            if (star_id != starBean.star_id) return false;
            if (star_name != null ? !star_name.equals(starBean.star_name) : starBean.star_name != null)
                return false;
            return head_img != null ? head_img.equals(starBean.head_img) : starBean.head_img == null;

        }

        @Override
        public int hashCode() {
            // Combines the same three fields as equals with the usual multiplier of 31, and null
            // strings add 0, so equal stars hash alike in sets and maps.
            int result = star_id;
            result = 31 * result + (star_name != null ? star_name.hashCode() : 0);
            result = 31 * result + (head_img != null ? head_img.hashCode() : 0);
            return result;
        }
    }

    /**
     * Equal when role_id and role_name both match; two null names count as equal.
     */
    public static class RoleBean implements Serializable{
        private static final long serialVersionUID = 993358374494546939L;
        public int role_id;
        public String role_name = "";

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RoleBean roleBean = (RoleBean) o;

            if (role_id != roleBean.role_id) return false;
            return role_name != null ? role_name.equals(roleBean.role_name) : roleBean.role_name == null;

        }

        @Override
        public int hashCode() {
            int result = role_id;
            result = 31 * result + (role_name != null ? role_name.hashCode() : 0);
            return result;
        }
    }

    /**
     * Compares cate_id, income and cate_name; equals and hashCode call cate_name directly, so it
     * must stay non-null.
     */
    public static class CategoryBean implements Serializable{
        private static final long serialVersionUID = -2716851016456592476L;
        public int cate_id;
        public int income;
        public String cate_name = "";
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CategoryBean that = (CategoryBean) o;

            if (cate_id != that.cate_id) return false;
            if (income != that.income) return false;
            return cate_name.equals(that.cate_name);

        }

        @Override
        public int hashCode() {
            int result = cate_id;
            result = 31 * result + cate_name.hashCode();
            result = 31 * result + income;
            return result;
        }
    }

    /**
     * One content item whose type decides how it is compared: image and gif items compare the
     * img_src inside content, all others compare the whole content string.
     */
    public static class ContentBean implements Serializable{
        private static final long serialVersionUID = 6753733526090792163L;
        public int content_id;
        public String type = "";
        public String content = "";
        public int check_one_status;//只有1表示这一项已被全部审核过并选中,0表示未审核过或者审核过且未通过
        public int check_status;//0未选中不通过(默认) 2表示选中为不通过规则1 3表示选中为不通过规则2
        public String rule_type = "";
        public String select_tpl = "";
        //英文的字幕
        public boolean isAside(){
            return TextUtils.equals(type, ASIDE);
        }

        public boolean isAudio(){
            return TextUtils.equals(type, AUDIO);
        }

        public boolean isImage(){
            return TextUtils.equals(type, IMAGE);
        }

        public boolean isText(){
            return TextUtils.equals(type, TEXT);
        }

        /**
         * Each check compares type with one constant through TextUtils.equals, which accepts null;
         * isImageOrGif is true for either of the two image kinds.
         */
        public boolean isImageOrGif(){
            return TextUtils.equals(type, IMAGE) || TextUtils.equals(type, GIF);
        }

        public boolean isGif() {
            return TextUtils.equals(type, GIF);
        }


        @Override
        public String toString() {
            return "ContentBean{" +
                    "content_id=" + content_id +
                    ", type='" + type + '\'' +
                    ", content='" + content + '\'' +
                    ", check_one_status=" + check_one_status +
                    ", check_status=" + check_status +
                    ", rule_type='" + rule_type + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ContentBean that = (ContentBean) o;

            // A switch on a String throws NullPointerException when it is null, so this relies on
            // type being set.
            switch (type){
                case ReviewRecord.IMAGE:
                case ReviewRecord.GIF:
                    // 图片只比较图片地址
                    String thisImgSrc = "";
                    String thatImgSrc = "";
                    // Only img_src is read, so {"img_src":"a","w":1} and {"img_src":"a","w":2}
                    // count as the same picture; if either string is not JSON or lacks img_src,
                    // the exception is caught and the sources keep whatever was read so far, often
                    // both "", which then match.
                    try {
                        JSONObject thisJsonObject = new JSONObject(content);
                        JSONObject thatJsonObject = new JSONObject(that.content);
                        thisImgSrc = thisJsonObject.getString("img_src");
                        thatImgSrc = thatJsonObject.getString("img_src");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LogUtils.logDebug("ReviewEditPic",thisImgSrc + "\n" + thatImgSrc);
                    // Besides the image source, the id, both statuses, type and rule_type must
                    // match; select_tpl never takes part in equality.
                    return content_id == that.content_id
                            && check_one_status == that.check_one_status
                            && check_status == that.check_status
                            && type.equals(that.type)
                            && thisImgSrc.equals(thatImgSrc)
                            && rule_type.equals(that.rule_type);
                default:
                    return content_id == that.content_id
                            && check_one_status == that.check_one_status
                            && check_status == that.check_status
                            && type.equals(that.type)
                            && content.equals(that.content)
                            && rule_type.equals(that.rule_type);
            }
        }

        @Override
        public int hashCode() {
            // Leaving content out for image and gif keeps the hash equal for items that equals
            // treats as the same picture even when other JSON around img_src differs; select_tpl
            // is left out as it is in equals.
            if (isImageOrGif()) {
                // 图片只比较图片地址，content不参与hash
                return Objects.hash(content_id, type, check_one_status, check_status, rule_type);
            }
            return Objects.hash(content_id, type, content, check_one_status, check_status, rule_type);
        }
    }

    /**
     * Extra content item; equality uses plus_id and type, plus img_src for image or gif and the
     * whole content string otherwise.
     */
    public static class ContentPlusBean implements Serializable{
        private static final long serialVersionUID = 7326854300660618908L;
        public String type="";
        public int plus_id;
        public String content = "";
        public String select_tpl = "";

        @Override
        public String toString() {
            return "ContentPlusBean{" +
                    "plus_id=" + plus_id +
                    ", type='" + type + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }

        //英文的字幕
        public boolean isAside(){
            return TextUtils.equals(type, ASIDE);
        }

        public boolean isAudio(){
            return TextUtils.equals(type, AUDIO);
        }

        public boolean isImage(){
            return TextUtils.equals(type, IMAGE);
        }

        public boolean isText(){
            return TextUtils.equals(type, TEXT);
        }

        public boolean isImageOrGif(){
            return TextUtils.equals(type, IMAGE) || TextUtils.equals(type, GIF);
        }

        public boolean isGif() {
            return TextUtils.equals(type, GIF);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ContentPlusBean that = (ContentPlusBean) o;

            switch (type){

                case ReviewRecord.GIF:
                case ReviewRecord.IMAGE:
                    // 图片只比较图片地址
                    String thisImgSrc = "";
                    String thatImgSrc = "";
                    try {
                        JSONObject thisJsonObject = new JSONObject(content);
                        JSONObject thatJsonObject = new JSONObject(that.content);
                        thisImgSrc = thisJsonObject.getString("img_src");
                        thatImgSrc = thatJsonObject.getString("img_src");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtils.logDebug("ReviewEditPic",thisImgSrc + "\n" + thatImgSrc);
                    // Unlike ContentBean there are no status or rule fields, so plus_id, type and
                    // the image source decide alone.
                    return plus_id == that.plus_id
                            && type.equals(that.type)
                            && thisImgSrc.equals(thatImgSrc);
                default:
                    return plus_id == that.plus_id
                            && type.equals(that.type)
                            && content.equals(that.content);
            }
        }

        @Override
        public int hashCode() {
            // For images the hash uses only plus_id and type, a coarser key than equals, so items
            // that equals matches always share a hash.
            if (isImageOrGif()) {
                // 图片只比较图片地址，content不参与hash
                return Objects.hash(plus_id, type);
            }
            return Objects.hash(plus_id, type, content);
        }

    }

    public void setAudit_reject_reason_id(String audit_reason_id) {
        audit_reject_reason_id = audit_reason_id;
    }

    /**
     * Returns "" unless audit_choose is 2, so the stored id is hidden for any other choice without
     * the field being cleared.
     */
    public String getAudit_reject_reason_id() {
        if(audit_choose == 2) {
            return audit_reject_reason_id;
        }else {
            return "";
        }
    }

    public String getAuditRejectReasonMsg() {
        return audit_reject_reason_msg;
    }

    /**
     * The last contentPlus entry takes priority over content: with three plus entries, the
     * select_tpl at index 2 is returned. "[]" comes back only when content is null and contentPlus
     * is null or empty.
     */
    public static String getLastSelectReply(ReviewRecord record){
        if(record.content == null && (record.contentPlus == null || record.contentPlus.isEmpty())){
            return "[]";
        }
        String selectReply;
        int contentPlusSize = record.contentPlus != null ? record.contentPlus.size() : 0;
        if(contentPlusSize > 0) {
            selectReply = record.contentPlus.get(contentPlusSize - 1).select_tpl;
        }else {
            // Reached only when contentPlus is null or empty, and the guard above ensures content
            // is non-null in that case.
            selectReply = record.content.select_tpl;
        }
        return selectReply;
    }

    /**
     * Mirrors getLastSelectReply: writes to the last contentPlus entry when there is one,
     * otherwise to content, and does nothing when both are missing, so a value set here is what
     * the getter returns next.
     */
    public static void setLastSelectReply(ReviewRecord record, String selectTpl){
        if(record.contentPlus != null && !record.contentPlus.isEmpty()){
            int contentPlusSize = record.contentPlus.size();
            record.contentPlus.get(contentPlusSize - 1).select_tpl = selectTpl;
        }else if(record.content != null){
            record.content.select_tpl = selectTpl;
        }
    }

    public static class ImageInfoBean implements Serializable{
        private static final long serialVersionUID = -8791884071346073900L;
        public String orgCopyright = "";
        public String editCopyright= "";
        public String creatorHeadImage = "";
        public String operate = "";
        public String old_url = "";
        public String uploaderNick = "";

        @Override
        public String toString() {
            return "ImageInfoBean{" +
                    "orgCopyright='" + orgCopyright + '\'' +
                    ", editCopyright='" + editCopyright + '\'' +
                    ", operate='" + operate + '\'' +
                    ", old_url='" + old_url + '\'' +
                    ", uploaderNick='" + uploaderNick + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Only contentPlus appears in the output; the other fields are not printed.
        return "ReviewRecord{" +
                ", contentPlus=" + contentPlus +
                '}';
    }

    //头部主播卡片
    public static final int HEADER = -1;
    //常规的审核任务
    public static final int NORMAL = 0;
    //条幅和闲聊的审核任务
    public static final int OTHER = 1;
    //打招呼和晚安的审核任务
    public static final int INTERACTION = 2;
    //单词提交
    public static final int WORD = 3;
    //底部的更新审核权限卡片
    public static final int FOOTER = -2;
    //底部一直显示"只读模式"的卡片
    public static final int READ_ONLY = -3;

    /**
     * Records of different types are never equal; otherwise switches on the type. OTHER and WORD
     * compare content, contentPlus, star, ruleType and role. NORMAL uses category, keywords and
     * remark in place of ruleType, and INTERACTION adds keywords and emoji. The fields compared for
     * a type must be non-null. A record of any other type, such as the negative header, footer and
     * read-only values, is equal only to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReviewRecord that = (ReviewRecord) o;
        // Comparing type first keeps records of different kinds apart and lets the switch below
        // pick one field set that applies to both sides.
        if (type != that.type) return false;
        switch (type){
            case OTHER:
            case WORD:
                // List fields compare element by element with the nested beans' equals, so order
                // matters: the same stars in another order make two records unequal.
                return content.equals(that.content)
                        && contentPlus.equals(that.contentPlus)
                        && star.equals(that.star)
                        && ruleType.equals(that.ruleType)
                        && role.equals(that.role);
            case NORMAL:
                return category.equals(that.category)
                        && keywords.equals(that.keywords)
                        && content.equals(that.content)
                        && remark.equals(that.remark)
                        && star.equals(that.star)
                        && role.equals(that.role)
                        && contentPlus.equals(that.contentPlus);
            case INTERACTION:
                return content.equals(that.content)
                        && contentPlus.equals(that.contentPlus)
                        && keywords.equals(that.keywords)
                        && star.equals(that.star)
                        && role.equals(that.role)
                        && emoji.equals(that.emoji);
            default:
                return false;

        }
    }

    @Override
    public int hashCode() {
        // Each case hashes the same fields that equals compares for that type, so equal records
        // share a hash; Objects.hash treats null fields as 0. Other types are equal only to
        // themselves, so reusing the NORMAL field set for them stays consistent.
        switch (type){
            case OTHER:
            case WORD:
                return Objects.hash(content, star, role, contentPlus, ruleType);
            case NORMAL:
                return Objects.hash(category, keywords, content, remark, star, role, contentPlus);
            case INTERACTION:
                return Objects.hash(keywords, content, star, role, contentPlus,emoji);
            default:
                return Objects.hash(category, keywords, content, remark, star, role, contentPlus);

        }
    }

    /**
     * The row type is the mission type, so each of the constants above selects its own row type in
     * a multi-item adapter.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
