package com.ralteto.mobile.hhjz.library.utils

import com.ralteto.mobile.hhjz.utils.BuildPropReader
import java.io.IOException

/**
 * Which vendor system the device runs, read from its build properties.
 */
object OSCheckUtils {

    private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"

    /** MIUI (Xiaomi); false where the build properties can't be read. */
    fun isMiui(): Boolean = try {
        BuildPropReader.getInstance().hasKey(KEY_MIUI_VERSION_NAME)
    } catch (e: IOException) {
        false
    }
}
