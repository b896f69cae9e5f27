package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

/**
 * A friend-circle post as the publish call sends it (text and pictures), and what it answers.
 */
class CosPlayPublishWrapper(val dynamicId: Long = 0) {

    class CosPlayPublish(val content: String = "", val images: List<String> = listOf())
}
