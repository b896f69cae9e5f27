package com.ralteto.mobile.hhjz.event

/** the members of a contact group changed; content is the group's id */
class GroupEditEvent(val content: String)
