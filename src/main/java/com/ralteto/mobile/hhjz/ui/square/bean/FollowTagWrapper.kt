package com.ralteto.mobile.hhjz.ui.square.bean

import com.ralteto.mobile.hhjz.ui.square.widget.FollowStatusButtonView

/**
 * A tag whose follow state just changed on the server, with the button that shows it.
 */
class FollowTagWrapper(val tvFollow: FollowStatusButtonView, val tag: String)
