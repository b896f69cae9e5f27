package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.square.bean.ShieldSquareItemWrapper

/**
 * 论坛屏蔽用户或帖子的事件
 */
class SquareShieldPostOrUserEvent(val result: ShieldSquareItemWrapper)
