package com.ralteto.mobile.hhjz.ui.family.bean

/**
 *  皮肤购买结果
 *  @param id 皮肤id
 */
class BuySkinResultWrapper(val result: SkinActionResult, val id: String)
