package com.ralteto.mobile.hhjz.event

/** an article collection was renamed, (un)collected or deleted */
class UpdateSquareCollectionInfoEvent(
    val collectionId: String,
    val collectionName: String,
    val chapterCount: Int = 0,
    val isCollected: Boolean = false,
    val isDelete: Boolean = false
)
