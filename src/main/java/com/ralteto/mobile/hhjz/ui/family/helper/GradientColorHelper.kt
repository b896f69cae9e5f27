package com.ralteto.mobile.hhjz.ui.family.helper

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.ralteto.mobile.hhjz.utils.DensityUtil
import kotlin.math.roundToInt

/**
 * 渐变色背景工具类
 *
 * alpha 字符串（如 "1"/"0"/"0.5"）通过 parseAlphaValue 乘以 255 取整，
 * 转为 hex 后拼接到 RGB hex 之前生成 ARGB 颜色。
 */
object GradientColorHelper {

    /** 将 alpha 字符串乘以 255 后取整，缺失或非法时返回 0 */
    private fun parseAlphaValue(alpha: String?): Int {
        // A null, empty or non-numeric alpha yields 0.
        if (alpha.isNullOrEmpty()) return 0
        // The alpha is scaled to 0..255 and rounded. For example, "1" gives 255 and "0.5" gives
        // 127.5, which rounds to 128.
        return try {
            (alpha.toDouble() * 255).roundToInt()
        } catch (e: Exception) {
            0
        }
    }

    fun toHex(n: Int): String = try {
        Integer.toHexString(n.coerceIn(0, 255)).padStart(2, '0')
    } catch (e: Exception) {
        ""
    }

    /**
     * 将 alpha 字符串转为十六进制字符串（如 "80"、"ff"）
     */
    fun alphaHexFromString(alpha: String?): String {
        // Examples: 255 gives "ff" and 128 gives "80".
        return toHex(parseAlphaValue(alpha))
    }

    /**
     * 生成渐变背景
     * @param startColorStr 起始 RGB 色值（如 "ff7043"，可带 # 前缀）
     * @param endColorStr   结束 RGB 色值
     * @param startAlphaStr 起始透明度（0.0~1.0）
     * @param endAlphaStr   结束透明度（0.0~1.0）
     * @param cornerRadiusDp 圆角 dp
     */
    fun setGradientBackground(
        view: View,
        startColorStr: String,
        endColorStr: String,
        startAlphaStr: String,
        endAlphaStr: String,
        cornerRadiusDp: Float
    ) {
        try {
            // 将 alpha 值转为 hex 字符串
            val startAlphaHex = alphaHexFromString(startAlphaStr)
            val endAlphaHex = alphaHexFromString(endAlphaStr)
            // Every "#" is removed, not only a leading one, before the alpha hex is put in front.
            val sc = if (startColorStr.startsWith("#")) startColorStr.replace("#", "") else startColorStr
            val ec = if (endColorStr.startsWith("#")) endColorStr.replace("#", "") else endColorStr
            // "#" + alphaHex + 颜色值，即 #AARRGGBB
            val finalStartColor = if (startAlphaHex.isEmpty()) "#$sc" else "#$startAlphaHex$sc"
            val finalEndColor = if (endAlphaHex.isEmpty()) "#$ec" else "#$endAlphaHex$ec"
            // parseColor throws on a malformed string. The catch below then leaves the view's
            // existing background as it was.
            val startColor = Color.parseColor(finalStartColor)
            val endColor = Color.parseColor(finalEndColor)
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(startColor, endColor)
            )
            // The radius is given in dp and set on the drawable in px.
            drawable.cornerRadius = DensityUtil.dpToPxAppFloat(cornerRadiusDp)
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            view.background = drawable
        } catch (e: Throwable) {
            // 解析失败时静默忽略
        }
    }
}
