/*
 * Lists the current user's theaters from the local theater store as TheaterSearch rows and passes
 * the tapped row to the host PublishAddTheaterActivity. All the work happens in mainLogic;
 * initView does nothing.
 */
package com.ralteto.mobile.hhjz.ui.publish.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishAddTheaterActivity
import com.ralteto.mobile.hhjz.ui.role.adapter.TheaterSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch
import kotlinx.android.synthetic.main.fragment_publish_theater.view.*

class PublishTheaterFragment:BaseFragment(){
    private lateinit var mAdapter: TheaterSearchAdapter
    override fun initView(view: View?) {

    }

    override fun mainLogic() {
        val list = HelperRegistry.getTheaterStore().listByTheater(CurrentUser.getUserId())
            .map {
                val mRoles = mutableListOf<String>()
                // star_autokids holds comma-separated ids. Each id is looked up within this
                // theater's group chat key, and ids with no match are skipped rather than failing
                // the row.
                for (rid in it.star_autokids.split(",")) {
                    HelperRegistry.getUStarRepository().findStarByPersonKey(rid, it.group_chat_key)?.let {
                        mRoles.add(it.star_nick)
                    }
                }
                // The tags field is parsed from a JSON array into a list of strings.
                TheaterSearch(it.union_num, mRoles, it.cover_img, it.chapter_num,
                    it.discuss_num.toInt(), it.follow_num.toInt(), "", it.hot.toInt(),
                    it.read_total.toInt(), it.theater_affiche, true, it.theater_id.toInt(),
                    it.theater_name, true, it.recommend.toInt(),
                    JsonUtils.parseArrayList(it.tags, String::class.java))
            }
        // The adapter is created only here, so it exists only after mainLogic has run.
        mAdapter = TheaterSearchAdapter(
            list,
            EnterType(11)
        )
        rootView.recyclerView.layoutManager = LinearLayoutManager(context)
        rootView.recyclerView.adapter = mAdapter
        // The click indexes the same list the adapter was given, and it is ignored when the host
        // is some other activity.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (activity is PublishAddTheaterActivity) {
                (activity as PublishAddTheaterActivity).insertTheater(list[position])
            }
        }
    }

    override fun getResId(): Int= R.layout.fragment_publish_theater

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
