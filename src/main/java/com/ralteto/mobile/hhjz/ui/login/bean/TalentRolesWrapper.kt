package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * The roles a talent search found; the search screen only hands it on.
 */
class TalentRolesWrapper
