/*
 * Holds one FamilyNotice and has the same shape as AddFamilyNoticeEvent.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.family.bean.FamilyNotice

class UpdateFamilyNoticeEvent(val familyNotice: FamilyNotice)
