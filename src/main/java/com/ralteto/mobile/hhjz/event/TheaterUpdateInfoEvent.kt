package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity

/** A theater's settings changed; theaterEntity is the theater when the sender has it. */
class TheaterUpdateInfoEvent @JvmOverloads constructor(val theaterEntity: TheaterEntity? = null)
