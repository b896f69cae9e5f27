/*
 * Same shape as AddLiveStarEvent: a single read-only CosplayBean property.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean

class DeleteLiveStarEvent(val cosplayBean: CosplayBean)
