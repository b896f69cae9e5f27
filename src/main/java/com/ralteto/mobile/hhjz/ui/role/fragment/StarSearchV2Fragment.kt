/*
 * Shows star search results in a list and sends a tapped result either to an invite screen or to
 * an avatar-selection screen. newInstance packs the enter type, the person keys already added and
 * the group key into arguments, and mainLogic reads them back and builds the adapter over the
 * shared starResults list. mainLogic uses recyclerStar, so it relies on initView having run first,
 * and setData and the event handler rely on mainLogic having built the adapter. An
 * AddStarSuccessEvent appends the new person's key so the list can mark that row as already added.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.ui.contact.event.AddStarSuccessEvent
import com.ralteto.mobile.hhjz.ui.role.activity.SelectAvatarActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.SearchTalentRoleAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.ISearchResult
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearchWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.theater.activity.AddTheaterUStarActivity
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StarSearchV2Fragment : BaseSearchFragment() {

    private var groupKey:String? = null
    private lateinit var enterType: EnterType
    private lateinit var starSearchAdapter: SearchTalentRoleAdapter
    private var personKeyList:ArrayList<String>? = null
    private lateinit var recyclerStar: RecyclerView
    /**
     * The adapter is built over this same list instance, so results are cleared and refilled in
     * place rather than the field being replaced.
     */
    private val starResults = arrayListOf<ISearch>()

    companion object{
        fun newInstance(enterType: EnterType, personKeyList: ArrayList<String>?, groupKey:String?): StarSearchV2Fragment{
            val bundle = Bundle()
            bundle.putSerializable("enter_type", enterType)
            bundle.putStringArrayList("person_key_list", personKeyList)
            bundle.putString("groupkey", groupKey)
            val fragment = StarSearchV2Fragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setData(iSearchResult: ISearchResult?, input:String) {
        // Results of any other type are ignored. A null starSearchList leaves the list empty after
        // clearing.
        if (iSearchResult is StarSearchWrapper){
            starResults.clear()
            iSearchResult.starSearchList?.let {
                starResults.addAll(it)
            }
            starSearchAdapter.notifyDataSetChanged()
        }
    }


    override fun initView(view: View) {
        // Paired with the unregister in onDestroy, so events stop reaching the fragment once it is
        // destroyed.
        EventBusHelper.registerIfNotRegistered(this)
        recyclerStar = view.findViewById(R.id.recycler_star)
        recyclerStar.layoutManager = LinearLayoutManager(mActivity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddStarSuccessEvent(addStarSuccessEvent: AddStarSuccessEvent){
        //拉了群友后，更新这个列表
        personKeyList?.add(addStarSuccessEvent.uStar.person_key)
        // If no key list was passed in, the add above does nothing and the adapter receives null
        // again.
        starSearchAdapter.personKeyList = personKeyList
        starSearchAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun getResId(): Int {
        return R.layout.frag_star_search
    }

    override fun mainLogic() {
        groupKey = arguments?.getString("groupkey")
        // newInstance always stores this key, so the cast expects a fragment created through it.
        enterType = arguments?.getSerializable("enter_type") as EnterType
        personKeyList = arguments?.getStringArrayList("person_key_list")
        starSearchAdapter = SearchTalentRoleAdapter(starResults, enterType, personKeyList, groupKey)
        starSearchAdapter.addEmptyView(mActivity, recyclerStar)
        recyclerStar.adapter = starSearchAdapter

        recyclerStar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the keyboard only when the user starts a drag, not when a fling settles.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(mActivity)
                }
            }
        })
        starSearchAdapter.setOnItemChildClickListener{adapter, _, position ->
            KeyboardUtils.hideKeyboard(mActivity)
            val starSearch = adapter.data[position] as StarSearch
            // Rows whose person key is already in the list do nothing when tapped.
            if (personKeyList?.contains(starSearch.person_key) == true){
                return@setOnItemChildClickListener
            }
            val uStar = HelperRegistry.getUStarRepository().findStarByPersonKey(
                starSearch.person_key,
                "const::friend"
            )
            if (personKeyList?.contains(starSearch.person_key) == true){
                return@setOnItemChildClickListener
            }
            // A stored star that is online or a friend goes to the invite screen with that stored
            // record. Otherwise the search result's defaultStar is used.
            if (uStar != null && (uStar.isOnLine || uStar.isFriend)){
                //好友，走邀请流程
                AddTheaterUStarActivity.routeActivity(mActivity, UStarTransParams(uStar, enterType))
            }else{
                // When the sticker library is open, the user picks an avatar first. Otherwise they
                // go straight to the invite screen.
                if (starSearch.open_sticker_lib){
                    //跳转到剧场选头像页面
                    SelectAvatarActivity.startActivity(activity!!, UStarTransParams(starSearch.defaultStar, enterType))
                }else{
                    AddTheaterUStarActivity.routeActivity(mActivity, UStarTransParams(starSearch.defaultStar, enterType))
                }
            }

        }
    }
}
