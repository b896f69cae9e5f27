/*
 * Event object wrapping one CosPlayYcOcCircle; @Keep stops code shrinkers from removing it.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import androidx.annotation.Keep

@Keep
class CosplayYcOcCircleZanEvent(val cosplayCircle: CosPlayYcOcCircle)
