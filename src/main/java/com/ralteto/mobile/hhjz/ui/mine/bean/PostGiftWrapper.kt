package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The gifts waiting at the post office (gift express page).
 */
class PostGiftWrapper(
    var list: GiftInfo = GiftInfo(),
    var isExistGift: Boolean = false,
) {
    class GiftInfo(
        var giftSoldPrice: String = "0",
        var text: String = "",
        var totalSoldNum: Int = 0,
        var headImg: String = "",
        var giftDesc: String = "",
        var giftImgList: MutableList<GiftImg> = mutableListOf(),
    )

    /** A gift shown in the grid; detail is shown when it is tapped. */
    class GiftImg(
        var name: String = "",
        var img: String = "",
        var detail: String = "",
    )
}
