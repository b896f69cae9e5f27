package com.ralteto.mobile.hhjz.ui.family.bean

/** a family red packet as the IM asks for it */
class RedPacketInfo
