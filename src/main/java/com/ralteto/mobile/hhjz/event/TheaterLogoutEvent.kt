package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity

/** The user left a theater. */
class TheaterLogoutEvent(val theaterEntity: TheaterEntity)
