package com.ralteto.mobile.hhjz.ui.cosplay.bean

/** the id a CP message's value carries */
class MessageUid(val uid: String = "")
