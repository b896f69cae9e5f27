/*
 * Wraps a single non-null FamilyVip value under the name info.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

class FamilySkinInfo(val info: FamilyVip)
