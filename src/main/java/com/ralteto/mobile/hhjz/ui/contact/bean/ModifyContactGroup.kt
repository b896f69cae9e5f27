package com.ralteto.mobile.hhjz.ui.contact.bean

/**
 * A change made to a contact group: action 0 renames it to groupName, 3 deletes it.
 */
class ModifyContactGroup(val groupId: String, val actionType: String, val groupName: String) {
    val isUpdate get() = actionType == "0"
    val isDelete get() = actionType == "3"
}
