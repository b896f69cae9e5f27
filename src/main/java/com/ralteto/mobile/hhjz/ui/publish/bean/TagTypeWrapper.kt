/*
 * Holds a nullable list of TagTypeEntity and defines the string keys a tag-type source may take.
 * TagTypeSource limits annotated String values to those keys.
 */
package com.ralteto.mobile.hhjz.ui.publish.bean

import androidx.annotation.StringDef

class TagTypeWrapper(val list: MutableList<TagTypeEntity>?) {

    @StringDef(
        TAG_TYPE_SOURCE_TAG_FOLLOW,
        TAG_TYPE_SOURCE_TAG_HOT,
        TAG_TYPE_SOURCE_SQUARE_RECOMMEND,
        TAG_TYPE_SOURCE_TAG_EDITOR,
    )
    /**
     * SOURCE retention keeps the annotation for lint and compile-time checks only; it is not
     * present at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TagTypeSource

    companion object {

        const val TAG_TYPE_SOURCE_TAG_FOLLOW = "follow" //关注标签
        const val TAG_TYPE_SOURCE_TAG_HOT = "tag_hot" //热门标签
        const val TAG_TYPE_SOURCE_SQUARE_RECOMMEND = "recommend" //广场推荐标签

        const val TAG_TYPE_SOURCE_TAG_EDITOR = "tag_editor" //摘要标签
    }

}
