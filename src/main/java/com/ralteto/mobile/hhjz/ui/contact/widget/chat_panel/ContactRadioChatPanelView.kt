/*
 * Builds the chat input bar with its tabbed panel area: it inflates the layout, registers on the
 * event bus, binds the child views and wires their listeners. RadioChatPanelTab reports button
 * clicks to onTabButtonClicked, which opens, switches or closes panels inside RadioChatPanelView,
 * and panelView reports height changes back so the chat list can scroll. The active
 * IRadioInputStrategy restyles the input row through initInputStatus, and updateInputStrategy
 * picks it from teens mode, the question-reply check on the chat list, the showing panel or the
 * checked tab. Until bindChatContact runs initPanels, chatPanels is empty, so a contact must be
 * bound before tabs, sending or type lookups work. Event-bus handlers all run on the main thread
 * and share showingPanel, inputStrategy, skipInterceptStrategy and needReShowKeyboard with the
 * view callbacks.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.MultiItem
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.event.ClearInputEvent
import com.ralteto.mobile.hhjz.ui.contact.event.EmoticonClickEvent
import com.ralteto.mobile.hhjz.ui.contact.event.InteractionPushedEvent
import com.ralteto.mobile.hhjz.ui.contact.event.LayoutReadyEvent
import com.ralteto.mobile.hhjz.ui.contact.event.MemorizeWordSettingEvent
import com.ralteto.mobile.hhjz.ui.contact.event.PanelShowEvent
import com.ralteto.mobile.hhjz.ui.contact.event.PanelVisibilityEvent
import com.ralteto.mobile.hhjz.ui.contact.event.PictureRequestStateEvent
import com.ralteto.mobile.hhjz.ui.contact.event.RecordTypeModifyEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SendMePictureStatusEvent
import com.ralteto.mobile.hhjz.ui.contact.event.QnReplyEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SkipQnReplyEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SpellModeEvent
import com.ralteto.mobile.hhjz.ui.contact.event.UpdateRecordMoneyInputEvent
import com.ralteto.mobile.hhjz.ui.contact.widget.TEditText
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.RadioChatPanelTab
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.RadioChatPanelView
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl.CosplayRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl.EmoticonsRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl.MemorizeWordRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl.RoleEmoticonRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl.TakePictureRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy.EmoticonRadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy.QnReplyInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy.RadioInputStrategy
import com.ralteto.mobile.hhjz.ui.virtual.emo.HidePanelEvent
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactRadioChatPanelView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), RadioChatPanelView.IHandleEventListener,
    RadioChatPanelTab.ISwitchPanelListener {

    /**
     * The type constants are matched against panel classes in getPanelButtonByType, not against
     * tab positions, so they do not equal indexes in chatPanels.
     */
    companion object PanelTypes {


        const val TYPE_EMOTICON = 0

        //选择图片
        const val TYPE_PICTURE = 1

        //背诵单词
        const val TYPE_WORD = 2

        //角色表情
        const val TYPE_ROLE_EMOTICON = 4

        //Cosplay
        const val TYPE_COSPLAY = 3
        /**
         * Tag for the debug logs written in onWindowFocusChanged and onPanelHeightChanged.
         */
        private const val TAG = "ContactChatPanelView"
    }

    /**
     * This annotation has source retention and lists no values, so it only documents that an Int
     * parameter is meant to be one of the PanelTypes constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class RedDotMarker

    //输入框布局
    private lateinit var inputLayout: LinearLayout
    /**
     * bindViews sets this view as not focusable, so a tap reaches the click listener, which passes
     * it to the strategy's onTouchedInputView.
     */
    private lateinit var inputView: TEditText
    private lateinit var plusImageView: ImageView
    private lateinit var sendBtn: TextView
    private lateinit var chatPanelTab: RadioChatPanelTab

    //展示面板布局
    private lateinit var panelView: RadioChatPanelView

    /**
     * Set by bindWidgets and cleared on detach. onPanelHeightChanged scrolls it by the change in
     * panel height.
     */
    private var listView: RecyclerView? = null
    private lateinit var normalInputLayout: RelativeLayout
    private lateinit var recordInputLayout: RelativeLayout
    private lateinit var tvRecordTypeName: TextView
    private lateinit var tvRecordMoney: TextView
    /**
     * Its bottom margin is set to the tab's measured height through setBackgroundBottomMargin.
     */
    private var backgroundView: View? = null

    /**
     * Found by unwrapping the context, and null when no FragmentActivity is in the chain. The
     * KeyboardUtils calls receive it as it stands.
     */
    private var activity: FragmentActivity? = null

    /**
     * initPanels binds every new panel to this contact only when it is non-null at that moment.
     */
    private var chatContact: UStar? = null
    /**
     * The order of this list is the order of the tab buttons. After initPanels, index 0 is always
     * the emoticon panel, and the send and tab click handlers index [0] relying on that.
     */
    private val chatPanels = arrayListOf<IRadioChatPanel>()

    //展示中的面板 可能为null
    private var showingPanel: IRadioChatPanel? = null

    //是否需要显示键盘 配合焦点或者window状态切换使用
    private var needReShowKeyboard: Boolean = false

    /**
     * When true, getDefaultInputStrategy and getInterceptInputStrategy both return
     * RadioInputStrategy, and the tab row is hidden.
     */
    private var isTeensMode = false

    /**
     * getQnReplyInputStrategy uses the last ChatLog in this list to decide whether the
     * question-reply strategy takes over.
     */
    private var chatListData: List<MultiItem>? = null
    /**
     * Starts true, so the question-reply strategy is not considered until setChatListData clears
     * it. It is set back to true after a reply is sent or skipped, and when the emoticon strategy
     * holds focus.
     */
    private var skipInterceptStrategy = true

    /**
     * Replaced in bindViews by getDefaultInputStrategy. skipQnReply sets it to null for a moment,
     * and the updateInputStrategy call that follows assigns it again.
     */
    private var inputStrategy: IRadioInputStrategy? = EmoticonRadioInputStrategy

    //根据是否可以点击,同步各个View的状态
    private val syncViewsEnableTask = Runnable {
        syncEnableStatus(PictureRequestStateEvent(true))
    }

    init {
        // Inflation must come before bindViews, because findViewById needs the inflated children,
        // and initListeners uses the views bound there.
        LayoutInflater.from(context).inflate(R.layout.layout_contact_chat_panel, this)
        EventBusHelper.registerIfNotRegistered(this)
        bindViews()
        initListeners()
    }

    /**
     * 发送模拟提问的问题
     * */
    private fun sendQnReplyIfReady(): Boolean {
        val strategy = inputStrategy
        if (strategy !is QnReplyInputStrategy) {
            return false
        }
        if (!strategy.isValid()) {
            return false
        }
        val chatLog = strategy.getQnReplyChatLog() ?: return false
        val subReply = strategy.getDefaultQnSubReply() ?: return false
        EventBusHelper.postEvent(QnReplyEvent(chatLog, subReply))
        skipInterceptStrategy = true
        updateInputStrategy()
        return true
    }

    /**
     * 不触发事件 关闭面板
     * */
    private fun closePanel() {
        if (showingPanel is EmoticonsRadioChatPanel && inputStrategy is EmoticonRadioInputStrategy) {
            inputView.clearFocus()
            (inputStrategy as EmoticonRadioInputStrategy).isNormalMode = true
        }
        showingPanel = null
        applyInputStrategy()
        panelView.hidePanelImmediately()
    }

    /**
     * 显示并应用面板
     * */
    private fun showPanelForButton(buttonId: Int) {
        //显示对应面板
        panelView.showPanel(buttonId)
        //面板也有可能在切换过程中中途被隐藏掉，故而这时的showingPanel为null
        val panel = panelView.getShowingPanel() ?: return
        //上一个面板和当前面板完全相同 且为表情面板直接返回
        if (showingPanel == panel && panel is EmoticonsRadioChatPanel) {
            inputView.hint = "选择想和TA聊的内容"
            return
        }
        //更新当前的面板
        showingPanel = panel
        // 刷新输入策略
        panel.onChatButtonSwitched()
    }

    /**
     * 让背景视图的底部留出tab的高度
     * */
    private fun setBackgroundBottomMargin(bottomMargin: Int) {
        val params = backgroundView?.layoutParams as? FrameLayout.LayoutParams ?: return
        params.bottomMargin = bottomMargin
        backgroundView!!.layoutParams = params
    }

    /**
     * 更新聊天列表
     * */
    fun setChatListData(data: List<MultiItem>) {
        chatListData = data
        skipInterceptStrategy = false
        updateInputStrategy()
    }

    /**
     * 根据面板类型显示或隐藏对应按钮的红点
     * @param type [TYPE_EMOTICON] , [TYPE_PICTURE],[TYPE_WORD],[TYPE_ROLE_EMOTICON],[TYPE_COSPLAY]
     * */
    fun setPanelEnabled(@RedDotMarker type: Int, isEnable: Boolean) {
        getPanelButtonByType(type)?.let {
            it.showRedDot(isEnable)
        }
    }

    /**
     * Hides the keyboard if it is showing, and runs closePanel when a panel is open so the input
     * strategy is reset. It then hides the panel area immediately in every case.
     */
    private fun dismissInputPanel() {
        if (activity != null && KeyboardUtils.isKeyboardShown(activity)) {
            KeyboardUtils.hideKeyboard(activity)
        }
        if (panelView.hasShowingPanel()) {
            closePanel()
        }
        panelView.hidePanelImmediately()
    }


    /**
     * Follows the ContextWrapper base contexts recursively until it finds a FragmentActivity, and
     * returns null if the chain ends first.
     */
    private fun findFragmentActivity(context: Context): FragmentActivity? =
        when (context) {
            is FragmentActivity -> context
            is ContextWrapper -> findFragmentActivity(context.baseContext)
            else -> null
        }

    /**
     * Finds the panel by its class and returns that panel's button. It returns null for an unknown
     * type or when no panel of that class is in chatPanels.
     */
    private fun getPanelButtonByType(@RedDotMarker type: Int): IRadioChatButton? {
        return chatPanels.firstOrNull {
            (type == TYPE_EMOTICON && it is EmoticonsRadioChatPanel) ||
                    (type == TYPE_PICTURE && it is TakePictureRadioChatPanel) ||
                    (type == TYPE_WORD && it is MemorizeWordRadioChatPanel) ||
                    (type == TYPE_COSPLAY && it is CosplayRadioChatPanel) ||
                    (type == TYPE_ROLE_EMOTICON && it is RoleEmoticonRadioChatPanel)
        }?.let {
            it.getChatButton()
        }
    }


    /**
     * 初始化展示面板
     */
    private fun initPanels(isOpenRoleEmotion: Boolean) {
        //表情面板
        val emoticonsThemInstance = EmoticonsRadioChatPanel()
        //角色表情面板
        val roleEmotionThesInstance = RoleEmoticonRadioChatPanel()
        //背诵单词面板
        val takePictureThesInstance = MemorizeWordRadioChatPanel()
        //Cosplay面板
        val cosplayThesInstance = CosplayRadioChatPanel()
        chatContact?.let {
            emoticonsThemInstance.bindContact(it)
            roleEmotionThesInstance.bindContact(it)
            takePictureThesInstance.bindContact(it)
            cosplayThesInstance.bindContact(it)
        }

        if (isOpenRoleEmotion) {
            chatPanelTab.initTabButtons(
                emoticonsThemInstance.getChatButton(),
                roleEmotionThesInstance.getChatButton(),
                takePictureThesInstance.getChatButton(),
                cosplayThesInstance.getChatButton()
            )
        } else {
            chatPanelTab.initTabButtons(
                emoticonsThemInstance.getChatButton(),
                takePictureThesInstance.getChatButton(),
                cosplayThesInstance.getChatButton()
            )
        }
        chatPanels.clear()
        chatPanels.add(emoticonsThemInstance)
        if (isOpenRoleEmotion) {
            chatPanels.add(roleEmotionThesInstance)
        }
        chatPanels.add(takePictureThesInstance)
        chatPanels.add(cosplayThesInstance)
        panelView.bindChatPanels(chatPanels)
    }

    private fun bindViews() {
        normalInputLayout = findViewById(R.id.rl_interaction)
        recordInputLayout = findViewById(R.id.rl_record)
        tvRecordTypeName = findViewById(R.id.tv_type_name)
        tvRecordMoney = findViewById(R.id.tv_money)
        inputLayout = findViewById(R.id.ll_bottom)
        inputView = findViewById(R.id.et_input)
        plusImageView = findViewById(R.id.iv_interaction_plus)
        sendBtn = findViewById(R.id.tv_send)
        panelView = findViewById(R.id.cp_view)
        chatPanelTab = findViewById(R.id.chat_tab)
        //将tab设置给面板区域
        panelView.setChatTab(chatPanelTab)
        // The padding of 5 dp is converted to pixels for the current density.
        chatPanelTab.setPaddingVertical(DensityUtil.dpToPx(context, 5f))

        //监听切换面板的点击事件
        chatPanelTab.registerPanelSwitchListener(this)
        //初始化完成设置背景的底部高度
        chatPanelTab.post { setBackgroundBottomMargin(chatPanelTab.measuredHeight) }

        inputView.isFocusable = false
        inputView.isFocusableInTouchMode = false
        tvRecordMoney.paint.isFakeBoldText = true

        // At this point chatPanels is empty and isTeensMode is false, so the default strategy
        // comes from the tab's checked state and falls back to EmoticonRadioInputStrategy.
        activity = findFragmentActivity(context)
        setTabLayoutVisible(isTeensMode)
        inputStrategy = getDefaultInputStrategy()
    }

    /**
     * The open panel is dismissed before initPanels replaces the panels, so closePanel still acts
     * on the old showing panel.
     */
    fun bindChatContact(contact: UStar, isOpenRoleEmotion: Boolean) {
        this.chatContact = contact
        dismissInputPanel()
        initPanels(isOpenRoleEmotion)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hidePanel(event: HidePanelEvent) {
        dismissInputPanel()
        needReShowKeyboard = false
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindWidgets(recyclerView: RecyclerView?, backgroundView: View?) {
        this.listView = recyclerView
        this.backgroundView = backgroundView
        recyclerView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dismissInputPanel()
            }
            false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initInputStatusEvent(initInputStatusEvent: ClearInputEvent) {
        inputView.editableText.clear()
        //初始化加号区域图片
        setPlusImageStatus(false)
        updateInputStrategy()
    }

    /**
     * 互动推送成功后 延迟恢复各个View的可点击状态
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun interactionPushedSuccess(event: InteractionPushedEvent) {
        when (event.target) {
            is Interaction -> {
                val interaction =
                    event.target as Interaction? ?: return
                when (interaction.type) {
                    Interaction.TYPE_MEMORIZE_WORD -> {
                        postDelayed(syncViewsEnableTask, 1000)
                    }
                    Interaction.TYPE_REQUEST_PICTURE -> {
                        postDelayed(syncViewsEnableTask, 1000)
                    }
                    Interaction.TYPE_INTERACT -> {
                        postDelayed(syncViewsEnableTask, 1000)
                    }
                    Interaction.TYPE_REPLY_QN -> {
                        postDelayed(syncViewsEnableTask, 1000)
                    }
                    else -> {

                    }
                }
            }
            else -> {

            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun maybeNeedRefreshPanelHeight(event: LayoutReadyEvent) {
        panelView.refreshPanelHeight()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun memorizeWordSettingChanged(event: MemorizeWordSettingEvent) {
        if (!event.isChanged) {
            //保持面板不变
            return
        }
        val hasTabButtonChecked = chatPanelTab.hasOneCheckedButton()
        if (hasTabButtonChecked && showingPanel is MemorizeWordRadioChatPanel) {
            //刷新面板
            (showingPanel as MemorizeWordRadioChatPanel).resetPanelStatus()
        } else {
            //没有选中记单词按钮 手动点击
            //触发对应按钮的点击事件
            chatPanelTab.checkButtonByIndex(chatPanels.indexOfFirst { it is MemorizeWordRadioChatPanel })
        }
    }

    /**
     * Undoes what attach and init set up: it removes the pending enable task, drops references to
     * the activity and the bound widgets, and unregisters from the event bus.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(syncViewsEnableTask)
        activity = null
        listView = null
        backgroundView = null
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        needReShowKeyboard = false
        super.onDetachedFromWindow()
    }

    /**
     * When the window loses focus while the input has it, the keyboard is hidden and
     * needReShowKeyboard is set. On regaining focus the view asks for focus and opens the keyboard
     * after 200 ms if that flag is set or the memorize-word panel is in spell mode. Otherwise a
     * showing keyboard is hidden.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        LogUtils.logDebug(TAG, "window has focus: $hasWindowFocus,find focus view: ${findFocus()}")
        if (hasWindowFocus) {
            val showMemorizeWordPanel =
                showingPanel is MemorizeWordRadioChatPanel && (showingPanel as? MemorizeWordRadioChatPanel)?.isSpellMode() == true
            if (!needReShowKeyboard && !showMemorizeWordPanel) {
                if (KeyboardUtils.isKeyboardShown(activity)) {
                    KeyboardUtils.hideKeyboard(activity)
                }
                return
            }

            inputView.requestFocus()
            inputView.postDelayed({
                KeyboardUtils.showKeyboard(inputView)
            }, 200)
            needReShowKeyboard = false
        } else {
            //如果此时的焦点还在输入框上,则隐藏键盘
            if (findFocus() == inputView) {
                if (KeyboardUtils.isKeyboardShown(activity)) {
                    //隐藏之后 记录需要重新弹上
                    KeyboardUtils.hideKeyboard(activity)
                    needReShowKeyboard = true
                }
                //清除焦点
                inputView.clearFocus()
            }
        }
    }

    /**
     * 选择图片结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pickImageResult(event: PanelVisibilityEvent) {
        // The plus icon follows the visibility reported by the event. A focused input without a
        // keyboard gets the keyboard back.
        setPlusImageStatus(event.isVisible)
        if (inputView.hasFocus() && !KeyboardUtils.isKeyboardShown(activity)) {
            KeyboardUtils.showKeyboard(inputView)
        }
    }

    /**
     * 弹起面板
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun popupPanel(event: PanelShowEvent) {
        needReShowKeyboard = false
        chatPanelTab.post {
            //触发对应按钮的点击事件
            chatPanelTab.checkButtonByIndex(event.index)
        }
    }

    /**
     * 添加表情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEmoticonsClickEvent(event: EmoticonClickEvent) {
        if (inputStrategy !is EmoticonRadioInputStrategy) {
            inputStrategy = EmoticonRadioInputStrategy
        }
        val newEmotion = event.emojiName
        //上一次的输入内容
        val lastInputContent = inputView.text.toString().trim()
        if (Pattern.compile("^\\[[^ ]+]").matcher(lastInputContent).find()) {
            //替换掉原来的表情
            inputView.setText(
                lastInputContent.replace(
                    Regex("^\\[[^ ]+]"),
                    "[${newEmotion}]",
                )
            )
        } else {
            inputView.setText(String.format("[%s]%s", newEmotion, lastInputContent))
        }
        inputView.setSelection(inputView.text.toString().length)
        inputStrategy!!.onTouchedInputView(
            activity,
            inputView,
            plusImageView,
            chatPanelTab,
            showingPanel,
            panelView
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRecordMoneyModify(event: UpdateRecordMoneyInputEvent) {
        tvRecordMoney.text = event.formatMoney
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRecordTypeModify(event: RecordTypeModifyEvent) {
        tvRecordTypeName.text = event.typeName
    }

    /**
     * 开启或者关闭青少年模式 同步TAB的显示状态
     */
    fun setupTeensMode(isTeens: Boolean) {
        isTeensMode = isTeens
        setTabLayoutVisible(isTeens)
        updateInputStrategy()
        if (panelView.hasShowingPanel()) {
            //触发对应按钮的点击事件
            chatPanelTab.checkButtonByIndex(2)
        }
    }

    /**
     * 跳过模拟提问
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun skipQnReply(event: SkipQnReplyEvent) {
        val from = event.from ?: return
        if (!from.isFromContact()) {
            return
        }
        if (inputStrategy !is QnReplyInputStrategy) {
            return
        }
        inputStrategy = null
        skipInterceptStrategy = true
        updateInputStrategy()
    }

    /**
     * 根据请求图片的状态切换图片按钮的透明度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchRequestPictureButtonStatus(event: SendMePictureStatusEvent) {
        val isEnable = event.isEnabled
        for (chatPanel in chatPanels) {
            val chatButton = chatPanel.getChatButton()
            val buttonView = chatButton.getChatButton(context)
            if (buttonView.id == R.id.cb_picture) {
                buttonView.alpha = if (isEnable) 1f else 0.5f
                break
            }
        }
    }

    /**
     * 重置各个View的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun syncEnableStatus(event: PictureRequestStateEvent) {
        val isEnable = event.isEnable
        //更新发送按钮的状态
        sendBtn.isEnabled = isEnable
        //更新tab页面的按钮状态
        chatPanelTab.setupTabIsEnable(isEnable)
        //更新展示面板的按钮状态
        (showingPanel as? MemorizeWordRadioChatPanel)?.let { panel ->
            if (isEnable) {
                panel.resetPanelStatus()
            } else {
                panel.resetReplyEnableStatus(false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun syncSpellMode(event: SpellModeEvent) {
        val isSpellMode = event.isSpellMode
        RadioInputStrategy.spellMode = isSpellMode
        if (isSpellMode) {
            resetSpellInput()
        }
    }

    /**
     * 重置普通输入-记单词出题模式
     */
    private fun resetSpellInput() {
        //并非记单词出题
        if (panelView.getShowingPanel() !is MemorizeWordRadioChatPanel) {
            return
        }
        if (inputStrategy !is RadioInputStrategy) {
            inputStrategy = RadioInputStrategy
        }
        //清除输入框
        inputView.editableText.clear()
        inputView.hint = ""
        //应用普通输入的样式
        inputStrategy?.onTouchedInputView(
            activity,
            inputView,
            plusImageView,
            chatPanelTab,
            showingPanel,
            panelView
        )
    }

    /**
     * 青少年模式下隐藏tab布局，否则显示
     */
    private fun setTabLayoutVisible(isTeens: Boolean) {
        val contentPading = DensityUtil.dpToPxApp(10f)
        if (isTeens) {
            chatPanelTab.visibility = View.GONE
            inputLayout.setPadding(contentPading, contentPading, contentPading, contentPading)
        } else {
            chatPanelTab.visibility = View.VISIBLE
            inputLayout.setPadding(contentPading, contentPading, contentPading, 0)
        }
    }

    /**
     * 初始化事件监听
     */
    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    private fun initListeners() {
        panelView.setupEventListener(this)
        // The strategy decides whether backspace is consumed. When it is, the strategy resets the
        // input row, and returning true stops the default delete.
        inputView.setBackSpaceListener {
            val intercept = inputStrategy?.interceptDeleteKey(inputView, chatPanelTab, showingPanel) ?: false
            if (intercept) {
                inputStrategy?.initInputStatus(normalInputLayout, recordInputLayout, inputView, plusImageView, tvRecordMoney)
            }
            intercept
        }
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every text change is passed to the strategy along with the showing panel.
                inputStrategy?.interceptTextChanged(showingPanel, inputView, s, start, count)
            }
        })
        inputView.setOnClickListener {
            // Records the tap through StatisticsHelper before the strategy handles it.
            StatisticsHelper.trackEvent(115)
            inputStrategy?.onTouchedInputView(
                activity,
                inputView,
                plusImageView,
                chatPanelTab,
                showingPanel,
                panelView
            )
        }
        // panelView listens for keyboard height changes only while the input has focus.
        inputView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                //聚焦的时候 开启监听键盘高度变化 便于控制面板
                panelView.setNeedListenKeyboard(true)
            } else {
                panelView.setNeedListenKeyboard(false)
            }
        }
        // Clicks are throttled to one per second. A click resets the showing panel and does
        // nothing when no panel is open.
        RxView.clicks(plusImageView)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                showingPanel?.resetPanelStatus()
            }

        // A question-reply send takes priority. Otherwise nothing happens if the text is empty and
        // the panel has no image path. The showing panel sends the content, the strategy resets
        // the input, and the showing panel's button is checked again, or the first panel's button
        // if no panel is showing. A true send result disables the controls until an interaction
        // push enables them again.
        RxView.clicks(sendBtn)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                //触发发送模拟提问的事件
                if (this.sendQnReplyIfReady()) {
                    return@subscribe
                }
                val inputContent = inputView.text.toString().trim()
                if (TextUtils.isEmpty(inputContent)) {
                    if (TextUtils.isEmpty(showingPanel?.getImagePath())) return@subscribe
                }

                val sendPictureSuccess = showingPanel?.generateNewContentAndSend(inputContent)
                inputStrategy?.initInputStatus(normalInputLayout, recordInputLayout, inputView, plusImageView, tvRecordMoney)
                if (showingPanel?.supportPickImage() == true) {
                    setPlusImageStatus(false)
                }
                //根据当前显示的面板，动态切换面板选中状态
                var showingButtonId: Int = -1

                //确实是某一个面板显示出来了
                for (chatPanel in chatPanels) {
                    if (chatPanel == showingPanel) {
                        chatPanel.getChatButton().getChatButton(context).let {
                            showingButtonId = it.id
                        }
                        break
                    }
                }

                if (showingButtonId == -1) {
                    //没有显示中的面板时 选中第一个面板的按钮
                    chatPanels[0].getChatButton().getChatButton(context).let {
                        showingButtonId = it.id
                    }
                }
                chatPanelTab.checkButtonById(showingButtonId)
                if (sendPictureSuccess == true) {
                    syncEnableStatus(PictureRequestStateEvent(false))
                }
            }
    }

    /**
     * 设置输入区域显示的图标
     */
    private fun setPlusImageStatus(isShowingPanel: Boolean) {
        if (isShowingPanel) {
            plusImageView.setImageResource(R.drawable.interaction_image_selected)
        } else {
            plusImageView.setImageResource(R.drawable.interaction_image_unselect)
        }
    }

    /**
     * 获取默认的输入策略
     * */
    private fun getDefaultInputStrategy(): IRadioInputStrategy {
        if (isTeensMode) {
            return RadioInputStrategy
        }
        val checkedButtonId = chatPanelTab.getCheckedButtonId()
        if (checkedButtonId == -1) {
            return EmoticonRadioInputStrategy
        }
        for (panel in chatPanels) {
            if (panel.getChatButton().getChatButton(context).id == checkedButtonId) {
                return panel.getInputStrategy() ?: EmoticonRadioInputStrategy
            }
        }
        return EmoticonRadioInputStrategy
    }

    /**
     * 如果存在需要拦截进而改变的输入策略
     * */
    private fun getInterceptInputStrategy(): IRadioInputStrategy? {
        if (isTeensMode) return RadioInputStrategy
        getQnReplyInputStrategy()?.let {
            return it
        }
        return null
    }

    /**
     * 处理模拟提问逻辑
     * */
    private fun getQnReplyInputStrategy(): IRadioInputStrategy? {
        if (skipInterceptStrategy) return null
        val allData = chatListData
        if (allData.isNullOrEmpty()) {
            return null
        }
        val lastChatLog = allData.lastOrNull { it is ChatLog } as? ChatLog
                ?: return null
        val chatLog = HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(lastChatLog.user_id, lastChatLog.chat_uuid) ?: return null
        if (chatLog.hasQnReplyClickV2()) {
            //点击过回复 不处理
            return null
        }
        val strategy = QnReplyInputStrategy
        strategy.bindData(chatLog, allData)
        if (!strategy.isValid()) { //不可用
            return null
        }
        //初始化
        strategy.initInputStatus(
            normalInputLayout = normalInputLayout,
            recordInputLayout = recordInputLayout,
            inputView = inputView,
            plusImageView = plusImageView,
            recordMoneyView = tvRecordMoney
        )
        return strategy
    }

    /**
     * 更新当前输入策略
     * */
    private fun updateInputStrategy() {
        if (inputStrategy is EmoticonRadioInputStrategy && inputView.hasFocus()) {
            skipInterceptStrategy = true
        }
        getInterceptInputStrategy()?.let {
            inputStrategy = it
            it.initInputStatus(
                normalInputLayout = normalInputLayout,
                recordInputLayout = recordInputLayout,
                inputView = inputView,
                plusImageView = plusImageView,
                recordMoneyView = tvRecordMoney,
            )
            return
        }
        //无拦截的输入策略
        inputStrategy = if (showingPanel == null) getDefaultInputStrategy() else showingPanel!!.getInputStrategy()
        inputStrategy!!.initInputStatus(
            normalInputLayout = normalInputLayout,
            recordInputLayout = recordInputLayout,
            inputView = inputView,
            plusImageView = plusImageView,
            recordMoneyView = tvRecordMoney,
        )
    }

    /**
     * 将策略应用到对应视图（UI）
     * */
    private fun applyInputStrategy() {
        panelView.getShowingPanel()?.onChatButtonSwitched()
        inputStrategy?.initInputStatus(
            normalInputLayout = normalInputLayout,
            recordInputLayout = recordInputLayout,
            inputView = inputView,
            plusImageView = plusImageView,
            recordMoneyView = tvRecordMoney,
        )
    }

    /**
     * A growing panel scrolls the list up by the same amount on the next frame, after layout. For
     * example, +300 scrolls by 300 once the list has resized. A shrinking panel scrolls by the
     * negative amount at once.
     */
    override fun onPanelHeightChanged(incrementHeight: Int, currentHeight: Int, isOver: Boolean) {
        LogUtils.logDebug(TAG, "increment: $incrementHeight,currentHeight: $currentHeight,isOver: $isOver")
        //向上切换面板 正常滚动高度
        if (incrementHeight > 0) {
            listView?.post {
                listView?.scrollBy(0, incrementHeight)
            }
        } else { //向下切换面板 正常滚动高度
            listView?.scrollBy(0, incrementHeight)
        }
    }

    /**
     * 处理切换Panel导航栏的点击事件
     */
    override fun onTabButtonClicked(buttonId: Int) {
        val panel = panelView.getShowingPanel()
        //显示中的当前展示面板为空 打开新面板
        if (panel == null) {
            showPanelForButton(buttonId)
            return
        }
        if (panel.getChatButton().getChatButton(context).id == buttonId) { //点击当前按钮 判断是否为表情
            if (buttonId == chatPanels[0].getChatButton().getChatButton(context).id) {//当前是表情？打开键盘
                if (inputStrategy is EmoticonRadioInputStrategy) {
                    inputView.callOnClick()
                }
            } else { //不是表情 关闭面板
                closePanel()
            }
        } else {
            showPanelForButton(buttonId)
        }
    }

    /**
     * 获取用于输入的View
     * @return inputLayout的引用
     */
    fun getInputView(): View {
        return inputLayout
    }

    /**
     * 获取记单词的tab按钮
     * @return tabButton
     */
    fun getMemorizeWordTab(): View {
        return getPanelButtonByType(TYPE_WORD)?.getChatButton(context) ?: chatPanelTab.getMemorizeWordTab()
    }
}
