package com.ralteto.mobile.hhjz.ui.family.bean

/**
 *  cp 空间信息
 */
class CPHomeInfoWrapper(val info: CPHomeInfo?)
