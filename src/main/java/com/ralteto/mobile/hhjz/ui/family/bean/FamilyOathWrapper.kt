package com.ralteto.mobile.hhjz.ui.family.bean

/** the oaths a family member can send, and the page that explains them */
class FamilyOathWrapper(val list: List<FamilyOath> = listOf(), val h5: String = "") {
    class FamilyOath(val id: String = "", val content: String = "")
}
