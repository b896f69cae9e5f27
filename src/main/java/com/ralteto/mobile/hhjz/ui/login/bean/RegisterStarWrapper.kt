package com.ralteto.mobile.hhjz.ui.login.bean

import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch

/**
 * Characters recommended to a new user during registration.
 */
class RegisterStarWrapper {
    var person: List<StarSearch>? = null
}
