package com.ralteto.mobile.hhjz.ui.cosplay.bean

/**
 * The answer to setting an album photo as an OC/YC's icon.
 */
class CosplayIconBean(val icon: String = "")
