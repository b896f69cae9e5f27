package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * Posted when a reply was added, so the reply list is fetched again.
 */
class AutoReplyItemAdd
