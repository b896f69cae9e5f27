/*
 * Bundles an io.rong Message with its redPacketId and senderId strings.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.imlib.model.Message

class OpenFamilyRedPacketEvent(val message: Message, val redPacketId:String, val senderId:String)
