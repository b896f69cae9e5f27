package com.ralteto.mobile.hhjz.ui.contact.bean

import com.google.gson.annotations.SerializedName

/**
 * The contact list's groups (tabs); type -2 is the local guest group of a clerk.
 */
class ContactGroupWrapper(val list: MutableList<ContactGroup> = mutableListOf()) {

    class ContactGroup(
        @SerializedName("group_id") val groupId: String = "",
        @SerializedName("group_name") var groupName: String = "",
        val title: String = "",
        val type: Int = 0
    ) {
        /**
         * A group the user made (type 0), which the group window lists for editing.
         */
        val isNormalGroup get() = type == 0
    }
}
