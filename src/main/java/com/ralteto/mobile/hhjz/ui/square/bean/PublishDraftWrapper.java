/*
 * Response wrapper holding a list of PublishDraftEntity drafts.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity;

import java.util.List;

public class PublishDraftWrapper {
    public List<PublishDraftEntity> list;
}
