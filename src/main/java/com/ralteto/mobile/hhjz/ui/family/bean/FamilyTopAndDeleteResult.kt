/*
 * Carries only a family id, held as a read-only string.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class FamilyTopAndDeleteResult(val familyId: String)
