/*
 * Maps the JSON key info onto familyRedPacket, a FamilyRedPacket that may be null and defaults to
 * a new instance in the constructor.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

class SendRedPacketResult(@SerializedName(value = "info") val familyRedPacket: FamilyRedPacket? = FamilyRedPacket())
