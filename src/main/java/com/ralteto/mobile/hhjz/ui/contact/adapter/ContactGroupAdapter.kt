package com.ralteto.mobile.hhjz.ui.contact.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactGroupWrapper

/**
 * The user's contact groups in the group window: its name, a tap on the name to pick its members, a delete
 * button to rename or delete it.
 */
class ContactGroupAdapter :
    BaseQuickAdapter<ContactGroupWrapper.ContactGroup, BaseViewHolder>(R.layout.item_contact_group) {
    override fun convert(helper: BaseViewHolder, item: ContactGroupWrapper.ContactGroup) {
        helper.setText(R.id.tvDetail, item.groupName)
        helper.addOnClickListener(R.id.imgDelete)
        helper.addOnClickListener(R.id.tvDetail)
    }
}
