/*
 * A marker interface that only inherits MultiItemEntity, so implementers must supply an item type
 * for multi-type adapters.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

interface IFamilyMember : MultiItemEntity
