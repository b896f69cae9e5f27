package com.ralteto.mobile.hhjz.event

/** A topic tag was followed (isSubscribe true) or unfollowed. */
class FollowChangedEvent(val tag: String, val isSubscribe: Boolean)
