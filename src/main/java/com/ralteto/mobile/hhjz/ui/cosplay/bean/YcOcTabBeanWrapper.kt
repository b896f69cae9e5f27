/*
 * Holds the sub tabs an OC or YC list shows, starting empty.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

class YcOcTabBeanWrapper(var list: MutableList<YcOcBabyTabBean> = mutableListOf())
