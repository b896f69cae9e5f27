package com.ralteto.mobile.hhjz.ui.family.bean

/**
 *  @desc 检查家庭结果, 包含家庭id
 */
class CheckFamilyResult(val checkResult: CheckFamilyBean, val familyId: String)
