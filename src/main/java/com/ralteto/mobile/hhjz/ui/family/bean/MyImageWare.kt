package com.ralteto.mobile.hhjz.ui.family.bean

import android.view.View
import com.kwad.sdk.core.imageloader.core.imageaware.ImageAware
import master.flame.danmaku.danmaku.model.BaseDanmaku

/**
 * One picture of an entrance danmaku: its address and the size it is shown at, with the danmaku
 * and the view that show it.
 */
class MyImageWare(
    val imageUri: String,
    val danmaku: BaseDanmaku,
    val width: Int,
    val height: Int,
    val view: View
) : ImageAware
