/*
 * A reply option built from a ContTemplate and an optional list of child chat items.
 * getSelectedReplyTitle builds a short label. The transform and generate methods turn the child
 * chat, in list order, into TrainContentItem or TheaterCreateContentEntity objects using the
 * TheaterGuideItem conversions.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectReplyEntity implements Serializable {

    private static final long serialVersionUID = -7155646700449328850L;

    public ContTemplate stpl;
    /**
     * Null means no follow-up chat, and each method here treats it as an empty list.
     */
    @Nullable
    public List<TheaterGuideItem> child_chat;
    public long template_id = 0;
    public long dialog_id = 0;
    public int content_id;

    /**
     * The label shows at most 3 characters of the text. For example, "abcdef" gives "回复[abc...]",
     * "ab" gives "回复[ab]", and a null stpl or null text gives "回复[]".
     */
    public String getSelectedReplyTitle() {
        String replyContent = "";
        if (stpl == null || stpl.text == null) {
            replyContent = "";
        } else {
            replyContent = stpl.text.length() > 3 ? stpl.text.substring(0, 3) + "..." : stpl.text;
        }
        return "回复[" + replyContent + "]";
    }

    /**
     * Copies the template, dialog_id and template_id, and converts each child with
     * TheaterGuideItem.transformToTrainContentItem. A null child_chat yields an empty list, not
     * null.
     */
    public TrainContentItem transformToTrainContentItem() {
        TrainContentItem trainContentItem = new TrainContentItem();
        trainContentItem.setTemplate(stpl);
        List<TrainContentItem> trainContentItems = new ArrayList<>();
        if (child_chat != null) {
            for (TheaterGuideItem item : child_chat) {
                trainContentItems.add(item.transformToTrainContentItem());
            }
        }
        trainContentItem.setChild_chat(trainContentItems);
        trainContentItem.setDialog_id(dialog_id);
        trainContentItem.setTemplate_id(template_id);
        return trainContentItem;
    }

    /**
     * qq_url is passed to each child's conversion. Children that convert to null are dropped, so
     * the result can be shorter than child_chat.
     */
    public List<TheaterCreateContentEntity> generateTheaterCreateContentList(String qq_url) {
        List<TheaterCreateContentEntity> trainContentItems = new ArrayList<>();
        if (child_chat != null && !child_chat.isEmpty()) {
            for (TheaterGuideItem item : child_chat) {
                TheaterCreateContentEntity entity = item.transformToTheaterCreateContentEntity(qq_url);
                if (entity != null) {
                    trainContentItems.add(entity);
                }
            }
        }
        return trainContentItems;
    }

    /**
     * Filters the same way as above but uses the train conversion, which takes no URL.
     */
    public List<TheaterCreateContentEntity> generateTrainContentList() {
        List<TheaterCreateContentEntity> trainContentItems = new ArrayList<>();
        if (child_chat != null && !child_chat.isEmpty()) {
            for (TheaterGuideItem item : child_chat) {
                TheaterCreateContentEntity entity = item.transformToTrainContentEntity();
                if (entity != null) {
                    trainContentItems.add(entity);
                }
            }
        }
        return trainContentItems;
    }
}
