package com.ralteto.mobile.hhjz.ui.family.bean

/** the text the family market shows about VIP skins */
class FamilyVip(var text: String = "")
