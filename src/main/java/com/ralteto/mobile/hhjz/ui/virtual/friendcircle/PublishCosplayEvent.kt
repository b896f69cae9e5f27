/*
 * Event carrying the data of a newly published cosplay post.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

class PublishCosplayEvent(val cosPlayPublish: CosPlayPublishWrapper.CosPlayPublish)
