package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * The clerk's cafe index; the cafe only hands it on.
 */
class StaffIndexV2
