package com.ralteto.mobile.hhjz.ui.cosplay.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A YC as the create and edit screens pass it on: the YC's id (empty before it exists), the star it
 * plays, its name, avatar, description and tags.
 */
@Parcelize
data class YcStarInfo(
    var id: String = "",
    var starId: String = "",
    var name: String = "",
    var starName: String = "",
    var head: String = "",
    var desc: String = "",
    var tags: List<String> = emptyList()
) : Parcelable
