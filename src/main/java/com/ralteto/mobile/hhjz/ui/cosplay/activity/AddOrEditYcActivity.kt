/*
 * Hosts a Navigation graph for adding or editing yc star info. mainLogic reads the extras set by
 * startActivity and picks the start destination: the search screen when adding, or the create
 * screen with its arguments when editing. The back key is offered first to
 * AddOrEditYcStarFragment. onBackPressedSupport then pops the navigation stack and falls back to
 * the default only at the graph's start.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.ActivityAddOrEditYcBinding
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcStarInfo
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragment
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragmentArgs
import dagger.hilt.android.AndroidEntryPoint
import me.yokeyword.fragmentation.SupportFragment

@AndroidEntryPoint
class AddOrEditYcActivity : Hilt_AddOrEditYcActivity<ActivityAddOrEditYcBinding>() {

    /**
     * Resolved on first use, which must come after the layout holding nav_host_fragment is
     * attached.
     */
    private val navController by lazy { Navigation.findNavController(this, R.id.nav_host_fragment) }

    override fun onBackPressedSupport() {
        // navigateUp returns false at the start destination, and only then does the default back
        // handling run.
        if (!navController.navigateUp()) {
            super.onBackPressedSupport()
        }
    }

    /**
     * Returns the first child of the NavHostFragment whose class is fragmentClass or a subclass,
     * or null when none match. It expects the NavHostFragment to be the activity's first fragment;
     * otherwise first() or the cast throws.
     */
    fun <F: Fragment> getFragment(fragmentClass: Class<F>): Fragment? {
        val fragments = supportFragmentManager.fragments
        val navFragments = (fragments.first() as NavHostFragment).childFragmentManager.fragments
        for (it in navFragments) {
            if (fragmentClass.isAssignableFrom(it.javaClass)) {
                return it
            }
        }
        return null
    }

    override fun mainLogic() {
        super.mainLogic()
        val isAdd = intent.getBooleanExtra(IS_ADD, true)
        val ycStarInfo = intent.getParcelableExtra<YcStarInfo?>(YC_STAR_INFO)
        val navHostController = navController
        val graph =
            navHostController.navInflater.inflate(R.navigation.nav_graph_create_yc)

        if (isAdd) {
            // 添加
            graph.setStartDestination(R.id.searchYcStarFragment)
            navHostController.graph = graph
        } else {
            // 编辑
            val bundle = ycStarInfo?.run {
                AddOrEditYcStarFragmentArgs.Builder(
                    this,
                    isAdd
                ).build().toBundle()
            }
            graph.setStartDestination(R.id.createYcStarFragment)
            navHostController.setGraph(graph, bundle)
        }
    }


    override fun onKeyDown(keyCode:Int, event: KeyEvent?):Boolean{
        Log.d("AddOrEditYcActivity", "onKeyDown")
        // 判断点击的是否为返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            (getFragment(AddOrEditYcStarFragment::class.java) as? SupportFragment)?.let {
                 if (it.onBackPressedSupport()) {
                     return true
                 }

            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun createObserver() {

    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    companion object {

        const val YC_STAR_INFO = "yc_star_info"
        const val IS_ADD = "is_add"
        /**
         * @param context Context
         * @param ycStarInfo 传入ycStarInfo，编辑
         */
        fun startActivity(context: Context, ycStarInfo: YcStarInfo? = null, isAdd:Boolean? = true) {
            val intent = Intent(context, AddOrEditYcActivity::class.java)
            intent.putExtra(IS_ADD, isAdd)
            intent.putExtra(YC_STAR_INFO, ycStarInfo)
            context.startActivity(intent)
        }

    }

}
