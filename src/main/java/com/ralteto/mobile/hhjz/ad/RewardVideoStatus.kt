/*
 * A source-only annotation that limits int values to AdManager's two reward status constants.
 */
package com.ralteto.mobile.hhjz.ad

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(AdManager.REWARD_AD_INIT_STATUS, AdManager.REWARD_AD_REWARD_STATUS)
annotation class RewardVideoStatus
