package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity

/** The user joined a theater's group chat. */
class AddTheaterChatEvent(val theater: TheaterEntity)
