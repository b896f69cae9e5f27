package com.ralteto.mobile.hhjz.ui.publish.event

import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch

/** A theater was picked in the theater search; the add-theater screen returns it to the editor. */
class TheaterSelectedEvent(val theater: TheaterSearch)
