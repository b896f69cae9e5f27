package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Answer to a click on a future-letter friend.
 */
class FutureFriendClick
