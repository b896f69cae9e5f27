/*
 * Reuses the swipe-menu touch handling of ContactListRootLayout, but finds the contact list under
 * the rv_list id instead of rv_contact.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R

class ContactIMRootLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ContactListRootLayout(context, attrs, defStyleAttr) {

    override fun findContactListView(): RecyclerView? {
        return findViewById(R.id.rv_list)
    }

}
