package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * Posted when a role was deleted: by its id sid, or by its key and value.
 */
class RoleDelEvent(val sid: Int = 0, val key: String = "0", val value: String = "0")
