package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * A page of clerks a search found; the cafe only hands it on.
 */
class SearchStaffWrapper(val list: List<StaffInfoV2>? = null)
