/*
 * Shows a list of topic tags with a find-more footer and a start button, and forwards child clicks
 * and confirmation to an OnTopicItemClickListener. tagList is shared by reference with
 * FollowTopicInterestAdapter, so every update clears and refills it in place and then notifies the
 * adapter. Tapping a row opens the topic page for that tag's content, and setTagSubscribe copies a
 * tag's follow flag in from outside.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.square.activity.SquareHotTagsActivity
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.FollowTopicInterestAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SearchTAgWrapper
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import kotlin.jvm.JvmOverloads

class InterestTopicFooter @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    private var tagList = mutableListOf<SearchTAgWrapper.TagListBean>()

    private var topicAdapter:FollowTopicInterestAdapter
    private var onTopicItemClickListener: OnTopicItemClickListener? = null

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.footer_my_interest_topic,this,true)
        val rvTopic = inflate.findViewById<RecyclerView>(R.id.topic_rv)

        rvTopic.layoutManager = LinearLayoutManager(context)
        topicAdapter = FollowTopicInterestAdapter(tagList)
        rvTopic.adapter = topicAdapter
        // The footer is inflated against the RecyclerView without being attached, then added as
        // the adapter's footer; tapping it logs a statistics event and opens the all-tags screen.
        val tvFindMore = LayoutInflater.from(context)
            .inflate(R.layout.footer_find_more, rvTopic, false)
        topicAdapter.addFooterView(tvFindMore)
        tvFindMore.setOnClickListener {  //跳转所有tag
            StatisticsHelper.trackEvent(513)
            SquareHotTagsActivity.routeActivity(context)
        }
        topicAdapter.setOnItemClickListener { adapter, view, position ->
            val itemBean = adapter.data[position] as SearchTAgWrapper.TagListBean
            TopicActivity.routeActivity(context, itemBean.content)
        }
        // Child-view taps are forwarded with the row's tag and the tapped view, which leaves the
        // action to the listener.
        topicAdapter.setOnItemChildClickListener { adapter, view, position ->
            val itemBean = adapter.data[position] as SearchTAgWrapper.TagListBean
            onTopicItemClickListener?.onTopicItemChildClick(itemBean, view)
        }
        // The start button confirms without checking any follow state.
        inflate.findViewById<TextView>(R.id.tv_start).setOnClickListener {
            onTopicItemClickListener?.onConfirmClick()
        }
    }

    fun clear() {
        tagList.clear()
        topicAdapter.notifyDataSetChanged()
    }

    fun setData(data: List<SearchTAgWrapper.TagListBean>?) {
        if (data != null) {
            //关注不关注都展示
            getList().clear()
            getList().addAll(data)
            topicAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Matches by content, so every row with exactly that text is updated and redrawn on its own.
     */
    fun setTagSubscribe(content: String, isSubscribe: Boolean) {
        tagList.forEachIndexed { index, it ->
            if (it.content == content) {
                it.is_follow = isSubscribe
                topicAdapter.notifyItemChanged(index)
            }

        }
    }

    /**
     * getList and getData both return the live list itself, so edits made through them only show
     * after a later notify.
     */
    fun getList(): MutableList<SearchTAgWrapper.TagListBean> {
        return tagList;
    }

    /**
     * The input is copied first because a caller may pass the list from getList or getData, which
     * is this same instance; clearing before copying would empty it.
     */
    fun setList(list: MutableList<SearchTAgWrapper.TagListBean>) {
        val items = list.toList()
        tagList.clear()
        tagList.addAll(items)
        topicAdapter.notifyDataSetChanged()
    }

    fun getData():MutableList<SearchTAgWrapper.TagListBean>{
        return tagList
    }

    fun getOnTopicItemClickListener(): OnTopicItemClickListener? {
        return onTopicItemClickListener
    }

    fun setOnTopicItemClickListener(onTopicItemClickListener: OnTopicItemClickListener?){
       this.onTopicItemClickListener = onTopicItemClickListener
    }
}
