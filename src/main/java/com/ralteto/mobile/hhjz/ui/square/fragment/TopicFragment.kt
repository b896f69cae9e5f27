package com.ralteto.mobile.hhjz.ui.square.fragment

import android.os.Bundle

/** The posts of one topic, sorted as the topic screen's tabs choose. */
class TopicFragment : BasePostFragment() {
    override fun getTagList(topicName: String, filterType: String, sortType: String, page: Int, size: Int, offset: Int) {
        presenter.getTagList(topicName, filterType, sortType, page, size, offset)
    }

    companion object {
        fun newInstance(topicName: String) = TopicFragment().apply {
            arguments = Bundle().apply { putString(INTENT_TOPIC_NAME, topicName) }
        }
    }
}
