package com.ralteto.mobile.hhjz.ui.family.bean

/** how the capital list is sorted: by this week's and by the total contribution (0 none) */
class CapitalSort(val weekSort: Int, val totalSort: Int)
