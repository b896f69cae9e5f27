package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity

/** The content a preview screen shows, handed over as a sticky event. */
class TheaterCreatePreviewDataEvent(val content: List<TheaterCreateContentEntity>)
