/*
 * Shows a RecommendFragment under a banner and a search field, set up from three intent extras
 * that startActivity writes: search type, EnterType and group key. mainLogic reads them and falls
 * back to type 0 and a PAGE_FROM_CHAT EnterType. The EnterType chooses the title and whether the
 * banner loads, and the search type picks the search hint. Tapping the search field opens
 * SearchTagActivity with the same values rather than searching in place.
 */
package com.ralteto.mobile.hhjz.ui.role.activity

import android.content.Context
import android.content.Intent
import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.home.widget.BannerLoader
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.fragment.RecommendFragment
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.youth.banner.Banner

/**
 * @Description:创建群/添加角色
 */
class StarRecommendActivity : BaseActivity(){

    override fun getResId(): Int {
        return R.layout.frag_common
    }

    override fun initView() {
        setSaveVisible(false)
    }

    override fun mainLogic() {
        val groupkey = intent.getStringExtra("groupkey")
        val type = intent.getIntExtra("search_type", 0)
        // as? turns a missing or wrongly typed extra into null, so the elvis supplies a
        // PAGE_FROM_CHAT default.
        val enterType = intent.getSerializableExtra("enter_type") as? EnterType ?: EnterType(EnterType.PAGE_FROM_CHAT)
        setBanner(enterType)
        setSearchText(enterType, type, groupkey)
        // Only isFromRecord entries get the invite-member title; every other entry, including the
        // default, gets the add-role title.
        if (enterType.isFromRecord()){
            setTitleText("邀请新成员")
        }else {
            setTitleText("添加角色")
        }
        addFragment(R.id.id_fragment, RecommendFragment.newInstance(type, enterType, groupkey))
    }

    private fun setBanner(enterType: EnterType) {
        // When isFromRegister is true, no banner load starts.
        if (enterType.isFromRegister()) return
        val banner = findViewById<Banner>(R.id.banner)
        // Loaded with 6 here, versus 5 in TheaterRecommendActivity; the callback passes its
        // argument to addDisposable.
        BannerLoader.create(banner, this).
        build().load(6) { addDisposable(it) }
    }

    /**
     * 设置搜索栏
     */
    private fun setSearchText(enterType: EnterType, searchType: Int, groupKey: String?) {
        val etSearch = findViewById<EditText>(R.id.et_search)
        // The field works as a button: a tap records statistics event 345 and hands the entry
        // type, search type and group key to SearchTagActivity.
        etSearch.setOnClickListener {
            StatisticsHelper.trackEvent(345)
            SearchTagActivity.startActivityWithRecommend(this, enterType, searchType, groupKey, true)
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
         * These three extra keys must match the ones mainLogic reads.
         */
        fun startActivity(context: Context, searchType: Int, enterType: EnterType, groupKey:String){
            val intent = Intent(context,  StarRecommendActivity::class.java)
            intent.putExtra("search_type", searchType)
            intent.putExtra("enter_type", enterType)
            intent.putExtra("groupkey", groupKey)
            context.startActivity(intent)
        }
    }
}
