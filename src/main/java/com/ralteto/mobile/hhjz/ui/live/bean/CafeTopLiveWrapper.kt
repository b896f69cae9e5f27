/*
 * Type alias-like list holder: a plain ArrayList of CafeTopLiveWrapperItem.
 */
package com.ralteto.mobile.hhjz.ui.live.bean

class CafeTopLiveWrapper : ArrayList<CafeTopLiveWrapperItem>()
