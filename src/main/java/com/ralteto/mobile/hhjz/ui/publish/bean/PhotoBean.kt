package com.ralteto.mobile.hhjz.ui.publish.bean

import java.io.Serializable

/**
 * A picture in the publish editor: a local path or, once uploaded, its URL. Type 0 is a photo, any
 * other type the "add photo" tile of the nine-photo grid.
 */
class PhotoBean @JvmOverloads constructor(var url: String, var type: Int = 0) : Serializable {
    var width: Int = 0
    var height: Int = 0
}
