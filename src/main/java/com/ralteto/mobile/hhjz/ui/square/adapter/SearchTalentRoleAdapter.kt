/*
 * Binds star search results into rows that show a display name and an add button. The name comes
 * from the user star repository when a matching star exists and the result is marked exists or
 * isInRecord. For results marked isCreate it comes from a created star. Otherwise the result's own
 * name is used. Rows already added get a grey label with no background that only shows a toast
 * when tapped; other rows get a tappable add button that reports through the child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.role.adapter.BaseSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch

class SearchTalentRoleAdapter(
    list: List<ISearch>?,
    val enterType: EnterType,
    var personKeyList: ArrayList<String>?,
    val groupKey: String?,
) :
    BaseSearchAdapter<ISearch>(R.layout.item_talent_role_search, list) {

    override fun convert(helper: BaseViewHolder, item: ISearch) {
        if (item !is StarSearch)
            return

        // Keys found in personKeyList are looked up inside groupKey. All other keys, including
        // every key when the list is null, are looked up in the "const::friend" group.
        val isReCreate = personKeyList?.contains(item.person_key) ?: false
        val uStar = if (isReCreate)
            HelperRegistry.getUStarRepository().findStarByCodeInGroup(item.person_key, groupKey)
        else
            HelperRegistry.getUStarRepository().findStarByCodeInGroup(item.person_key, "const::friend")
        if (uStar != null && (item.exists || item.isInRecord)){
            helper.setText(R.id.tv_talent_role_name, uStar.star_nick)
        }else if (item.isCreate){
            val createdStar = HelperRegistry.getUStarRepository().findStarByCreateInList(item.name, groupKey, personKeyList)
            if (createdStar == null)
                helper.setText(R.id.tv_talent_role_name, item.name)
            else
                helper.setText(R.id.tv_talent_role_name, createdStar.star_nick)
        }else{
            helper.setText(R.id.tv_talent_role_name, item.name)
        }

        helper.getView<TextView>(R.id.tv_choose).apply {
            if (item.exists) {
                setTextColor(Color.parseColor("#bcc1cc"))
                setBackgroundResource(0)
                text = "已添加"
                // Added rows get their own listener that only shows a toast, instead of being
                // registered for the adapter's child-click callback.
                helper.getView<View>(R.id.tv_choose).setOnClickListener { view -> showAddedToast(view) }
            } else {
                setTextColor(Color.parseColor("#262a33"))
                setBackgroundResource(R.drawable.shape_tag_select)
                text = "添加"
                helper.addOnClickListener(R.id.tv_choose)
            }
        }
    }

    override fun addEmptyView(context: Context, parent: ViewGroup) {
        val emptyView = View.inflate(context, R.layout.empty_search, null)
        emptyView.findViewById<TextView>(R.id.message_text).text = "没有符合条件的内容呢\n换个关键词试试吧"
        setEmptyView(emptyView)
    }

    /**
     * Overrides the base hook with an empty body, so no header is added.
     */
    override fun addHeaderView(context: Context, parent: ViewGroup) {
    }

    companion object {
        private fun showAddedToast(view: View) {
            ToastUtils.show("已添加")
        }

    }
}
