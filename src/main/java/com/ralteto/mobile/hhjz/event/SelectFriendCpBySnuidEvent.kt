package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBean

// 选择q友CP
class SelectFriendCpBySnuidEvent(val ocBean: OcBean)
