/*
 * Pairs a FamilyMember with an IMGift.Gift, and the Kotlin types make both required and non-null.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember

class SendFamilyGiftEventV2(val member: FamilyMember, val gift :IMGift.Gift)
