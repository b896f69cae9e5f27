/*
 * Shows the user's blocked keywords in a list, lets them add one through a text dialog and delete
 * one after confirmation, and syncs each change with the server. mainLogic loads the list through
 * getBanList, and that request unlocks the add button whether it succeeds or fails. Adds and
 * deletes call the server first and change the adapter only in their success callbacks. The
 * adapter's data list is the single source for the count label, the 20-word cap and the empty
 * view, so each change to it is followed by updateCountLabel. One tipDialog instance serves both
 * the cap warning and the delete prompt.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.contact.widget.ContactSessionDividerItemDecoration
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.square.adapter.ShieldSettingAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldWrapper
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog

class ShieldKeyWordFragment : BaseFragment() {
    companion object {

        /**
         * Builds the fragment with an empty arguments bundle, since it reads no arguments.
         */
        fun newInstance(): ShieldKeyWordFragment {
            return ShieldKeyWordFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    /**
     * Holds the keyword strings, and its data list drives the cap check, the count label and the
     * lookup on delete.
     */
    private val adapter by lazy { ShieldSettingAdapter() }
    /**
     * Both the cap tip and the delete prompt reuse this dialog, so each use sets the title,
     * message and buttons again before showing it.
     */
    private val tipDialog by lazy { TipDialog() }
    override fun getResId(): Int {
        return R.layout.fragment_shield_keyword
    }

    override fun mainLogic() {
        getShieldList()
    }

    private lateinit var countView: TextView

    /** 是否可以添加屏蔽词, 屏蔽词列表请求结束后才允许添加 */
    var isEnableAdd = false
    private lateinit var recyclerView: RecyclerView
    private lateinit var addButton: TextView
    override fun initView(view: View) {
        addButton = view.findViewById(R.id.tv_add)
        countView = view.findViewById(R.id.tv_count)
        recyclerView = view.findViewById(R.id.recyclerView)
        initRecyclerView()
        // Clicks before the list request ends are ignored, so a word added early cannot be wiped
        // by setNewData when the load returns. With 20 words shown, the tip appears, and with 19,
        // the input dialog opens.
        addButton.click {
            if (!isEnableAdd) return@click
            if (adapter.data.size >= 20) {
                tipDialog.apply {
                    setTitle("提示")
                    setMessage("最多只能添加20个屏蔽词哦")
                    setPositiveText("好的", true)
                    setNegativeText("", false)
                    show(this@ShieldKeyWordFragment.childFragmentManager, "tipDialog")
                }
            } else {
                TheaterNoteDialog("添加屏蔽词", "", 12, false, requireContext()).apply {
                    setOnConfirmClickListener(object :
                        TheaterNoteDialog.OnConfirmClickListener {
                        override fun onConfirm(result: String) {
                            // Confirmed text goes straight to addShieldTag, and the list is not
                            // touched until the server accepts it.
                            addShieldTag(result)
                        }
                    })
                    show()
                }
            }
        }
        // Only taps on the child view with id right open the delete prompt. The position captured
        // here is turned into a keyword only when the user confirms.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.right) {
                tipDialog.apply {
                    setTitle("提示")
                    setMessage("确定要删除这个屏蔽词吗?")
                    setPositiveText("确定", true)
                    setNegativeText("取消", true)
                    show(this@ShieldKeyWordFragment.childFragmentManager, "tipDialog")
                    setConfirmListener {
                        onDeleteConfirmed(position)
                    }
                }
            }
        }
    }

    /** 添加屏蔽词 */
    private fun addShieldTag(content: String) {
        // The keyword is sent as a JSON array with a single element.
        val tags = JsonUtils.toJson(listOf(content))
        RetrofitManager.getInstance().authApi.banPost("", "", tags)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void?>() {

                override fun onSuccess(t: Void?) {
                    ToastUtils.showShort("屏蔽成功")
                    // New words go in at index 0, and the list scrolls there so the newest entry
                    // is visible.
                    adapter.addData(0, content)
                    recyclerView.scrollToPosition(0)
                    updateCountLabel()
                }

                override fun onFailure(msg: String?) {
                    msg?.let {
                        ToastUtils.showShort(msg)
                    }
                }
            })
    }

    /** 删除屏蔽词 */
    private fun cancelShieldTag(tag: String) {
        val tags = JsonUtils.toJson(listOf(tag))
        // A delete sends the same one-element JSON array under the key "tags".
        val map = HashMap<String, String>(1).apply { put("tags", tags) }
        RetrofitManager.getInstance().authApi.cancelPostBan(map)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {

                override fun onSuccess(t: Void?) {
                    ToastUtils.showShort("删除成功")
                    // The word is found by value, not by the tapped position. indexOf gives the
                    // first match or -1, and the range check skips the removal and the label
                    // update when the word is gone.
                    val deletedIndex = adapter.data.indexOf(tag)
                    if (deletedIndex in 0 until adapter.data.size) {
                        adapter.remove(deletedIndex)
                        updateCountLabel()
                    }
                }

                override fun onFailure(msg: String?) {
                    msg?.let {
                        ToastUtils.showShort(it)
                    }
                }
            })
    }

    /** 删除确认点击时的回调 */
    private fun onDeleteConfirmed(position: Int) {
        // Resolves the tapped position to its keyword at confirm time, and the server call then
        // uses that string.
        val item = adapter.data[position]
        cancelShieldTag(item)
    }

    /** 获取屏蔽词列表 */
    private fun getShieldList() {
        RetrofitManager.getInstance().authApi.getBanList().compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<ShieldWrapper?>() {

                override fun onSuccess(t: ShieldWrapper?) {
                    // Adding is enabled on both success and failure, so a failed load still leaves
                    // the button usable on an empty list.
                    isEnableAdd = true
                    // A null wrapper or null tags keeps the current data, and the label update
                    // then shows the empty view if the list is empty.
                    t?.tags?.let { adapter.setNewData(it) }
                    updateCountLabel()
                }

                override fun onFailure(msg: String?) {
                    isEnableAdd = true
                    msg?.let {
                        ToastUtils.showShort(it)
                    }
                    updateCountLabel()
                }
            })
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext()).also { it.orientation = RecyclerView.VERTICAL }
        recyclerView.adapter = adapter
        // Items get an 18 dp inset on both sides and no divider above the first row. If the
        // drawable can't be loaded, the decoration is still added without these two settings.
        val inset = DensityUtils.dp2px(18f)
        val divider = ContactSessionDividerItemDecoration(requireContext(), inset, inset)
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_item_decoration_divider)?.let {
            divider.setDrawFirstDivider(false)
            divider.setDrawable(it)
        }
        recyclerView.addItemDecoration(divider)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared dialog's handler when the fragment is destroyed.
        tipDialog.clearDialogHandler()
    }

    /** 更新屏蔽词数量指示 */
    private fun updateCountLabel() {
        // An empty list hides the counter and shows the empty view. Otherwise the label shows the
        // count against the cap, for example 3/20 for three words.
        if (adapter.data.isEmpty()) {
            countView.visibility = View.GONE
            setEmptyView()
        } else {
            countView.visibility = View.VISIBLE
            countView.text = "已添加的屏蔽词（${adapter.data.size}/20）"
        }
    }


    private fun setEmptyView() {
        // The emptyViewCount check means the empty view is inflated only once, however often the
        // list becomes empty. The parent is passed for layout params, and attachToRoot is false
        // because the adapter places the view itself.
        if (adapter.emptyViewCount == 0) {
            val emptyView = layoutInflater.inflate(R.layout.empty_shield_setting, (recyclerView.parent as ViewGroup), false)
            (emptyView.findViewById<TextView>(R.id.tv_desc)).text = "添加屏蔽词后，\n所有含屏蔽词的tag将不会再推送给你"
            adapter.setEmptyView(emptyView)
        }
    }
}
