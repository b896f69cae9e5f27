/*
 * Shows star search results in a list and lets the user pick one as a talent role. The base search
 * fragment passes results to setData, which refills roleResults, the same list the adapter reads.
 * Tapping a row's child view hides the keyboard, stores the star in selectedStar and asks
 * CafeViewModel for its role choice. The roleChose observer then either posts a RoleAddEvent and
 * closes the activity, or opens TalentRoleInfoActivity. initData needs recyclerStar, so it must
 * run after setupViews.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.contact.event.AddStarSuccessEvent
import com.ralteto.mobile.hhjz.ui.login.bean.RoleList
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayingChoose
import com.ralteto.mobile.hhjz.ui.login.bean.TalentRoleV2
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.ISearchResult
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearchWrapper
import com.ralteto.mobile.hhjz.ui.role.fragment.BaseSearchFragment
import com.ralteto.mobile.hhjz.ui.square.adapter.SearchTalentRoleAdapter
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleAddEvent
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchTalentRoleFragment : BaseSearchFragment() {

    private lateinit var starSearchAdapter: SearchTalentRoleAdapter
    private var personKeyList: ArrayList<String>? = null
    private lateinit var recyclerStar: RecyclerView
    /**
     * The adapter gets this exact instance, so it is only cleared and refilled, never reassigned;
     * the list on screen changes only after notifyDataSetChanged.
     */
    private val roleResults = ArrayList<ISearch>()
    private lateinit var enterType: EnterType
    private var groupKey: String? = null
    /**
     * Set on each tap. The roleChose observer ignores any emission while this is still null.
     */
    private var selectedStar: StarSearch? = null
    private val cafeViewModel by lazy { ViewModelProvider(this).get(CafeViewModel::class.java) }
    /**
     * A StarSearchWrapper replaces the whole list, and a null starSearchList leaves it empty. A
     * null result also empties it. Any other result type is ignored and the current rows stay.
     */
    override fun setData(result: ISearchResult?, input: String) {
        if (result is StarSearchWrapper) {
            roleResults.clear()
            result.starSearchList?.let {
                roleResults.addAll(it)
            }
            starSearchAdapter.notifyDataSetChanged()
        } else if (result == null) {
            roleResults.clear()
            starSearchAdapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutId3() = R.layout.frag_star_search

    override fun setupViews(view: View) {
        // Matched by the unregister call in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        recyclerStar = view.findViewById(R.id.recycler_star)
        recyclerStar.layoutManager = LinearLayoutManager(mActivity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddStarSuccessEvent(event: AddStarSuccessEvent) {
        // If no person_key_list argument was given, personKeyList is null and the new key is
        // dropped, though the adapter still refreshes.
        personKeyList?.add(event.uStar.person_key)
        starSearchAdapter.personKeyList = personKeyList
        starSearchAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun initData() {
        groupKey = arguments?.getString("groupkey")
        // The cast throws if enter_type is missing; newInstance always writes it.
        enterType = arguments?.getSerializable("enter_type") as EnterType
        personKeyList = arguments?.getStringArrayList("person_key_list")
        starSearchAdapter = SearchTalentRoleAdapter(roleResults, enterType, personKeyList, groupKey)
        starSearchAdapter.addEmptyView(mActivity, recyclerStar)
        recyclerStar.adapter = starSearchAdapter
        // Hide the keyboard as soon as the user starts dragging the list
        recyclerStar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(mActivity)
                }
            }
        })
        starSearchAdapter.setOnItemChildClickListener { adapter, _, position ->
            KeyboardUtils.hideKeyboard(mActivity)
            // Rows come only from starSearchList in setData, so each item is cast to StarSearch.
            val item = adapter.data[position] as StarSearch
            selectedStar = item
            cafeViewModel.getRoleChose(item.defaultStar.key, item.defaultStar.value.toString(), item)
        }
        cafeViewModel.roleChose.observe(this@SearchTalentRoleFragment, Observer {
                val item = selectedStar ?: return@Observer
                // An existing role is posted only when its list is non-null, but the activity
                // finishes either way. The event's final field is always an empty string.
                if (it.exists) {
                    val list = it.list
                    if (list != null)
                        EventBusHelper.postEvent(RoleAddEvent(TalentRoleV2(list.id, list.headImage, list.starKey, list.starValue, list.nick, list.status, "")))
                    mActivity.finish()
                } else {
                    // context is null once the fragment is detached, and then nothing is launched.
                    context?.let { ctx ->
                        TalentRoleInfoActivity.startActivity(ctx, it, item.defaultStar.key, item.defaultStar.value.toString(), item.name)
                    }
                }
            })

            // This emission holds the star itself. It is wrapped in a RolePlayingChoose marked
            // false with an empty RoleList, so TalentRoleInfoActivity gets the same argument shape
            // as in the roleChose branch.
            cafeViewModel.roleChoseNotExists.observe(this@SearchTalentRoleFragment, Observer {
                context?.let { ctx ->
                    TalentRoleInfoActivity.startActivity(ctx, RolePlayingChoose(it!!.dynamics, false, RoleList()), it!!.defaultStar.key, it!!.defaultStar.value.toString(), it!!.name)
                }
            })
    }

    companion object {
        /**
         * The bundle keys must match the ones initData reads back: enter_type, person_key_list and
         * groupkey.
         */
        fun newInstance(enterType: EnterType, personKeyList: ArrayList<String>?, groupKey: String?): SearchTalentRoleFragment {
            val bundle = Bundle()
            bundle.putSerializable("enter_type", enterType)
            bundle.putStringArrayList("person_key_list", personKeyList)
            bundle.putString("groupkey", groupKey)
            val fragment = SearchTalentRoleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
