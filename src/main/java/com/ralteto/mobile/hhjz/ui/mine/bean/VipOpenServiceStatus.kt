package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Progress of opening the VIP service; is_vip 1 once it is open.
 */
class VipOpenServiceStatus(var status: Int = 0, var is_vip: Int = 0)
