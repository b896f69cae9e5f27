package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A copy text of the charge screens, keyed by its type.
 */
class PowerCopyWritingConfig(var type: String = "", var content: String = "")
