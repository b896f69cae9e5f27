/*
 * Event carrying one CosPlayCircle; @Keep preserves it through code shrinking.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import androidx.annotation.Keep

@Keep
class CosplayCircleZanEvent (val cosplayCircle: CosPlayCircle)
