/*
 * Holds one record category row (its owner, uuid, label text, image name, common flag, two sort
 * orders and create, modify and delete times) and presents it to a list column through
 * ISecondColumn. Identity is the uuid plus user_id pair, so two instances loaded separately
 * compare equal even when other fields differ. For the column, the name is the content text and
 * the image is resolved from img_id on each call. Selection, add and empty states always report
 * false, while the separate isAddType flag is stored and returned as set.
 */
package com.ralteto.mobile.hhjz.table;

import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;

import java.io.Serializable;
import java.util.Objects;

public class RecordType implements Serializable, ISecondColumn {
    private static final long serialVersionUID = -6800095475653161053L;

    public int category_id;

    public String uuid;

    public int user_id;

    /**
     * content defaults to an empty string, so getName and toString give text rather than null
     * until a setter stores null.
     */
    public String content = "";

    public String img_id = "";

    public int is_common;

    public int sort;

    /**
     * common_sort is the only boxed field: getCommon_sort reads a missing value as 0, while
     * toString prints the raw null.
     */
    private Integer common_sort;

    public long ctime;

    public long mtime;

    public long dtime;

    /**
     * isAddType is a stored flag that is independent of isAdd(), which returns false whatever this
     * field holds.
     */
    public boolean isAddType = false;

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, and it accepts subclasses as well as RecordType itself.
        if (!(o instanceof RecordType)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        RecordType ob = (RecordType) o;
        // Two rows match when their uuids agree (null matches null) and their user_id values are
        // equal; content, image, sort and times are ignored.
        return Objects.equals(uuid, ob.uuid)
                && Objects.equals(user_id, ob.user_id);
    }

    public int getCategory_id() {
        return category_id;
    }

    public Integer getCommon_sort() {
        return common_sort == null ? 0 : common_sort;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public long getDtime() {
        return dtime;
    }

    @Override
    public String getEmojiId() {
        return null;
    }

    @Override
    public int getImgId() {
        // The drawable is resolved from img_id through the application instance on every call, so
        // a new img_id takes effect at once and nothing is cached.
        int imgNameId = RecordTypeResources.loadRecordTypeParser(QnApplication.getInstance(), this.img_id).imgNameId;
        // A zero id is treated as no match, and the generic category drawable is returned instead.
        if (imgNameId != 0) {
            return imgNameId;
        }
        return R.drawable.category;
    }

    public String getImg_id() {
        return img_id;
    }

    @Override
    public boolean isAdd() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public boolean getIsAddType() {
        return isAddType;
    }

    public int getIs_common() {
        return is_common;
    }

    public long getMtime() {
        return mtime;
    }

    @Override
    public String getName() {
        return content;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * Selection is not kept on this object: the argument is discarded and isSelected stays false.
     */
    @Override
    public void setSelected(boolean selected) {

    }

    public int getSort() {
        return sort;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public int hashCode() {
        // Hashes only the uuid, which stays consistent with equals because equal objects share a
        // uuid. String.valueOf turns a null uuid into the text "null", so all rows with a null
        // uuid share one hash.
        return String.valueOf(this.uuid).hashCode();
    }

    public boolean isCommon() {
        // Only the exact value 1 counts as common; 0, 2 or negative values all give false.
        return is_common == 1;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCommon_sort(Integer common_sort) {
        this.common_sort = common_sort;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDtime(long dtime) {
        this.dtime = dtime;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public void setIsAddType(boolean isAddType) {
        this.isAddType = isAddType;
    }

    public void setIs_common(int is_common) {
        this.is_common = is_common;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "RecordType{" +
                "category_id=" + category_id +
                ", uuid='" + uuid + '\'' +
                ", user_id=" + user_id +
                ", content='" + content + '\'' +
                ", img_id='" + img_id + '\'' +
                ", is_common=" + is_common +
                ", sort=" + sort +
                ", common_sort=" + common_sort +
                ", ctime=" + ctime +
                ", mtime=" + mtime +
                ", dtime=" + dtime +
                ", isAddType=" + isAddType +
                '}';
    }
}
