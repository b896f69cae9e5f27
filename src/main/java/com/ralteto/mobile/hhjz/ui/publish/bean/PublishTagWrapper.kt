package com.ralteto.mobile.hhjz.ui.publish.bean

/** A page of tags found for the publish editor. */
class PublishTagWrapper(val list: MutableList<PublishTagEntity>?, val over: Boolean = true)
