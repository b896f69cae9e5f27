package com.ralteto.mobile.hhjz.ui.mine.bean

import com.ralteto.mobile.hhjz.ui.mine.bean.SwitchListWrapper.SwitchBean

/**
 * The switch as it stands after a change.
 */
class ModifySwitchResult(val result: SwitchBean)
