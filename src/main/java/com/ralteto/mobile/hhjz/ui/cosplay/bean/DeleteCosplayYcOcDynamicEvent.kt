/*
 * Event object that carries one CosPlayYcOcCircle as cosplayDynamic.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

class DeleteCosplayYcOcDynamicEvent(val cosplayDynamic: CosPlayYcOcCircle)
