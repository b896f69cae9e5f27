/*
 * Shows a scrollable market of family skins of one kind and lets the user buy, wear, view or take
 * off an item. Each subclass supplies the page kind through getType() and the list adapter through
 * getAdapter(). The first visible moment loads the list from FamilySkinViewModel. Item clicks open
 * confirmation dialogs that call the view model. The observers in createObserver show the outcome,
 * reload the list after a success, and post an EventBusHelper event.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentBaseFamilyMarketBinding
import com.ralteto.mobile.hhjz.event.BuyFamilySkinEvent
import com.ralteto.mobile.hhjz.event.InstallFamilySKin
import com.ralteto.mobile.hhjz.event.UnInstallSkinEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.family.adapter.BaseFamilyMarketAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.EnterAnim
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarketPage
import com.ralteto.mobile.hhjz.ui.family.bean.HeadWear
import com.ralteto.mobile.hhjz.ui.family.bean.Ring
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilySkinViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

abstract class BaseFamilyMarketFragment : BaseDbFragment<FragmentBaseFamilyMarketBinding>() {

    private val viewModel: FamilySkinViewModel by viewModels()

    private var adapter:BaseFamilyMarketAdapter? = null

    /**
     * Read from arguments in initData and passed unchanged to installSkin and unInstallSkin
     * together with cpType.
     */
    private var cpId="" //CP ID
    private var cpType=1
    /**
     * Guards onSupportVisible so the list is fetched only on the first time the fragment becomes
     * visible; later visits keep the adapter's data until an action reloads it.
     */
    private var isInit: Boolean = false

    override fun getResId(): Int = R.layout.fragment_base_family_market

    override fun onSupportVisible() {
        super.onSupportVisible()
        if(!isInit){
            isInit = true
            runDelayed(200) {
                viewModel.getFamilySkins(getType())
            }
        }
    }

    /**
     * Every successful action calls getFamilySkins again, so item states shown by the adapter
     * (buy, install, uninstall) are refreshed from the view model rather than patched locally.
     */
    override fun createObserver() {
        viewModel.familySkins.observe(this){
            adapter?.setNewData(it)
        }
        viewModel.buySkin.observe(this){
            if(it.result.isSuccess){
                ToastUtils.show("购买成功")
                EventBusHelper.postEvent(BuyFamilySkinEvent())
                viewModel.getFamilySkins(getType())
            }else if(it.result.isLowBalance){//余额不足
                lowBalanceTips.setConfirmListener { s ->
                    MyDDWalletActivity.start(requireContext())
                }
                lowBalanceTips.show(childFragmentManager,"")
            }else{
                val tipDialog = TipDialog()
                tipDialog.setTitle("提示")
                tipDialog.setMessage(it.result.msg)
                tipDialog.setNegativeText("",false)
                tipDialog.setPositiveText("好的",true)
                tipDialog.show(childFragmentManager,"otherTips")
            }
        }
        viewModel.installSkin.observe(this){
            if(it.result.isSuccess){
                ToastUtils.show("已装扮！")
                viewModel.getFamilySkins(getType())
                EventBusHelper.postEvent(InstallFamilySKin())
            }else if(it.result.isVip){
                vipTips.setConfirmListener { s->
                    VIPServiceActivity.launch(requireContext(),13,"0",null)
                }
                vipTips.show(childFragmentManager,"vipTips")
            }else if(it.result.isLowLevel){//等级不足
                ToastUtils.show(it.result.msg)
            }else{
                val tipDialog = TipDialog()
                tipDialog.setTitle("提示")
                tipDialog.setMessage(it.result.msg)
                tipDialog.setNegativeText("",false)
                tipDialog.setPositiveText("好的",true)
                tipDialog.show(childFragmentManager,"otherTips")
            }
        }
        // The result value is not inspected here; any emission is treated as a successful removal.
        viewModel.unInstallSkin.observe(this){
            ToastUtils.show("已卸下")
            viewModel.getFamilySkins(getType())
            EventBusHelper.postEvent(UnInstallSkinEvent())
        }
    }

    override fun initData() {
        cpId = arguments?.getString("cp_id")?:""
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 only applies when there
        // are no arguments at all.
        cpType = arguments?.getInt("cp_type")?:1
    }

    /**
     * The dialogs below are created once and reused, so each click handler must overwrite any text
     * or listener that differs between items before calling show.
     */
    private val buyTips : TipDialog by lazy {
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("购买需使用XX奶糖，确定购买吗？")
        tipDialog.setNegativeText("取消",true)
        tipDialog.setPositiveText("确定",true)
        tipDialog
    }

    private val lowBalanceTips : TipDialogVertical by lazy {
        val tipDialog = TipDialogVertical()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("你的奶糖余额不足，快去充值吧!")
        tipDialog.setNegativeText("取消",true)
        tipDialog.setPositiveText("去充值",true)
        tipDialog
    }

    private val activityTips : TipDialogVertical by lazy {
        val tipDialog = TipDialogVertical()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("")
        tipDialog.setNegativeText("取消",true)
        tipDialog.setPositiveText("立即查看",true)
        tipDialog
    }

    private val unInstallTips : TipDialog by lazy {
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("确定要卸下装扮吗？")
        tipDialog.setNegativeText("取消",true)
        tipDialog.setPositiveText("确定",true)
        tipDialog
    }

    /**
     * The message is fixed on first access from getType(); because the page kind never changes per
     * fragment this stays correct.
     */
    private val vipTips : TipDialogVertical by lazy {
        val tipDialog = TipDialogVertical()
        tipDialog.setTitle("提示")
        tipDialog.setMessage(getVipTipMessage())
        tipDialog.setNegativeText("取消",true)
        tipDialog.setPositiveText("升级VIP",true)
        tipDialog
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Entry animations are shown as a single column with 21dp vertical gaps; every other kind
        // uses a three-column grid.
        if(getType()== EnterAnim){
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.addItemDecoration(SpacesItemDecoration(0,DensityUtil.dpToPxApp(21f),false))
        }else{
            binding.recyclerView.layoutManager = GridLayoutManager(requireContext(),3)
            // Horizontal gap is what remains of the screen width after 18dp side margins and three
            // 110dp cells, divided by three; e.g. width 1200 px at 3 px per dp gives (1200 - 108 -
            // 990) / 3 = 34.
            val space = (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(18f)*2 - DensityUtil.dpToPxApp(110f)*3)/3
            binding.recyclerView.addItemDecoration(SpacesItemDecoration(space,DensityUtil.dpToPxApp(20f),false))
        }
        adapter = getAdapter()
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = this@BaseFamilyMarketFragment.adapter?.getItem(position) ?: return@setOnItemChildClickListener
            // Flags are tested in this order, so an item with several flags set is handled as the
            // first one that matches.
            if(item.isBuy){
                buyTips.setMessage("购买需使用"+item.price+"奶糖，确定购买吗？")
                buyTips.setConfirmListener {  s->
                    viewModel.buySkin(item.id,getType())
                }
                buyTips.show(childFragmentManager,"buyTips")
            }else if(item.isInstall){
                // Ring items are neither installed nor removed from this list; the click is
                // ignored.
                if(isRing())return@setOnItemChildClickListener
                viewModel.installSkin(item.id,getType(),cpId,cpType)
            }else if(item.isCheck){
                // Without a link the dialog only offers an acknowledgement button; with one,
                // confirming opens it through IntentHelper.handleScheme.
                if(item.link.isNullOrEmpty()){
                    activityTips.setNegativeText("取消",false)
                    activityTips.setPositiveText("好的",true)
                }else{
                    activityTips.setConfirmListener { s ->
                        IntentHelper.handleScheme(requireContext(),item.link)
                    }
                    activityTips.setNegativeText("取消",true)
                    activityTips.setPositiveText("立即查看",true)
                }
                activityTips.setMessage(item.desc)
                activityTips.show(childFragmentManager,"activityTips")
            }else if(item.isUninstall){
                if(isRing())return@setOnItemChildClickListener
                unInstallTips.setConfirmListener { s ->
                    viewModel.unInstallSkin(item.id,getType(),cpId,cpType)
                }
                unInstallTips.show(childFragmentManager,"unInstallTips")
            }
        }
    }

    /**
     * Returns an empty message for any page kind other than head wear, entry animation or ring.
     */
    private fun getVipTipMessage() : String{
        return if(getType()==HeadWear){
            "此头饰为VIP专属特权哦，升级VIP即可免费佩戴"
        }else if(getType()==EnterAnim){
            "此进场特效为VIP专属特权哦，升级VIP即可免费装扮哦"
        }else if(getType()==Ring){
            "此戒指为VIP专属特权哦，升级VIP即可免费装扮哦"
        }else{
            ""
        }
    }

    private fun isRing() : Boolean{
        return getType()==Ring
    }

    /**
     * Decides the request kind sent to the view model, the layout choice in initView and the VIP
     * message.
     */
    abstract fun getType() : FamilyMarketPage

    /**
     * Called once in initView; its items must expose the buy, install, check and uninstall flags
     * the click handler reads.
     */
    abstract fun getAdapter() : BaseFamilyMarketAdapter
}
