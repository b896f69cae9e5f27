package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.databinding.ObservableField
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyGiftPage

/** shared by the gift dialog and its tabs: which tab (gifts or backpack) last loaded and whether it has any */
class FamilyGiftViewModel : BaseViewModel() {
    val familyGiftPage = ObservableField<FamilyGiftPage>()
}
