/*
 * Shows a screen with a vertical list of hot tag categories and, beside it, one list fragment per
 * category in a container, where picking a category swaps the visible fragment. initView sets up
 * the title margin, the adapter over the shared hotTagCategories list and the listeners.
 * initListener2 asks the presenter to load categories, and its success callback rebuilds the list
 * and a typeId-keyed fragment map, selects the first entry and shows its fragment. Because
 * tagAdapter is lateinit, that callback relies on initView having run first. Clicks move the
 * isSelected flag and selectedPosition, and showFragment hides the current fragment rather than
 * removing it, so fragments keep their state across switches.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareHotTagsTabAdapter
import com.ralteto.mobile.hhjz.ui.square.contract.ISquareHotTagCategoryContract
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareHotTagListFragment
import com.ralteto.mobile.hhjz.ui.square.presenter.SquareHotTagCategoryPresenter
import kotlinx.android.synthetic.main.activity_square_hot_tags.*

class SquareHotTagsActivity : MvpBaseActivity<ISquareHotTagCategoryContract.IPresenter>(), ISquareHotTagCategoryContract.IView {

    companion object {
        /**
         * Takes only a Context and passes no extras, because the categories are fetched after the
         * screen starts.
         */
        fun routeActivity(context: Context) {
            val intent = Intent(context, SquareHotTagsActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var tagAdapter: SquareHotTagsTabAdapter
    // The fragment now visible, which showFragment hides before it shows the next one.
    private var currentFragment: BaseFragment? = null

    // The same list instance is handed to tagAdapter, so it is changed in place and the adapter
    // learns of changes only through the notify calls.
    private val hotTagCategories = ArrayList<TagTypeEntity>()
    // Keyed by typeId, so categories sharing a typeId end up with only the last fragment created
    // for that key.
    private val fragments = HashMap<String, BaseFragment>()
    // -1 means nothing is selected, either before loading or after an empty result.
    private var selectedPosition = -1;

    override fun createPresenter(): SquareHotTagCategoryPresenter {
        return SquareHotTagCategoryPresenter()
    }

    override fun getHotTagCategoriesSuccess(hotTagCategoryList: List<TagTypeEntity>) {
        // Both collections are reset before refilling so that a repeated load doesn't mix old and
        // new categories.
        this.hotTagCategories.clear()
        this.fragments.clear()
        this.hotTagCategories.addAll(hotTagCategoryList)

        if (hotTagCategories.isEmpty()) {
            selectedPosition = -1
            tagAdapter.notifyDataSetChanged()
            return
        }

        // The first category is the default, so with three categories index 0 is flagged and
        // selectedPosition becomes 0.
        hotTagCategories[0].isSelected = true
        selectedPosition = 0;

        var count = hotTagCategories.size
        for (i in 0 until count) {
            val categroy = hotTagCategories[i]
            val fragment = SquareHotTagListFragment.newInstance(categroy)
            fragments[categroy.typeId] = fragment
        }

        tagAdapter.notifyDataSetChanged()

        val firstFrag  = fragments[hotTagCategories[0].typeId]
        showFragment(firstFrag)

    }

    override fun getHotTagCategoriesFailed(message: String) {
        ToastUtils.show(message)
    }

    override fun getMvpView(): SquareHotTagsActivity {
        return this
    }

    override fun getLayoutId2(): Int {
        return  R.layout.activity_square_hot_tags
    }

    override fun initListener2() {
        presenter.getHotTagCategories()
    }

    override fun initView() {
        tv_title.text="热门小组"

        val params = titleLayout.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = StatusBarUtils.getStatusBarHeight(this)
        titleLayout.layoutParams = params

        val layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        tabLayout.layoutManager = layoutManager
        tagAdapter = SquareHotTagsTabAdapter(hotTagCategories)
        tabLayout.adapter = tagAdapter
        initListener()
    }

    private fun initListener() {
        tv_back.clickWithTrigger { onBack() }
        searchLayout.clickWithTrigger { SquareSearchActivity.start(this@SquareHotTagsActivity,"") }
        tagAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                 // Guards against stale click positions outside the current list.
                 if (position < 0 || position >= hotTagCategories.size) {
                     return
                 }

                 val category = hotTagCategories[position]

                // Tapping the tab that is already selected does nothing, which avoids an empty
                // hide/show transaction.
                if (selectedPosition == position) {
                    return
                }

                val fragment = fragments[category.typeId]
                if (fragment != null) {
                    showFragment(fragment)

                    category.isSelected = true
                    tagAdapter.notifyItemChanged(position)
                }

                       // 使上一个选中的tab变为未选中
                       var count = hotTagCategories.size
                // Bounds check needed because selectedPosition may still be -1.
                if (selectedPosition >= 0 && selectedPosition < count) {
                    hotTagCategories[selectedPosition].isSelected = false
                    tagAdapter.notifyItemChanged(selectedPosition)
                }

                // Recorded last so that the block above could still reach the previous selection.
                selectedPosition = position;
            }
        })
    }

    private fun showFragment(fragment: BaseFragment?) {
        if (fragment == null) {
            return
        }

        // Hiding the old fragment and showing the new one happen in one transaction;
        // commitAllowingStateLoss lets it commit even after state was saved, but this change may
        // not survive a restore.
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.let {
          transaction.hide(it)
        }

        // A fragment shown before is only re-shown, not added a second time.
        if (fragment.isAdded) {
           transaction.show(fragment).commitAllowingStateLoss()
        } else {
            transaction.add(R.id.fl_container, fragment).commitAllowingStateLoss()
        }
        currentFragment = fragment
    }

}
