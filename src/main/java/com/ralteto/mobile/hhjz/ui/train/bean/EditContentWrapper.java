package com.ralteto.mobile.hhjz.ui.train.bean;

import java.util.List;

/**
 * The body of an edited guide (api/dg/guide/edit): the group template it replaces, its chats and
 * the rule they answer.
 */
public class EditContentWrapper {

    private String gtpl_id;
    private List<TrainContentItem> chats;
    private TrainContentWrapper.TrainRule rule;

    public EditContentWrapper(String gtplId, List<TrainContentItem> chats, TrainContentWrapper.TrainRule rule) {
        this.gtpl_id = gtplId;
        this.chats = chats;
        this.rule = rule;
    }

    public List<TrainContentItem> getChats() {
        return chats;
    }
}
