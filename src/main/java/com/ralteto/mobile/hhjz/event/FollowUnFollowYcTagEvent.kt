/*
 * Event pairing a tag id with its isFollow flag for subscribers.
 */
package com.ralteto.mobile.hhjz.event

class FollowUnFollowYcTagEvent(val isFollow: Boolean, val tagId: String)
