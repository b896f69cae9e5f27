package com.ralteto.mobile.hhjz.ui.family.bean

/**
 *  CP背景
 */
class CPHomeBgResult(val cpBg: String)
