/*
 * Marker interface that lets follow-list items act as multi-type adapter entities with an item
 * type.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface FollowMultiEntity extends MultiItemEntity {
}
