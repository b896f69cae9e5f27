package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import androidx.lifecycle.ViewModelProvider
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.InterestOcIslandFollowContentAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcOcHomePostViewModel
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

/**
 * The post list of one OC or YC (the identity and id_type of the arguments): the island's post
 * list, paged through the identity's own posts instead of the recommended ones.
 */
abstract class BaseYcOcPostFragment : BaseOcIslandPostFragment() {

    protected val postViewModel: YcOcHomePostViewModel by lazy {
        ViewModelProvider(this).get(YcOcHomePostViewModel::class.java)
    }

    /** requests page page of the posts of identity id of type type */
    abstract fun getData(id: String, type: String, page: Int, size: Int)

    override fun getData(page: Int, pageSize: Int, sortType: String) {
        getData(getIdentity(), getIdType(), page, pageSize)
    }

    override fun initData() {
        super.initData()
        // The answers come back as the island list's, for the sort it is showing.
        postViewModel.posts.observe(this) { getTagListSuccess(sortType, it) }
        postViewModel.postsFail.observe(this) { getTagListFail(it) }
    }

    fun getIdentity(): String = arguments?.getString("identity") ?: ""

    fun getIdType(): String = arguments?.getString("id_type") ?: ""

    fun resetPage() {
        currentPage = 1
    }

    fun getPage(): Int = currentPage

    fun getPageSize(): Int = getSize()

    fun getPostList(): MutableList<SquareItemWrapper.SquareItem> = posts

    fun getPostAdapter(): InterestOcIslandFollowContentAdapter = followContentAdapter
}
