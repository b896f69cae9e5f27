/*
 * Serializable emoticon record. It orders by numeric sort, treats only display "1" as visible, and
 * checks locking against a caller-supplied intimacy level.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Emoticons implements Serializable, Comparable<Emoticons> {

    private static final long serialVersionUID = 1203835283608663868L;
    public long emojiID;
    public String emojiName;
    public String emojiImage;
    public int intimacyValue;//最低亲密度要求设置
    public String sort;
    public String display; // 1 展示 其余为不展示
    public int emojiCategoryId;
    public int type;
    public String image_url;
    public String filePath;
    public int imageId;
    /**
     * Private and reached only through isSelected and setSelected, unlike the public fields above.
     */
    private boolean isSelected;

    public int getEmojiCategoryId() {
        return emojiCategoryId;
    }

    public long getEmojiId () {
        return emojiID;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getImgId () {
        return imageId;
    }

    public String getName () {
        return emojiName;
    }

    public int getSort () {
        // A null or empty sort gives 0. Any other text must parse as an int, or
        // NumberFormatException reaches the caller, including compareTo.
        if (TextUtils.isEmpty(sort)) {
            return 0;
        }
        return Integer.parseInt(sort);
    }

    public int getType() {
        return type;
    }

    public boolean isDisplay() {
        // The constant comes first, so a null display counts as hidden instead of throwing.
        return "1".equals(display);
    }

    public boolean isFromFile() {
        return type == 0;
    }

    public boolean isLocked(int intimacyLevel) {
        // Locked only when the level is strictly below the requirement: with intimacyValue 50,
        // level 49 is locked and level 50 is not.
        return intimacyLevel < intimacyValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEmojiCategoryId(int emojiCategoryId) {
        this.emojiCategoryId = emojiCategoryId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAdd () {
        return false;
    }

    /**
     * Always false here, so the pager's click filter lets every plain Emoticons through.
     */
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int compareTo(@NonNull Emoticons emoticons) {
        // Ascending by parsed sort, so "3" comes before "10", unlike a plain string comparison.
        return Integer.compare(getSort(), emoticons.getSort());
    }
}
