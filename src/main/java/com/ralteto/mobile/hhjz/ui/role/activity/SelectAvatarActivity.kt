/*
 * Hosts a SelectAvatarFragment built from the UStarTransParams passed under the "add_ustar_param"
 * extra, and closes itself when an AddStarSuccessEvent is posted on the EventBus. The companion
 * startActivity writes that extra and mainLogic reads it back. The activity registers for events
 * in initView and unregisters in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.role.activity

import android.content.Context
import android.content.Intent
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.contact.event.AddStarSuccessEvent
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.role.fragment.SelectAvatarFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 选择头像
 */
class SelectAvatarActivity : BaseActivity() {

    private var uStarTransParams: UStarTransParams? = null

    override fun mainLogic() {
        val serializableExtra = intent.getSerializableExtra("add_ustar_param")
        // The smart-cast check assigns the field only when the extra really is a UStarTransParams.
        if (serializableExtra is UStarTransParams) {
            uStarTransParams = serializableExtra
        }
        addFragment(R.id.id_fragment, SelectAvatarFragment.newInstance(uStarTransParams!!))
    }

    override fun initView() {
        // Registration lets handleAddStarSuccessEvent close this screen, and onDestroy undoes it.
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun getResId() = R.layout.activity_select_avatar

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    companion object {
        // Java callers know it as start
        @JvmName("start")
        fun startActivity(context: Context, uStarTransParams: UStarTransParams) {
            val intent = Intent(context, SelectAvatarActivity::class.java)
            // This key must match the one mainLogic reads back.
            intent.putExtra("add_ustar_param", uStarTransParams)
            context.startActivity(intent)
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so finish() runs there whichever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddStarSuccessEvent(addStarSuccessEvent: AddStarSuccessEvent) {
        finish()
    }
}
