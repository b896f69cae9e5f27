/*
 * Event that carries a single CosPlayPublish item to its receivers.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosPlayPublishWrapper

class PublishCosplayYcOcEvent(val cosPlayPublish: CosPlayPublishWrapper.CosPlayPublish)
