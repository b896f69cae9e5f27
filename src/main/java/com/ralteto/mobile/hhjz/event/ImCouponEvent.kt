/*
 * Carries a coupon string, which callers may pass as null.
 */
package com.ralteto.mobile.hhjz.event

class ImCouponEvent(val coupon:String?)
