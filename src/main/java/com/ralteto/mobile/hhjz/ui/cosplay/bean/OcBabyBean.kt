package com.ralteto.mobile.hhjz.ui.cosplay.bean

/** one OC in the OC island list */
class OcBabyBean(var id: String = "", var name: String = "", var head: String = "")
