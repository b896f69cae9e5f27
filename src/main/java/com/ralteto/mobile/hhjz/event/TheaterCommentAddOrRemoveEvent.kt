package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity

/**
 * A comment was added or removed: action is the muid of the comment it answers ("" for none),
 * comment the comment, content the ADD or REMOVE marker.
 */
class TheaterCommentAddOrRemoveEvent {
    var action: String = ""
    var comment: TheaterCommentEntity? = null
    var content: String = ""

    companion object {
        /** the markers the comment lists compare content with */
        val ADD: String = TheaterCommentEvent.ACTION_ADD
        val REMOVE: String = TheaterCommentEvent.ACTION_REMOVE
    }
}
