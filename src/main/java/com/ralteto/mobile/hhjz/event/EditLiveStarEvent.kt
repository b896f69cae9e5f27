/*
 * Wraps one CosplayBean in a read-only property and adds no behavior.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean

class EditLiveStarEvent(val cosplayBean: CosplayBean)
