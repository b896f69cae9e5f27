package com.ralteto.mobile.hhjz.ui.square.fragment

/** The posts of every group the user has joined, sorted as the interest page's tabs choose. */
class InterestFragment : BasePostFragment() {
    override fun getTagList(topicName: String, filterType: String, sortType: String, page: Int, size: Int, offset: Int) {
        presenter.getTagList(filterType, sortType, page, size, offset)
    }

    companion object {
        fun newInstance() = InterestFragment()
    }
}
