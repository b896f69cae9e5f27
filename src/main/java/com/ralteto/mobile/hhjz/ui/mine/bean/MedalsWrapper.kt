package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The medals of the user (api/medals).
 */
class MedalsWrapper(var medals: ArrayList<Medal>? = null)
