/*
 * Keeps one app-wide record of pending orders that arrive as group chat messages, and shows them
 * in a floating window. init must run first: it takes the activity's view models and wires the
 * observers. After that, a received order message sets currentOrder and triggers a switch query,
 * and the answer to that query decides whether the floating view is shown with the count of listed
 * orders. acceptOrder and cancelOrder store the target group and send modifyOrder; the result
 * observer then opens ConsumerIMActivity and removes the floating view. stop detaches the
 * forever-observers and drops all held state.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ralteto.mobile.hhjz.event.OrderAcceptEvent
import com.ralteto.mobile.hhjz.event.OrderCancelEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.ui.conversation.bean.ReceiveMessageWrapper
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageSwitch
import com.ralteto.mobile.hhjz.ui.mine.presenter.PushSettingViewModel
import com.ralteto.mobile.hhjz.ui.virtual.bean.AsideMessage
import com.ralteto.mobile.hhjz.ui.virtual.bean.OrderDetail
import com.ralteto.mobile.hhjz.ui.virtual.bean.OrderLaveTime
import com.ralteto.mobile.hhjz.utils.WindowUtils
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

object OrderHelper : CoroutineScope by MainScope() {

    private var consumerIMViewModel: ConsumerIMViewModel? = null

    private var pushSettingViewModel: PushSettingViewModel? = null

    private var context: FragmentActivity? = null

    /**
     * Set by acceptOrder and cancelOrder and read when the modify result arrives, so the chat
     * opened for a result uses the group from the latest of those calls.
     */
    private var groupId = ""

    private var groupName = ""

    var orderSwitchIsOpen = true

    /**
     * The order from the last qualifying message. It is reset to null when it is removed, turned
     * off by the switch, expired, cleared or stopped.
     */
    var currentOrder: OrderDetail? = null

    var isUserClerk = false

    // 订单列表
    private val orderList: MutableList<OrderDetail> = mutableListOf()

    private fun addOrder(orderDetail: OrderDetail) {
        Log.d("OrderHelper","addOrder:${orderDetail.orderId}")
        // Only orders flagged isInvalidOrder are listed, and contains relies on OrderDetail
        // equality, so the same order arriving twice is stored once.
        if (orderDetail.isInvalidOrder && !orderList.contains(orderDetail)) {
            orderList.add(orderDetail)
        }
    }

    fun removeOrder(orderId: String) {
        Log.d("OrderHelper","removeOrder:${orderId}")
        for (index in 0 until orderList.size) {
            if (orderList[index].orderId.toString() == orderId) {
                // Behavior code 8 is sent only when a matching entry exists, just before that
                // entry is dropped.
                consumerIMViewModel?.sentClerkBehavior("8")
                orderList.removeAt(index)
                currentOrder = null
                // The break is required: the loop range was fixed from the starting size, so
                // continuing after removeAt would index past the shrunk list. Only the first
                // matching id is removed.
                break
            }
        }
    }

    private fun getValidOrderSize(): Int {
        return orderList.filter { it.isInvalidOrder }.size
    }
    /**
     * The observers are lazy single instances, so stop hands removeObserver the exact objects that
     * init registered.
     */
    private val orderAcceptIsOpenOb: Observer<MessageSwitch> by lazy {
        Observer<MessageSwitch> {
            onGuestOrderSwitch(it)
        }
    }

    private val userIsCheckOb: Observer<Boolean> by lazy {
        Observer<Boolean> {
           onUserCheck(it)
        }
    }

    private val orderSwitchIsOpenOb: Observer<MessageSwitch> by lazy {
        Observer<MessageSwitch> {
            onOrderAcceptSwitch(it)
        }
    }

    private val cancelAndAcceptOrderOb: Observer<OrderLaveTime> by lazy {
        Observer<OrderLaveTime> {
            onOrderLaveTime(it)
        }
    }

    /**
     * Accept wins when both flags are set. Both branches post their event and open the chat only
     * while an activity is held, but they remove the floating view either way.
     */
    private fun onOrderLaveTime(laveTime: OrderLaveTime) {
        if (laveTime.isAccept) {
            context?.let {
                EventBusHelper.postEvent(OrderAcceptEvent())
                ConsumerIMActivity.start(it, groupId, groupName)
            }
            removeGlobalOrderView(currentOrder?.orderId.toString())
        } else if (laveTime.isCancel) {
            context?.let {
                EventBusHelper.postEvent(OrderCancelEvent())
                ConsumerIMActivity.start(it, groupId, groupName)
            }
            removeGlobalOrderView(currentOrder?.orderId.toString())
        }
    }

    private fun onReceiveMessageWrapper(receiveMessageWrapper: ReceiveMessageWrapper) {
        if(receiveMessageWrapper.message == null) return
        if (receiveMessageWrapper.message.conversationType == Conversation.ConversationType.GROUP
            && receiveMessageWrapper.message.content is AsideMessage
        ) {
            val virtualCoffee = receiveMessageWrapper.message.content as AsideMessage
            Log.d("OrderHelper","virtualCoffee:$virtualCoffee")
            // Only refresh or text order messages are parsed, with value holding the order JSON. A
            // null parse result, or an order without isInvalidOrder, is ignored.
            if ((virtualCoffee.isOrderRefresh || virtualCoffee.isOrderText)) {
                val orderDetail = JsonUtils.fromJson(virtualCoffee.value, OrderDetail::class.java)
                if(orderDetail != null && orderDetail.isInvalidOrder) {
                    currentOrder = orderDetail
                    // The order is not shown here. The switch list request makes allMsgSwitchData
                    // emit, and onGuestOrderSwitch then decides whether to show it.
                    pushSettingViewModel?.getMessageSwitchList()
                }
            }
        }
    }

    private fun onGuestOrderSwitch(messageSwitch: MessageSwitch) {
        if (messageSwitch.isGuestOrderOpen) {
            val order = currentOrder
            if(order != null) {
                context?.let { ctx ->
                    addOrder(order)
                    Log.d("OrderHelper","it.laveTime:${order.laveTime},laveTime:${order.invalidTime}")
                    // A fresh OrderDetail is built with the count of listed orders as its last
                    // argument, so the view shows how many are pending, for example 2 after a
                    // second distinct order.
                    WindowUtils.showOrderView(
                        ctx, OrderDetail(
                            order.content,
                            order.headImg,
                            order.invalidTime,
                            order.name,
                            order.groupId,
                            order.orderId,
                            getValidOrderSize()
                        )
                    )
                }
            }
        } else {
            // With the guest order switch off, the pending order is dropped from the list and
            // forgotten.
            val order = currentOrder
            if(order != null){
                removeOrder(order.orderId.toString())
                currentOrder = null
            }
        }
    }

    private fun onOrderAcceptSwitch(messageSwitch: MessageSwitch) {
        orderSwitchIsOpen = messageSwitch.isGuestOrderOpen
    }

    private fun onUserCheck(isClerk: Boolean) {
        if (isClerk) {
            // Only clerks fetch the order switch; its reply arrives through modifySwitchData into
            // orderSwitchIsOpen.
            pushSettingViewModel?.getOrderSwitchList()
        }
        Log.d("OrderHelper","userIsCheckOb:${isClerk}}")
        isUserClerk = isClerk
    }

    fun init(context: FragmentActivity) {
        this.context = context
        consumerIMViewModel = ViewModelProvider(context).get(ConsumerIMViewModel::class.java)
        pushSettingViewModel = ViewModelProvider(context).get(PushSettingViewModel::class.java)
        // observeForever ignores the activity lifecycle, so these four observers stay attached
        // until stop removes them.
        pushSettingViewModel?.allMsgSwitchData?.observeForever(orderAcceptIsOpenOb)
        consumerIMViewModel?.getModifyOrderResult()?.observeForever(cancelAndAcceptOrderOb)
        pushSettingViewModel?.modifySwitchData?.observeForever(orderSwitchIsOpenOb)
        pushSettingViewModel?.userIsClerk?.observeForever(userIsCheckOb)
        pushSettingViewModel?.checkUserIsClerk()
        // This observer is tied to the activity's lifecycle, so stop does not remove it; it is
        // dropped when the activity is destroyed.
        RongIMHelper.receiveMessageLiveData.observe(context) {
            Log.d("OrderHelper","onReceiveMessageLiveData")
            if (it != null) {
                onReceiveMessageWrapper(it)
            }
        }
    }

    fun removeGlobalOrderView(orderId: String) {
        WindowUtils.removeCallView()
    }

    fun checkIsExistOrder() {
        currentOrder?.apply {
            val laveTime = this.invalidTime
            // The view is shown again only while the order is flagged, has time left and overlay
            // permission is granted; without permission nothing changes. Any other case, such as
            // invalidTime 0, removes and clears the order.
            if (this.isInvalidOrder && laveTime > 0) {
                context?.let { ctx ->
                    if (WindowUtils.checkFloatWindowPermission(ctx)) {
                        WindowUtils.showOrderView(
                            ctx, OrderDetail(
                                content,
                                headImg,
                                laveTime,
                                name,
                                groupId,
                                orderId,
                                getValidOrderSize()
                            )
                        )
                    }
                }
            } else {
                removeOrder(this.orderId.toString())
                currentOrder = null
            }
        }
    }

    fun acceptOrder(orderId: Int, groupId: String, name: String) {
        this.groupId = groupId
        this.groupName = name
        // Status 0 is sent for accept and 2 for cancel below; the outcome comes back through
        // getModifyOrderResult to onOrderLaveTime.
        consumerIMViewModel?.modifyOrder(orderId.toString(), 0)
    }

    fun cancelOrder(orderId: Int, groupId: String, name: String) {
        this.groupId = groupId
        this.groupName = name
        consumerIMViewModel?.modifyOrder(orderId.toString(), 2)
        consumerIMViewModel?.sentClerkBehavior("7")
    }

    fun stop() {
        currentOrder = null
        orderList.clear()
        pushSettingViewModel?.allMsgSwitchData?.removeObserver(orderAcceptIsOpenOb)
        consumerIMViewModel?.getModifyOrderResult()?.removeObserver(cancelAndAcceptOrderOb)
        pushSettingViewModel?.modifySwitchData?.removeObserver(orderSwitchIsOpenOb)
        pushSettingViewModel?.userIsClerk?.removeObserver(userIsCheckOb)
        // After the activity reference is released, every context-guarded branch is skipped until
        // init runs again.
        context = null
    }

    /**
     * Unlike stop, this keeps the observers and the activity, so new order messages are still
     * handled.
     */
    fun clearOrder() {
        currentOrder = null
        orderList.clear()
    }

}
