package com.ralteto.mobile.hhjz.ui.login.bean

import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch

/**
 * The roles a talent search found.
 */
class TalentRolesWrapper(val list: List<StarSearch>? = null)
