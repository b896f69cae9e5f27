package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.annotation.SuppressLint

/**
 * The "add" tile that leads the collected emos; it holds no picture.
 */
@SuppressLint("ParcelCreator")
class AddEmo : EmoWrapper.Emo()
