package com.ralteto.mobile.hhjz.ui.cosplay.bean

/** an album photo that was deleted: its icon id, and whether the deletion went through */
class DeleteYcOcPhotoEvent(val iconId: Int, val isDelete: Boolean = true)
