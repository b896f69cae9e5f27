/*
 * Runs a word-memorizing reply panel for one contact: it reads the contact from its arguments,
 * checks the network, and asks the presenter for reply choices that it shows in a vertical list.
 * Presenter callbacks fill the list, switch spell mode on or off and re-enable the rows, and
 * spell-mode changes are posted on the event bus for other components. Tapping a reply or
 * submitting spelled text sends a new interaction through the presenter and disables the rows
 * until a later callback enables them again. A request from outside first checks status through
 * the presenter, which then either starts a session or fetches choices.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.activity.MemorizeWordSettingActivity
import com.ralteto.mobile.hhjz.ui.contact.adapter.MemorizeWordChooseReplyAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordItem
import com.ralteto.mobile.hhjz.ui.contact.contract.IMemorizeWordContract
import com.ralteto.mobile.hhjz.ui.contact.event.ClearInputEvent
import com.ralteto.mobile.hhjz.ui.contact.event.InteractionHolder
import com.ralteto.mobile.hhjz.ui.contact.event.LayoutReadyEvent
import com.ralteto.mobile.hhjz.ui.contact.event.PictureRequestStateEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SpellModeEvent
import com.ralteto.mobile.hhjz.ui.contact.presenter.MemorizeWordPresenter
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MemorizeWordFragment: MvpBaseFragment<MemorizeWordPresenter>(), IMemorizeWordContract.IView {

    companion object {

        private const val START_MEMORIZE_TYPE: String = "startMemorize"

        val TAG: String = MemorizeWordFragment::class.java.simpleName

        const val EXTRA_CONTACT = "extra_contact"

        /**
         * The contact is stored as a Serializable under EXTRA_CONTACT, and mainLogic reads it back
         * from there.
         */
        fun newInstance(contact: UStar?): MemorizeWordFragment {
            val f = MemorizeWordFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_CONTACT, contact)
            f.arguments = args
            return f
        }
    }

    private lateinit var rootLayout: LinearLayout
    private lateinit var replyListView: RecyclerView
    private lateinit var settingBtn: TextView

    private var contact: UStar? = null
    private var replyAdapter: MemorizeWordChooseReplyAdapter? = null
    /**
     * Id returned with the latest choice list and sent with each generated interaction;
     * notifyInteractionAdded sets it back to 0.
     */
    private var storeId = 0
    private var isContinuousStatus: Boolean = false
    private var isSpellMode: Boolean = false
    /**
     * Lazy, so the same instance is added and later removed, letting removeItemDecoration find it.
     */
    private val extraItemDecoration: SpacesItemDecoration by lazy { SpacesItemDecoration(0, DensityUtils.dp2px(6f), Color.parseColor("#00ffffff")) }

    private val subReplies = ArrayList<MemorizeWordItem>()

    /**
     * Starts true, so the first fetch sends 1; each fetch answer sets it to false, and
     * makeMemorizeWordRequest sets it to the opposite of its argument.
     */
    private var isMemorizeWordBreak: Boolean = true

    private fun checkConnectStatus(): Boolean {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToast("网络连接失败，请检查网络设置")
            return false
        }
        return true
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst drops further taps within one second, so a quick double tap opens the
        // settings screen once.
        RxView.clicks(settingBtn)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                activity?.let { act ->
                    Intent(act, MemorizeWordSettingActivity::class.java).apply {
                        startActivity(this)
                    }
                }
            }

        // Checks run in order: network, contact, position bounds, then custom replies are ignored;
        // only the three listed types are tracked, but any other non-custom type is still sent.
        replyAdapter?.setOnItemClickListener { adapter, view, position ->
            if (!checkConnectStatus()) return@setOnItemClickListener
            if (!preconditionsCheck()) return@setOnItemClickListener
            if (position < 0 || position >= subReplies.size) return@setOnItemClickListener

            val reply = subReplies[position]
            if (reply.isCustomReply()) return@setOnItemClickListener

            when (reply.type) {
                MemorizeWordItem.MemorizeWordItemType.REVIEW_TODAY.toString() -> {
                    StatisticsHelper.trackEvent(247)
                }
                MemorizeWordItem.MemorizeWordItemType.REVIEW_OLD.toString() -> {
                    StatisticsHelper.trackEvent(248)
                }
                MemorizeWordItem.MemorizeWordItemType.CLOCK_IN.toString() -> {
                    StatisticsHelper.trackEvent(249)
                }
            }
            // preconditionsCheck above has made sure contact is non-null for this !!.
            presenter.generateNewInteraction(Interaction.TYPE_MEMORIZE_WORD, reply.text, contact!!, storeId, reply.type)
            // Rows stay disabled and picture requests stay off until a later callback calls
            // resetReplyEnableStatus(true).
            resetReplyEnableStatus(false)
            EventBusHelper.postEvent(PictureRequestStateEvent(false))
        }
    }

    private fun preconditionsCheck(): Boolean {
        return contact != null
    }

    private fun syncSpellMode() {
        EventBusHelper.postEvent(SpellModeEvent(isSpellMode))
    }

    /**
     * Rows are disabled before the fetch; a break flag of true sends 1, otherwise 0.
     */
    private fun memorizeWordLogic() {
        if (!preconditionsCheck() || !checkConnectStatus()) return

        presenter?.let {
            resetReplyEnableStatus(false)
            it.getMemorizeWordChooseItems(contact!!.autokid, if (isMemorizeWordBreak) 1 else 0)
        }
    }

    /**
     * Blank or whitespace-only text returns false and sends nothing; otherwise the trimmed text
     * goes out as CHECK_SPELL, and spell mode is left with the input cleared.
     */
    fun generateSpellInteraction(content: String): Boolean {
        val text = content.trim()
        if (text.isEmpty()) return false
        presenter.generateNewInteraction(Interaction.TYPE_MEMORIZE_WORD, text, contact!!,
            storeId, MemorizeWordItem.MemorizeWordItemType.CHECK_SPELL.toString())
        resetStatus()
        resetReplyEnableStatus(false)
        return true
    }

    override fun getPresenterImpl(): MemorizeWordPresenter = MemorizeWordPresenter()

    override fun getViewImpl(): MvpBaseView<*> = this

    /**
     * An empty result counts as a server error: rows are re-enabled and storeId is kept. A single
     * CHECK_SPELL item turns spell mode on and leaves the shown list as it was; any other result
     * turns spell mode off and replaces the list.
     */
    override fun getMemorizeWordItemsSuccess(storeId: Int, result: List<MemorizeWordItem>) {
        isMemorizeWordBreak = false
        if (result.isEmpty()) {
            resetReplyEnableStatus(true)
            ToastUtils.showToast("服务器异常，请稍后重试!")
            return
        }
        this.storeId = storeId
        val size = result.size
        if (size == 1 && result[0].type == MemorizeWordItem.MemorizeWordItemType.CHECK_SPELL.toString()) {
            isSpellMode = true
            syncSpellMode()
        } else {
            isSpellMode = false
            syncSpellMode()

            if (result.isNotEmpty()) {
                // The extra spacing is only kept while two or fewer replies are shown
                val decorationCount = replyListView.itemDecorationCount
                // The base decoration from initView makes the count 1: with three replies and
                // count 2 the extra one is removed, while with two replies and count 1 it is
                // added.
                if (result.size > 2) {
                    if (decorationCount > 1) {
                        replyListView.removeItemDecoration(extraItemDecoration)
                    }
                } else {
                    if (decorationCount == 1) {
                        replyListView.addItemDecoration(extraItemDecoration)
                    }
                }
                subReplies.clear()
                subReplies.addAll(result)
                replyAdapter?.notifyDataSetChanged()
            }
        }
        resetReplyEnableStatus(true)
        // post delays the event until the view has handled its pending layout, so listeners see
        // the new list laid out.
        rootLayout.post { EventBusHelper.postEvent(LayoutReadyEvent()) }
    }

    fun isSpellMode(): Boolean {
        return isSpellMode
    }

    override fun checkMemorizeWordStatusFailed(message: String) {
        resetReplyEnableStatus(true)
        ToastUtils.showToast(message)
    }

    /**
     * Both flags are stored before any check, and a continuous request goes on only while spell
     * mode is on.
     */
    fun makeMemorizeWordRequest(isContinuousStatus: Boolean) {
        this.isContinuousStatus = isContinuousStatus
        isMemorizeWordBreak = !isContinuousStatus
        if (!preconditionsCheck()) return
        if (!checkConnectStatus()) return
        if (isContinuousStatus && !isSpellMode()) return
        presenter.checkMemorizeWordPreconditions(contact!!.autokid)
    }

    fun refreshMemorizeWordItems() {
        memorizeWordLogic()
    }

    /**
     * Only rows currently attached to the RecyclerView are changed; rows the adapter binds later
     * are left as they are. Disabled rows are drawn at 0.8 alpha.
     */
    fun resetReplyEnableStatus(isEnable: Boolean) {
        val count = replyListView.childCount
        for (index in 0 until count) {
            val child = replyListView.getChildAt(index)
            child.isEnabled = isEnable
            child.alpha = if (isEnable) 1.0f else 0.8f
        }
    }

    /**
     * Clearing storeId means a later interaction sent without a new fetch carries 0.
     */
    override fun notifyInteractionAdded(interaction: Interaction) {
        storeId = 0
        EventBusHelper.postEvent(InteractionHolder(interaction))
    }

    /**
     * Leaves spell mode, tells listeners, and clears the input through ClearInputEvent.
     */
    fun resetStatus() {
        isSpellMode = false
        syncSpellMode()
        EventBusHelper.postEvent(ClearInputEvent(""))
    }

    override fun getResId(): Int {
        return R.layout.fragment_memorize_word_reply
    }

    override fun initView(view: View) {
        rootLayout = view.findViewById(R.id.rootLayout)
        replyListView = view.findViewById(R.id.replyListView)
        settingBtn = view.findViewById(R.id.settingBtn)

        // The adapter is given subReplies itself, so clearing and refilling that list followed by
        // notifyDataSetChanged updates the display.
        replyAdapter = MemorizeWordChooseReplyAdapter(subReplies)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // This 10dp spacing is the single decoration that the count checks in
        // getMemorizeWordItemsSuccess compare against.
        val itemDecoration = SpacesItemDecoration(0, DensityUtils.dp2px(10f), Color.parseColor("#00ffffff"))
        replyListView.addItemDecoration(itemDecoration)
        replyListView.layoutManager = layoutManager
        replyListView.adapter = replyAdapter

        initListener()
    }

    /**
     * A failed fetch also leaves spell mode, so other components go back to normal input.
     */
    override fun getMemorizeWordItemsFailed(msg: String) {
        isSpellMode = false
        syncSpellMode()
        isMemorizeWordBreak = false
        resetReplyEnableStatus(true)
        ToastUtils.showToast(msg)
    }

    /**
     * Status 0 sends the fixed start text with storeId 0 and START_MEMORIZE_TYPE; any other status
     * fetches the choice list using the current break flag.
     */
    override fun checkMemorizeWordStatusSuccess(status: Int) {
        if (!preconditionsCheck()) return
        resetReplyEnableStatus(false)
        if (status == 0) {
            presenter.generateNewInteraction(Interaction.TYPE_MEMORIZE_WORD, "我要背单词", contact!!, 0, START_MEMORIZE_TYPE)
        } else {
            presenter.getMemorizeWordChooseItems(contact!!.autokid, if (isMemorizeWordBreak) 1 else 0)
        }
    }

    override fun mainLogic() {
        // A missing or non-UStar argument makes mainLogic return early, so nothing is fetched.
        contact = arguments?.getSerializable(EXTRA_CONTACT) as? UStar ?: return
        memorizeWordLogic()
    }
}
