/*
 * Loads and updates a paged post list for a given identity and id type. Page loads go through the
 * inherited postViewModel. A refresh resets paging, then reloads with the current getIdentity,
 * getIdType, getPage and getPageSize values. A published-post event puts the new item at the top
 * of the list and scrolls it into view. newInstance supplies the identity, id type and avatar as
 * fragment arguments.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.SquareSelectionHolder
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcIslandTrendsModel
import com.ralteto.mobile.hhjz.ui.virtual.comment.FragmentDataChangeListener

class YcOcHomeTrendsContentFragment : BaseYcOcPostFragment(), FragmentDataChangeListener {

    /**
     * Created lazily on first access and scoped to this fragment, so it lives as long as the
     * fragment's ViewModelStore.
     */
    private val ocIslandTrendsModel by lazy {
        ViewModelProvider(this).get(OcIslandTrendsModel::class.java)
    }

    override fun getData(id: String, type: String, page: Int, size: Int) {
        // 根据ID和类型，获取动态列表
        postViewModel.loadPostList(id, type, page, size)
    }

    /**
     * resetPage runs before getData so that the getPage() read in the reload sees the reset state.
     */
    override fun refreshData() {
        // 调用 resetPage() 方法，进行数据刷新
        resetPage()
        // 再次调用 getData 方法，刷新数据
        getData(getIdentity(), getIdType(), getPage(), getPageSize())
    }

    /**
     * 处理发布新帖子事件
     * 当有新的帖子发布时，将其插入到列表的顶部，并滚动到顶部显示
     * @param event 包含新帖子信息的事件
     */
    override fun handPublishPostEvent(event: SquareSelectionHolder) {
        // 将新帖子添加到列表的第一个位置
        getPostList().add(0, event.item)
        // 通知适配器在位置0插入了新项
        getPostAdapter().notifyItemInserted(0)
        // 使RecyclerView滚动到顶部，以显示新插入的项
        requireView().findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(0)
    }

    companion object {
        /**
         * 创建一个新的YcOcHomeTrendsContentFragment实例。
         *
         * @param id 实例的标识符
         * @param idType 标识符的类型
         * @param cosAvatar cos头像
         * @return 返回一个配置好的YcOcHomeTrendsContentFragment实例。
         */
        fun newInstance(id: String, idType: String, cosAvatar: String = ""): YcOcHomeTrendsContentFragment {
            val fragment = YcOcHomeTrendsContentFragment()
            val bundle = Bundle()
            // Readers of these arguments must use these exact key strings, and read the adapter
            // type as an Int.
            bundle.putInt("intent_adapter_type", 1)
            bundle.putString("id_type", idType)
            bundle.putString("identity", id)
            bundle.putString("cos_avatar", cosAvatar)
            fragment.arguments = bundle
            return fragment
        }
    }

}
