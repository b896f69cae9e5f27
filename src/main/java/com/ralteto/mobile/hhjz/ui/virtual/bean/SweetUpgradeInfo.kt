/*
 * Holds the pop-up data for a chat's sweetness upgrade as a Gson tree: LevelPopUps carries the
 * icon, both avatars and the texts. Its NextLevel holds the next level's text and a list of
 * Highlight parts, each pairing a highlighted string with its link.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * The sweetness level a chat reached, for the upgrade pop-up.
 */
class SweetUpgradeInfo(@SerializedName("level_pop_ups") val levelPopUps: LevelPopUps? = null) {

    /**
     * Every field may be absent: the strings default to empty and nextLevel to null.
     */
    class LevelPopUps(
        @SerializedName("sweet_level_icon") val sweetLevelIcon: String = "",
        @SerializedName("my_head_img") val myHeadImg: String = "",
        @SerializedName("other_head_img") val otherHeadImg: String = "",
        @SerializedName("current_level_desc") val currentLevelDesc: String = "",
        @SerializedName("next_level") val nextLevel: NextLevel? = null,
        @SerializedName("close_pop_ups_desc") val closePopUpsDesc: String = ""
    )

    /**
     * A null highlight list leaves nextLevelDesc with no highlighted part.
     */
    class NextLevel(
        @SerializedName("next_level_desc") val nextLevelDesc: String = "",
        @SerializedName("next_level_desc_highlight_arr") val nextLevelDescHighlightArr: List<Highlight>? = null
    )

    /**
     * One highlighted string of nextLevelDesc and the link it opens.
     */
    class Highlight(
        @SerializedName("next_level_desc_highlight") val nextLevelDescHighlight: String = "",
        @SerializedName("next_level_desc_highlight_link") val nextLevelDescHighlightLink: String = ""
    )
}
