package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The cafe's classification; the cafe only hands it on.
 */
class CafeClassify
