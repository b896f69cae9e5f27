/*
 * Hosts SelectAvatarFragment in a registration screen and feeds it the UStarTransParams that
 * arrive in the intent under "add_ustar_param". initView reads those params into uStarTransParams,
 * and mainLogic only adds the fragment once that field holds them.
 */
package com.ralteto.mobile.hhjz.ui.login.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.role.fragment.SelectAvatarFragment

class RegisterSelectAvatarActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, params: UStarTransParams?) {
            // With null params nothing is started, so this screen is never opened without its
            // params.
            params ?: return
            Intent(context, RegisterSelectAvatarActivity::class.java).let {
                // The key must match the one read back in initView.
                it.putExtra("add_ustar_param", params)
                context.startActivity(it)
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_register_select_avatar
    }

    private var uStarTransParams: UStarTransParams? = null

    override fun mainLogic() {
        // If no params were read, the fragment container stays empty.
        uStarTransParams?.let {
            replaceFragment(
                R.id.fragment_container,
                SelectAvatarFragment.newInstance(it)
            )
        }
    }

    override fun initView() {
        uStarTransParams = intent.getSerializableExtra("add_ustar_param")
            as UStarTransParams?
        findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }
}
