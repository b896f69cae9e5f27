/*
 * Pairs a SendGift with a giveUser flag, and neither of them has a default.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.family.bean.SendGift

class SendFamilyGiftEvent(val sendGift : SendGift,val giveUser : Boolean)
