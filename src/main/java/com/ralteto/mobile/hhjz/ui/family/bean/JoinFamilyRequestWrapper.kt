/*
 * Pairs a JoinFamilyRequest with a user id in one read-only holder.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class JoinFamilyRequestWrapper(val joinRequest: JoinFamilyRequest, val userId: String)
