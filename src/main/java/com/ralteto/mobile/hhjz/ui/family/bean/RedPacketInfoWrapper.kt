/*
 * Wraps a RedPacketInfo that may be null in one read-only holder.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class RedPacketInfoWrapper(val info: RedPacketInfo?)
