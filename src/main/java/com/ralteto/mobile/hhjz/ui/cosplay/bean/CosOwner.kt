package com.ralteto.mobile.hhjz.ui.cosplay.bean

/** one side of a CP: the OC or YC id, its user, and its identity (IdentityType) */
class CosOwner(var id: String = "", var userId: String = "", var identity: Int = 0)
