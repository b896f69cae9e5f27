/*
 * Shows a clerk's recommended services in a horizontal list and turns a tap on one into an IM
 * group. The constructor inflates the layout and wires up the adapter, but init must follow. It
 * binds the activity, the clerk id and an IMServiceViewModel, observes the service list and
 * group-creation results, and requests the services. A tap creates the group at once if an order
 * exists, or opens the order dialog first.
 */
package com.ralteto.mobile.hhjz.widget.im

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ToConsumerEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ActivityStack
import com.ralteto.mobile.hhjz.ui.virtual.bean.IMServiceWrapper
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity
import com.ralteto.mobile.hhjz.ui.virtual.im.CreateIMGroup
import com.ralteto.mobile.hhjz.ui.virtual.im.GiveCoffeeDialogV2
import com.ralteto.mobile.hhjz.ui.virtual.vm.IMServiceViewModel
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import kotlinx.android.synthetic.main.service_recommend.view.*

class ServiceRecommendView : LinearLayout {

    // Null until init runs, and every use is null-safe, so a tap before init opens no dialog and
    // requests no group.
    private var activity:FragmentActivity?=null
    private var clerkId: String? = null
    private var imServiceViewModel: IMServiceViewModel? = null
    private val imServiceAdapter = IMServiceAdapter()

    // Starts false, is reset from the server data in setData, and is set true once the dialog
    // reports an order; it decides which branch a tap takes.
    private var isExistOrder = false
    private var fromGroup = false
    private var serviceWrapper: IMServiceWrapper?=null

    @JvmOverloads
    constructor(context: Context,attrs: AttributeSet? = null,defStyleAttr:Int = 0):super(context, attrs, defStyleAttr){
        inflate(context, R.layout.service_recommend,this)
        recyclerView.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        recyclerView.adapter = imServiceAdapter
        imServiceAdapter.setOnItemClickListener { adapter, view, position ->
            val service = adapter.data[position] as IMServiceWrapper.Service
            StatisticsHelper.trackEvent(598)
            if (isExistOrder){
                imServiceViewModel?.createIMGroupV2(clerkId?:"")
            }else{
                activity?.let {
                    // the group is created only after the order is placed in the dialog
                    val dialog = GiveCoffeeDialogV2(clerkId?:"",service.serviceId){
                        isExistOrder = true
                        imServiceViewModel?.createIMGroupV2(clerkId?:"")
                    }
                    dialog.show(it.supportFragmentManager,"GiveCoffeeDialog")
                }
            }
        }
    }

    fun init(activity:FragmentActivity,clerkId:String,fromGroup:Boolean=false){
        this.activity = activity
        this.clerkId = clerkId
        this.fromGroup = fromGroup
        // The view-model is scoped to the activity, so any other owner that gets it from the same
        // activity shares this instance and its LiveData.
        imServiceViewModel = ViewModelProvider(activity).get(IMServiceViewModel::class.java)
        imServiceViewModel?.imServiceData?.observe(activity, Observer<IMServiceWrapper> {
            setData(it)
        })
        imServiceViewModel?.createIMGroupData?.observe(activity, Observer<CreateIMGroup> { im ->
            if (ActivityStack.getInstance().getTopActivity() is ConsumerIMActivity){
                EventBusHelper.postEvent(ToConsumerEvent())
            }else{
                ConsumerIMActivity.start(context,im.groupId)
            }
        })
        imServiceViewModel?.getImService(clerkId)
    }

    fun setData(serviceWrapper :IMServiceWrapper){
        this.serviceWrapper = serviceWrapper
        isExistOrder = serviceWrapper.hasOrder()
        // An empty service list hides the whole view with GONE, so it takes no layout space.
        visibility = if (serviceWrapper.serviceList.isNotEmpty()) View.VISIBLE else View.GONE
        imServiceAdapter.isMan = serviceWrapper.isMan
        // Replacing the data rebinds every item, so the adapter's width choice follows the new
        // list size.
        imServiceAdapter.setNewData(serviceWrapper.serviceList)
    }
}
