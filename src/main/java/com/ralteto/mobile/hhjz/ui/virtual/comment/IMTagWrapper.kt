/*
 * Holds a Gson-mapped list of tag strings from the "tags" field and converts each string into an
 * IMTag, returned in a new mutable list.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import com.google.gson.annotations.SerializedName

open class IMTagWrapper(
        @SerializedName(value = "tags")
        open val tags: List<String> = emptyList()
) {

        fun getTagList() = tags.map {
                IMTag(it)
        }.toMutableList()

}
