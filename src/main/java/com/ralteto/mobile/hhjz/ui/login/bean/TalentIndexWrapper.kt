package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * The talent's cafe index; the cafe only hands it on.
 */
class TalentIndexWrapper
