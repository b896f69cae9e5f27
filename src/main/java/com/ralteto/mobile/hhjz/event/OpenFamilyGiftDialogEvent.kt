/*
 * Carries a gift dialog's target id and name; by default the target can be changed and dayType is
 * 0.
 */
package com.ralteto.mobile.hhjz.event

class OpenFamilyGiftDialogEvent(val targetId:String, val targetName:String, val canChangeTarget:Boolean = true, val dayType:Int = 0)
