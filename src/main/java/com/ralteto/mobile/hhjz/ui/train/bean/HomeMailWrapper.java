package com.ralteto.mobile.hhjz.ui.train.bean;

import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMail;

import java.util.List;

/**
 * The post office's home: the latest mails and their count, the future-letter access, the parcels
 * (gifts) waiting and whether one is new, and the help page.
 */
public class HomeMailWrapper {
    public List<DDPostMail> list;
    public int count;
    public boolean tips_on;
    public boolean future_access_open;
    public String access_text = "";
    public String access_desc = "";
    public int gift_count;
    public int has_new_gift;
    public String help_url;

    public List<DDPostMail> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public boolean getTipsOn() {
        return tips_on;
    }

    public boolean getFutureAccessOpen() {
        return future_access_open;
    }

    public String getAccessText() {
        return access_text;
    }

    public String getAccessDesc() {
        return access_desc;
    }

    public int getGiftCount() {
        return gift_count;
    }

    public boolean hasGift() {
        return gift_count > 0;
    }

    public boolean hasNewGift() {
        return has_new_gift == 1;
    }

    public void setHasNewGift(int hasNewGift) {
        has_new_gift = hasNewGift;
    }

    public String getHelpUrl() {
        return help_url;
    }
}
