/*
 * Pairs a family-apply result with whether the user has joined.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class CheckFamilyWrapper(val isJoined: Boolean, val result: ApplyFamilyResult)
