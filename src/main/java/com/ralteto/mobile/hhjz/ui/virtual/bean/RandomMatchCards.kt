package com.ralteto.mobile.hhjz.ui.virtual.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The cards a random match deals.
 */
@Parcelize
@SuppressLint("ParcelCreator")
class RandomMatchCards(val list: List<RandomMatchCard>? = null) : Parcelable
