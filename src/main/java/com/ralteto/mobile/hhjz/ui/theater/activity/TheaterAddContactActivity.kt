/*
 * Lists the user's friend stars so one can be picked and added as a role in a theater group chat.
 * routeActivity passes an EnterType, the person keys already in the group and an optional group
 * key, which mainLogic reads into the adapter built by initView, so initView must run before
 * mainLogic. Tapping a row opens AddTheaterUStarActivity for that star unless its key is already
 * present or 50 keys are reached. An AddStarSuccessEvent records the new key and reloads the list,
 * then closes the screen except for three theater flows.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.event.AddStarSuccessEvent
import com.ralteto.mobile.hhjz.ui.role.activity.SearchTagActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterAddContactAdapter
import io.rong.imkit.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TheaterAddContactActivity : BaseActivity() {

    private lateinit var adapter: TheaterAddContactAdapter
    /**
     * Stays empty and only seeds the adapter; the rows come later from addData and replaceData.
     */
    private var list = listOf<UStar>()
    /**
     * Keys of stars already in the group; the adapter gets this list through setPersonKeys, and
     * its size drives the 50-member cap.
     */
    private var personKeys = arrayListOf<String>()
    private var groupKey: String? = null
    private var enterType: EnterType? = null
    /**
     * Friend stars from the repository, cleared and refilled in place on each success event.
     */
    private var result = mutableListOf<UStar>()

    override fun getResId(): Int {
        return com.ralteto.mobile.hhjz.R.layout.activity_theater_add_contact
    }


    private fun initRecyclerView() {
        val rv = findViewById<RecyclerView>(R.id.rv)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        rv.layoutManager = layoutManager
        rv.setHasFixedSize(true)

        adapter = TheaterAddContactAdapter(list)
        rv.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // With 50 keys, every tap shows the toast and opens nothing, even for a star that is
        // already a member.
        if(personKeys.size >= 50){
            ToastUtils.showToast("群聊成员已达上限50人")
            return
        }

        //添加剧院群成员
        enterType?.let {
            // A null enterType skips this block, so taps then do nothing.
            val ustar = this.adapter.data[i]
            if(!personKeys.contains(ustar.person_key))
                AddTheaterUStarActivity.routeActivity(this@TheaterAddContactActivity, UStarTransParams(ustar, it))
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSearchClick(view: View) {
        // Hands the current keys and group key on so the search screen works from the same
        // membership.
        SearchTagActivity.startActivityWithPersons(this, enterType, 0, personKeys, groupKey)
    }

    override fun mainLogic() {
        result = HelperRegistry.getUStarRepository().listFriendStars()
        enterType =  intent.getSerializableExtra(EXTRA_ENTER_TYPE) as EnterType?
        personKeys = intent.getStringArrayListExtra(EXTRA_PERSON_KEYS) ?: arrayListOf<String>()
        // The literal key must match the one written in routeActivity.
        groupKey = intent.getStringExtra("groupkey")
        adapter.setPersonKeys(personKeys)
        // addData appends, so rows are added after any data the adapter already holds.
        adapter.addData(result)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddStarSuccessEvent(addStarSuccessEvent: AddStarSuccessEvent){
        // Appended without a duplicate check; onItemClick only skips keys already present.
        personKeys.add(addStarSuccessEvent.uStar.person_key)
        adapter.setPersonKeys(personKeys)
        val newList = HelperRegistry.getUStarRepository().listFriendStars()
        result.clear()
        // A null reload leaves result empty, so replaceData clears the list.
        newList?.let { result.addAll(it) }
        adapter.replaceData(result)

        addStarSuccessEvent.enterType.run {
            // These three flows keep the screen open so more roles can be added; any other type
            // closes it.
            if(isFromTheaterSetting() || isFromCreateTheater() || isFromTheaterCreateChapter()){

            }else{
                finish()
            }
        }

    }

    override fun initView() {
        // Checks first so a second initView cannot register twice; onDestroy undoes this.
        EventBusHelper.registerIfNotRegistered(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "添加群角色"

        val tvBack = findViewById<TextView>(R.id.tv_back)
        tvBack.setOnClickListener { onBackClick(it) }

        val tvRight = findViewById<TextView>(R.id.tv_right)
        // INVISIBLE hides the right action but keeps its space in the title bar.
        tvRight.visibility = View.INVISIBLE

        val search = findViewById<EditText>(R.id.search)
        search.setOnClickListener { onSearchClick(it) }
        initRecyclerView()
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    companion object {

        private const val EXTRA_ENTER_TYPE = "extra_enter_type"
        private const val EXTRA_PERSON_KEYS = "extra_person_keys"

        fun routeActivity(activity: Activity, enterType: EnterType, personKeys: ArrayList<String>, groupKey: String?){
            val intent = Intent(activity, TheaterAddContactActivity::class.java)
            intent.putExtra(EXTRA_ENTER_TYPE, enterType)
            intent.putExtra(EXTRA_PERSON_KEYS, personKeys)
            intent.putExtra("groupkey", groupKey)
            activity.startActivity(intent)
        }

    }

}
