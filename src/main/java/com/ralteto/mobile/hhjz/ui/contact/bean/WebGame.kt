package com.ralteto.mobile.hhjz.ui.contact.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A mini game opened in the game web screen: its page url, whether a loading view covers the page until it
 * is ready, and what a share of it shows.
 */
@Parcelize
class WebGame(
    var id: String = "",
    var icon: String = "",
    var name: String = "",
    var url: String = "",
    var loading: Boolean = true,
    var shareUrl: String = "",
    var shareTitle: String = "",
    var shareText: String = "",
    var shareIcon: String = "",
) : Parcelable
