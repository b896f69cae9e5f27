/*
 * Carries a single TalentRoleV2 as its only payload.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.ralteto.mobile.hhjz.ui.login.bean.TalentRoleV2

class RoleAddEvent(val talentRoleV2: TalentRoleV2)
