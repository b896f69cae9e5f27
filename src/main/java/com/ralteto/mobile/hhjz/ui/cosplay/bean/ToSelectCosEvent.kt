package com.ralteto.mobile.hhjz.ui.cosplay.bean

/** asks the screen showing a comment box to let the user pick which OC or YC speaks */
class ToSelectCosEvent
