/*
 * Shows a horizontal strip of role tags above a pager that has one emoticon page per role, and
 * keeps the two in step. The view model loads the roles. Each delivery replaces the shared role
 * list that the tag adapter reads, refreshes the tags and rebuilds every page. Tapping a tag moves
 * the pager, and swiping selects and scrolls to the matching tag, so tag index and page index must
 * stay equal. An EventBus event reloads the roles through the same path.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmojiManagerConstant
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmoticonRole
import com.ralteto.mobile.hhjz.ui.emoticon.bean.FlashOfficeClass
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.square.widget.EmoticonItemViewPager
import com.ralteto.mobile.hhjz.ui.train.fragment.EmoticonRecordFragment
import com.ralteto.mobile.hhjz.widget.recyclerview.CommonDividerItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 表情包主页
 */
class EmoticonTagIndexFragment : BaseFragment() {

    /**
     * Views found by getViewById, keyed by id. It is emptied in onDestroyView so that views from a
     * destroyed layout are not handed back.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * ViewPager 缓存
     */
    private val fragments = arrayListOf<BaseFragment>()

    private var emoticonLibOfRolesAdapter: EmoticonRoleTagsAdapter? = null

    /**
     * This is the same list instance the tag adapter was built on in setupViews, so it is changed
     * in place rather than replaced.
     */
    private val emoticonOfRoles = arrayListOf<EmoticonRole>()

    /**
     * 表情库
     */
    private val emoticonTagIndexViewModel: EmoticonTagIndexViewModel by lazy {
        ViewModelProvider(this).get(EmoticonTagIndexViewModel::class.java)

    }

    lateinit var horizontalRecyclerView: RecyclerView

    lateinit var viewPager: EmoticonItemViewPager

    companion object {
        /**
         * Compared with is_office when choosing each role's page type.
         */
        private val notOfficeType = 1

        private val officeType = 2

        fun getOfficeType() = officeType

        fun getNotOfficeType() = notOfficeType

        fun newInstance(): EmoticonTagIndexFragment? {
            return EmoticonTagIndexFragment()
        }
    }

    /**
     * 初始化 ViewPager
     */
    private fun initViewPager(recyclerView: RecyclerView) {
        // Uses !! because the adapter is created in setupViews, which must run before the first
        // role list arrives.
        emoticonLibOfRolesAdapter!!.setOnItemClickListener { _, _, position ->
            emoticonLibOfRolesAdapter!!.setSelectedPosition(position)
            viewPager.currentItem = position
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Hides the upload hint when the selected role is official and shows it otherwise.
            // Position indexes the adapter data because pages were added one per role, in the same
            // order.
            override fun onPageSelected(position: Int) {
                emoticonLibOfRolesAdapter?.setSelectedPosition(position)
                recyclerView.scrollToPosition(position)
                val offMark =
                    emoticonLibOfRolesAdapter?.data?.get(position)?.is_office == EmojiManagerConstant.OFFICIAL
                if (offMark) {
                    (getViewById(R.id.tv_emoticon_upload_hint) as TextView).visibility = View.GONE
                } else {
                    (getViewById(R.id.tv_emoticon_upload_hint) as TextView).visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Pages are rebuilt from scratch on every delivery.
        fragments.clear()
        // With no roles, the pager gets a single placeholder page and the hint is hidden. The loop
        // below then adds nothing.
        if (emoticonLibOfRolesAdapter?.data.isNullOrEmpty()) {
            (getViewById(R.id.tv_emoticon_upload_hint) as TextView).visibility = View.GONE
            fragments.add(EmoticonEmptyView())
        }

        emoticonLibOfRolesAdapter?.data?.let { emoticonRoles ->
            for (emoticonRole: EmoticonRole in emoticonRoles) {
                // For example, is_office 2 with is_open true gives an official library page for
                // star_id (0 when null) with the arguments 1 and 20. Any other combination,
                // including is_open null, gives a record page.
                if (emoticonRole.is_office == officeType && emoticonRole.is_open == true) {
                    fragments.add(
                        EmoticonOfficialLibsFragment.newInstance(
                            emoticonRole.star_id ?: 0,
                            1,
                            20,
                            emoticonRole.star_autokid.toString()
                        )
                    )
                } else {
                    fragments.add(
                        EmoticonRecordFragment.newInstance(
                            emoticonRole.is_open ?: false,
                            emoticonRole.star_id.toString(),
                            emoticonRole.star_autokid.toString(),
                            emoticonRole.star_name
                        )
                    )
                }
            }
            // Keeps every role page alive. For example, 5 roles give a limit of 5, so swiping does
            // not recreate pages.
            viewPager.offscreenPageLimit = emoticonRoles.size
        }
        // A new adapter over the rebuilt list replaces the previous one each time.
        val pagerAdapter = RecommendFragmentAdapter(childFragmentManager, fragments)
        viewPager.adapter = pagerAdapter
    }

    override fun setupViews(view: View) {
        // Registered here and unregistered in onDestroy, so flashOffice receives events until the
        // fragment is destroyed.
        EventBusHelper.registerIfNotRegistered(this)

        horizontalRecyclerView = view.findViewById(R.id.horizontalRecyclerView)
        viewPager = view.findViewById(R.id.viewPager)

        /* 初始化星球 Recycler View */
        val lm = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL, false
        )
        horizontalRecyclerView.layoutManager = lm

        val divider = CommonDividerItemDecoration(
            activity, LinearLayoutManager.HORIZONTAL
        )
        divider.setDrawable(resources.getDrawable(R.drawable.emoticon_star_divider))
        horizontalRecyclerView.addItemDecoration(divider)

        emoticonLibOfRolesAdapter = EmoticonRoleTagsAdapter(emoticonOfRoles)
        horizontalRecyclerView.adapter = emoticonLibOfRolesAdapter
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun initData() {
        // Results reach the observer below, which runs again after each later reload.
        emoticonTagIndexViewModel.loadEmoticonRoles()

        emoticonTagIndexViewModel.getEmoticonRoles().observe(this, {
            // Skips updates once detached, because the rebuild touches views and the child
            // fragment manager.
            if (isDetached) return@observe
            emoticonOfRoles.clear()
            emoticonOfRoles.addAll(it.list)
            // Tab list refresh after the roles are replaced.
            emoticonLibOfRolesAdapter?.notifyDataSetChanged()
            initViewPager(horizontalRecyclerView)
        })
    }

    override fun getLayoutId3(): Int {
        return R.layout.fragment_emoticon_tag_role
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun flashOffice(data: FlashOfficeClass) {
        Log.i("EmoticonTagIndex", "收到 office info")
        emoticonTagIndexViewModel.loadEmoticonRoles()
    }

    /**
     * Returns the cached view if there is one. Otherwise it searches the current layout, caches
     * only a view it finds, and returns null when there is no layout or no match.
     */
    private fun getViewById(id: Int): View? {
        if (viewCache.containsKey(id)) {
            return viewCache[id]
        }
        val view = view?.findViewById<View>(id)
        view?.let {
            viewCache[id] = it
        }
        return view
    }
}
