/*
 * Bundle key under which BaseOnlyFragment.setParam stores its parcelable parameter.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.base

const val ONLY_PARAM = "only_param"
