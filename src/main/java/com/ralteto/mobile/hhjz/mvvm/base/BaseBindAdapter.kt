/*
 * Binds list rows through data-binding layouts. getItemView inflates each row and keeps its
 * binding on the row view's tag. BindViewHolder reads the binding back from that tag. convert then
 * sets the row's item on the binding variable.
 */
package com.ralteto.mobile.hhjz.mvvm.base

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralteto.mobile.hhjz.library.R

open class BaseBindAdapter<T> constructor(layoutResId: Int, br: Int): BaseQuickAdapter<T, BaseBindAdapter.BindViewHolder>(layoutResId){

    /**
     * The binding variable id that convert passes to setVariable for every row.
     */
    private val _br: Int = br

    class BindViewHolder(view: View): BaseViewHolder(view){
        // The binding is stored on the item view's tag by getItemView
        val binding: ViewDataBinding
            get() {
                return itemView.getTag(R.id.BaseQuickAdapter_databinding_support) as ViewDataBinding
            }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val binding:ViewDataBinding? = DataBindingUtil.inflate(mLayoutInflater,layoutResId,parent,false)
        if(binding == null) {
            // If the layout has no data binding, inflate returns null and the plain view is used
            // with no tag set.
            return super.getItemView(layoutResId, parent)
        }else{
            val view = binding.root
            view.setTag(R.id.BaseQuickAdapter_databinding_support,binding)
            return view
        }
    }

    override fun convert(helper: BindViewHolder, item: T) {
        val binding = helper.binding
        binding.setVariable(_br,item)
        // Applies the new item at once, so a reused row doesn't show the old item for a frame.
        binding.executePendingBindings()
    }

}
