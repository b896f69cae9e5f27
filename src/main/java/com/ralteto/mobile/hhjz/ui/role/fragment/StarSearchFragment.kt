/*
 * Shows star search results in a list and, for review or emotion entry types, returns a tapped
 * result to the host activity as a character. Search results arrive through setData, which refills
 * the starResults list that initData gave to the adapter. Star transfer events from the event bus
 * update single entries in that same list. initData reads recyclerStar, so setupViews must run
 * first. Event bus registration is made in setupViews and removed in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.role.adapter.StarSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.ISearchResult
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearchWrapper
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import org.greenrobot.eventbus.Subscribe

class StarSearchFragment : BaseSearchFragment() {
    companion object {
        /**
         * Puts the arguments into a Bundle whose keys must match the ones initData reads back.
         */
        fun newInstance(
            enterType: EnterType,
            groupKey: String?,
            isFromRecommend: Boolean
        ): StarSearchFragment {
            val args = Bundle()
            args.putSerializable("enter_type", enterType)
            args.putString("groupkey", groupKey)
            args.putBoolean("recommend", isFromRecommend)
            val fragment = StarSearchFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var enterType: EnterType
    private var groupKey: String? = null
    private var isFromRecommend = false

    private lateinit var recyclerStar: RecyclerView
    /**
     * The fragment owns this list and shares it by reference with starSearchAdapter, so it is
     * changed in place and never reassigned.
     */
    private val starResults = ArrayList<ISearch>()
    private lateinit var starSearchAdapter: StarSearchAdapter

    override fun getLayoutId3(): Int {
        return R.layout.frag_star_search
    }

    /**
     * Results of any other ISearchResult type are ignored and the list stays as it was. A null
     * starSearchList still empties the list.
     */
    override fun setData(result: ISearchResult?, input: String) {
        if (result is StarSearchWrapper) {
            starResults.clear()
            result.starSearchList?.also { starResults.addAll(it) }
            starSearchAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun addFriendEvent(param: UStarTransEvent) {
        if (starResults.size == 0) {
            return
        }
        // A created star with a matching key gives the entry its new key and star, and the loop
        // stops. Otherwise every entry whose defaultStar key matches is marked as existing, so
        // several rows can refresh.
        for ((index, result) in starResults.withIndex()) {
            if (result !is StarSearch) {
                continue
            }
            if (param.params.star.isCreate && param.params.star.person_key == result.person_key) {
                result.person_key = param.star.person_key
                result.star = param.star
                starSearchAdapter.notifyItemChanged(index)
                // 创建人物成功则返回
                break
            } else if (TextUtils.equals(result.defaultStar?.person_key, param.params.star.person_key)) {
                result.exists = true
                result.star = param.star
                starSearchAdapter.notifyItemChanged(index)
            }
        }

    }


    override fun setupViews(parent: View) {
        EventBusHelper.registerIfNotRegistered(this)
        recyclerStar = parent.findViewById(R.id.recycler_star)
        recyclerStar.layoutManager = LinearLayoutManager(mActivity)
        recyclerStar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the keyboard only when the user starts dragging the list, not on other
                // scroll state changes.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideSoftInput(mActivity)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun initData() {
        // The cast throws if enter_type is missing, so the fragment has to be created through
        // newInstance.
        enterType = arguments?.getSerializable("enter_type") as EnterType
        groupKey = arguments?.getString("groupkey")
        isFromRecommend = arguments?.getBoolean("recommend") ?: false
        starSearchAdapter = StarSearchAdapter(starResults, enterType, groupKey)
        starSearchAdapter.setFromRecommend(isFromRecommend)
        starSearchAdapter.addEmptyView(mActivity, recyclerStar)
        recyclerStar.adapter = starSearchAdapter
        // Taps do nothing unless the entry type is review or emotion. The cast assumes every item
        // at that position is a StarSearch.
        starSearchAdapter.setOnItemClickListener { adapter, _, position ->
            if (enterType.isFromReview() || enterType.isFromEmotion()) {
                val character = adapter.data[position] as StarSearch
                returnCharacter(character)
            }
        }
    }


    private fun returnCharacter(search: StarSearch) {
        val character = HotCharactersWrapper.Character()
        val defaultStar = search.defaultStar
        // A created star is returned with star_id -1 because it has no value of its own yet. Any
        // other star returns its value.
        character.star_id = if (defaultStar.isCreate) {
            -1
        } else {
            search.defaultStar.value
        }
        val starName = defaultStar.star_name
        // A null or empty name is replaced by a fixed label.
        character.star_name =
            if (starName.isNullOrEmpty()) "\u4e0d\u8bbe\u7f6e" else starName
        character.headImage = defaultStar.headimg
        val intent = Intent().apply {
            putExtra(
                "character_entity",
                character
            )
        }
        // Returns RESULT_OK with the character under "character_entity", then finishes the host
        // activity.
        mActivity.setResult(Activity.RESULT_OK, intent)
        mActivity.finish()
    }

}
