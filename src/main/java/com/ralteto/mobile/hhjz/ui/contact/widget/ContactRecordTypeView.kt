/*
 * Shows a horizontal list of primary categories beside a ViewPager that holds one
 * RecordTypeFragment per primary position, and keeps the two in step. Tapping a primary item moves
 * the pager, and swiping the pager selects and scrolls to the matching primary item.
 * SecondColumnEvent objects from the event bus arrive on the main thread and go to the single
 * registered listener. The view registers on the bus when it is constructed and unregisters when
 * it is detached. Pages appear only if the context resolves to a FragmentActivity, because that
 * supplies the fragment manager.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.SecondColumnEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.table.Category
import com.ralteto.mobile.hhjz.ui.record.adapter.CategoryAdapter
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordTypeFragAdapter
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordTypeFragment
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn
import kotlin.jvm.JvmOverloads
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactRecordTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    
    private lateinit var primaryListView:RecyclerView
    private lateinit var secondaryViewPager: ViewPager
    private lateinit var primaryAdapter: CategoryAdapter
    private var secondaryAdapter: RecordTypeFragAdapter? = null
    private var onRecordTypeItemClickListener: OnRecordTypeItemClickListener?=null
    /**
     * The same list object goes to RecordTypeFragAdapter at construction and is refilled in place
     * by setSecondaryCategories, which then notifies the adapter.
     */
    private val secondaryFragments: MutableList<RecordTypeFragment> = ArrayList()
    /**
     * Handed to CategoryAdapter at construction and only cleared and refilled, never reassigned.
     * getCategoryPosition searches it by cate_id.
     */
    private val primaryData = ArrayList<Category>()
    /**
     * Outer index is the primary category position. Each element is the page content handed to one
     * RecordTypeFragment.
     */
    private var secondaryData: MutableList<MutableList<MutableList<ISecondColumn>>> = ArrayList()

    /**
     * The order matters: the layout must be inflated before initView looks up children, and
     * initView must create primaryAdapter before initListener touches that lateinit field.
     */
    init {
        inflate(context, R.layout.layout_contact_record_type_panel, this)
        EventBusHelper.registerIfNotRegistered(this)
        initView()
        initListener()
    }

    fun interface OnRecordTypeItemClickListener{
        fun onSecondTypeItemClick(column: ISecondColumn)
    }

    /**
     * Follows the baseContext chain of ContextWrapper objects until it finds a FragmentActivity.
     * It returns null when the chain ends at a non-wrapper, such as an application context.
     */
    private fun findActivity(context: Context): FragmentActivity? {
        return when (context) {
            is FragmentActivity -> return context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    /**
     * Linear search that widens categoryId to Long to compare with cate_id. For example, with
     * cate_ids [3, 7] and categoryId 7 it returns 1. An empty list or no match gives
     * INVALID_CATEGORY_ID.
     */
    private fun getCategoryPosition(categoryId: Int): Int {
        if (primaryData.isEmpty()) {
            return INVALID_CATEGORY_ID
        }
        val size = primaryData.size
        for (i in 0 until size) {
            if (categoryId.toLong() == primaryData[i].cate_id) {
                return i
            }
        }
        return INVALID_CATEGORY_ID
    }

    private fun initListener() {
        primaryAdapter.setOnItemClickListener { adapter, view, position -> onPrimaryItemClick(adapter, view, position) }

        secondaryViewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Page index equals primary position because setSecondaryCategories builds one
            // fragment per outer element in order.
            override fun onPageSelected(position: Int) {
                primaryAdapter.setSelectedPos(position)
                primaryListView.scrollToPosition(position)
            }
        })
    }

    /**
     * Setting currentItem also fires onPageSelected when the page changes, which reapplies the
     * same selection and scrolls the list.
     */
    private fun onPrimaryItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        primaryAdapter.setSelectedPos(position)
        secondaryViewPager.currentItem = position
    }

    private fun initView() {
        primaryListView = requireViewById(R.id.primary_recycler)
        secondaryViewPager = requireViewById(R.id.secondary_viewpager)

        val layoutManager = LinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        primaryAdapter = CategoryAdapter(primaryData)
        primaryListView.layoutManager = layoutManager
        primaryListView.adapter = primaryAdapter

        secondaryViewPager.offscreenPageLimit = 1 // 当前页的左右页缓存（The number of pages to be kept）
        // With no FragmentActivity, secondaryAdapter stays null. setSecondaryCategories then
        // rebuilds the fragment list but notifies nothing.
        val activity = findActivity(context)
        if (activity != null) {
            secondaryAdapter = RecordTypeFragAdapter(activity.supportFragmentManager, secondaryFragments)
            secondaryViewPager.adapter = secondaryAdapter
        }
    }

    fun getPrimaryCategories() : List<Category> {
        return primaryData
    }

    fun getSecondaryCategories() : List<List<List<ISecondColumn>>> {
        return secondaryData
    }

    /**
     * Replaces the pages for one primary category, then rebuilds every fragment. An unknown id
     * returns silently. secondaryData must already hold an element at that position, or the
     * indexed assignment throws.
     */
    fun updateSecondaryCategories(categoryId: Int, secondaryCategories: MutableList<MutableList<ISecondColumn>>) {
        val position = getCategoryPosition(categoryId)
        if (position == INVALID_CATEGORY_ID) {
            return
        }
        secondaryData[position] = secondaryCategories
        setSecondaryCategories(secondaryData)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordTypeClickEvent(event: SecondColumnEvent) {
        // Events whose column is null are dropped.
        if (event.column != null) {
            onRecordTypeItemClickListener?.onSecondTypeItemClick(event.column!!)
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun setOnAccountItemClickListener(listener: OnRecordTypeItemClickListener) {
        onRecordTypeItemClickListener = listener
    }

    fun setPrimaryCategories(categories: List<Category>) {
        primaryData.clear()
        primaryData.addAll(categories)
        primaryAdapter.notifyDataSetChanged()
    }

    fun setPrimarySelectedPos(position: Int) {
        primaryAdapter.setSelectedPos(position)
    }

    /**
     * Stores the passed list itself rather than a copy, then creates a fresh fragment for each
     * outer element so fragment i matches primary position i. An empty list leaves the pager with
     * no pages.
     */
    fun setSecondaryCategories(secondaryCategories: MutableList<MutableList<MutableList<ISecondColumn>>>) {
        secondaryData = secondaryCategories
        secondaryFragments.clear()
        val size = secondaryCategories.size
        for (i in 0 until size) {
            val secondaryColumns = secondaryCategories[i]
            val fragment = RecordTypeFragment.newInstance(secondaryColumns)
            secondaryFragments.add(fragment)
        }
        secondaryAdapter?.notifyDataSetChanged()
    }

    /**
     * Jumps without animation. onPageSelected still updates the primary selection if the page
     * changes.
     */
    fun setSelectedRecordTypePage(position: Int) {
        secondaryViewPager.setCurrentItem(position, false)
    }

    companion object {
        /**
         * Negative, so it can never equal a real list index.
         */
        private const val INVALID_CATEGORY_ID = -10
    }

}
