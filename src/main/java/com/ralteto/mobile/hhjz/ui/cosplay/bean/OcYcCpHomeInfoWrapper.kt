/*
 * Holds an OcYcCpHomeInfo that may be null, so readers must null-check it.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

class OcYcCpHomeInfoWrapper(val info: OcYcCpHomeInfo?)
