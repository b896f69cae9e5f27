/*
 * Hosts the family market fragment in the shared container, passing it the starting tab index, cp
 * id and cp type read from the launching intent. The activity listens on the event bus from
 * initView until onDestroy. When a BuyFamilySkinEvent arrives, it closes itself only if it was
 * started with the buy-finish flag set.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.BuyFamilySkinEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import org.greenrobot.eventbus.Subscribe

/**
 * 家族市场界面
 */
class FamilyMarketActivity : BaseActivity() {
    private var buyFinish = false//家族市场界面中购物后是否关闭界面

    companion object {
        private const val buyFinishKey = "buy_finish"

        /**
         * @param[index] 需要初始化时选中的index
         */
        fun startActivity(context: Context, index: Int = 0, buyFinish: Boolean = false, cpId:String,cpType:Int) {
            val intent = Intent(context, FamilyMarketActivity::class.java).apply {
                putExtra("current_index", index)
                putExtra("cp_id", cpId)
                putExtra("cp_type", cpType)
                putExtra(buyFinishKey, buyFinish)
            }
            context.startActivity(intent)
        }
    }
    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun mainLogic() {
        buyFinish = intent.getBooleanExtra(buyFinishKey, false)
        val index = intent.getIntExtra("current_index", 0)
        val cpId = intent.getStringExtra("cp_id")?:""
        // A missing cp_id becomes an empty string rather than null, and a missing cp_type falls
        // back to 1.
        val cpType = intent.getIntExtra("cp_type",1)

        loadRootFragment(R.id.container, FamilyMarketFragment.newInstance( index, cpId,cpType))
    }

    @Subscribe
    fun buyFamilySkinEvent(eventBus: BuyFamilySkinEvent) {
        // With buyFinish false, the purchase event is ignored and the market stays open.
        if (buyFinish) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This balances the registration made in initView, so a destroyed activity receives no
        // more events.
        EventBusHelper.unregister(this)
    }

    override fun getResId(): Int {
        return R.layout.common_fragment
    }
}
