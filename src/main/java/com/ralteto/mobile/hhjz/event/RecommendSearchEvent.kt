/*
 * Holds a RecommendDataWrapper in a mutable property, so receivers can replace it.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper

class RecommendSearchEvent(var recommendDataWrapper: RecommendDataWrapper)
