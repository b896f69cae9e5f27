package com.ralteto.mobile.hhjz.ui.publish.bean

/** A picture post's text and pictures as they are published. */
class PublishImageData(val text: String, val images: ArrayList<PhotoBean>) {
    companion object {
        @JvmStatic
        fun generatePhotoData(text: String, images: ArrayList<PhotoBean>) = PublishImageData(text, images)
    }
}
