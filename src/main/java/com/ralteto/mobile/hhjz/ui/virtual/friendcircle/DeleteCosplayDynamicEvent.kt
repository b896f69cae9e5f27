/*
 * Event carrying the cosplay post that was just deleted.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

class DeleteCosplayDynamicEvent(val cosplayDynamic: CosPlayCircle)
