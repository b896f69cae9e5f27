/*
 * Represents a complaint about one emoticon image, reporting type 4.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import com.ralteto.mobile.hhjz.ui.theater.bean.Complain

class ComplainEmoticon (val imageId: String): Complain() {
    override fun getType(): Int {
        return 4
    }
}
