package com.ralteto.mobile.hhjz.event

/** the draft with this id was published or deleted, so the drafts list drops it */
class DraftPostEvent(val draftId: String)
