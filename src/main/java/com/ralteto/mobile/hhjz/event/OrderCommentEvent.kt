/*
 * Pairs orderId and userId strings with a Message that may be null.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.imlib.model.Message

class OrderCommentEvent(val orderId: String,val userId:String,val message: Message?)
