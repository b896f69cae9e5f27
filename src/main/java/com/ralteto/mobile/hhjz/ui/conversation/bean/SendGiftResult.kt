/*
 * Bundles a SendGift record with its IMGift.Gift into one result.
 */
package com.ralteto.mobile.hhjz.ui.conversation.bean

class SendGiftResult(val sendGift: SendGift, val gift: IMGift.Gift)
