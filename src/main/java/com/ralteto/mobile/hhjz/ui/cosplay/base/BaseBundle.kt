package com.ralteto.mobile.hhjz.ui.cosplay.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The parameter a BaseOnlyActivity hands its single fragment; screens that need more extend it.
 */
@Parcelize
open class BaseBundle : Parcelable
