/*
 * Wraps one CosplayBean in a read-only property, with no other behaviour.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean

class AddLiveStarEvent(val cosplayBean: CosplayBean)
