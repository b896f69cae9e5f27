/*
 * A data-less list item that always reports view type 2 to a multi-type adapter.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EmptyBean implements MultiItemEntity {
    @Override // com.chad.library.adapter.base.entity.MultiItemEntity
    public int getItemType() {
        return 2;
    }
}
