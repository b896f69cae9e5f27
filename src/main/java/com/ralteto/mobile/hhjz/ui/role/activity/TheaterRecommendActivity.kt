/*
 * Shows a RecommendFragment beneath a banner, a search field and a create button, much like
 * StarRecommendActivity but with a fixed title and a banner that always loads. initView sets the
 * title and the banner, and wires the create button to record an event and open
 * CreateTheaterActivity. mainLogic reads the search type, EnterType and group key from the extras
 * that startActivity writes. It passes them to the fragment and to the search field, which opens
 * TempSearchTagActivity when tapped.
 */
package com.ralteto.mobile.hhjz.ui.role.activity

import android.content.Context
import android.content.Intent
import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.home.widget.BannerLoader
import com.ralteto.mobile.hhjz.ui.publish.activity.TempSearchTagActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.fragment.RecommendFragment
import com.ralteto.mobile.hhjz.ui.theater.activity.CreateTheaterActivity
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.youth.banner.Banner

/**
 * @Description:小剧场
 */
class TheaterRecommendActivity : BaseActivity(){

    override fun getResId(): Int {
        return R.layout.frag_common
    }

    override fun initView() {
        setTitleText("小剧场群聊")
        setSaveText("创建")
        setBanner()
        // A tap records statistics event 302 before routing to CreateTheaterActivity.
        setSaveClickListener {
            StatisticsHelper.trackEvent(302)
            CreateTheaterActivity.routeActivity(this )
        }
    }

    override fun mainLogic() {
        val groupkey = intent.getStringExtra("groupkey")
        // A missing search_type extra reads as 0, which selects the role-search hint below.
        val searchType = intent.getIntExtra("search_type", 0)
        // A missing or wrongly typed extra becomes null through as?, and the elvis then supplies a
        // PAGE_FROM_CHAT EnterType.
        val enterType = intent.getSerializableExtra("enter_type") as? EnterType ?: EnterType(EnterType.PAGE_FROM_CHAT)
        setSearchText(enterType, searchType, groupkey)
        // The fragment gets the same three values as the search screen, so both work from the same
        // entry context.
        addFragment(R.id.id_fragment, RecommendFragment.newInstance(searchType, enterType, groupkey))
    }

    private fun setBanner() {
        val banner = findViewById<Banner>(R.id.banner)
        // Loaded with 5 here, unlike the 6 in StarRecommendActivity; the callback passes its
        // argument to addDisposable.
        BannerLoader.create(banner, this).
        build().load(5) { addDisposable(it) }
    }

    private fun setSearchText(enterType: EnterType,
                              searchType : Int,
                              groupKey : String?) {
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.setOnClickListener {
            StatisticsHelper.trackEvent(345)
            TempSearchTagActivity.startActivity(this, enterType, searchType, groupKey, true)
        }

        // Only searchType 0 gets the role hint; any other value gets the group name, member or
        // group number hint.
        if (searchType == 0){
            etSearch.hint = "搜索角色"
        }else {
            etSearch.hint ="输入群聊名/成员名/群号"
        }
    }

    companion object {
        /**
         * groupKey is nullable here, so a null key can be stored, and mainLogic then reads it back
         * as null.
         */
        fun startActivity(context: Context, searchType: Int, enterType: EnterType, groupKey: String?){
            val intent = Intent(context,  TheaterRecommendActivity::class.java)
            intent.putExtra("search_type", searchType)
            intent.putExtra("enter_type", enterType)
            intent.putExtra("groupkey", groupKey)
            context.startActivity(intent)
        }
    }
}
