/*
 * Hosts the app's navigation graph and ties it to the toolbar. initView loads the main graph,
 * registers a listener that logs each destination change and links the action bar to the nav
 * controller, and onDestroy removes that listener. Back and up presses go through navigateUp first
 * and fall back to default back handling only when nothing can be popped. It also offers a type
 * lookup over the fragments under the nav host and a per-id view cache.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.ActivityMainBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbActivity

class MainActivity : BaseDbActivity<ActivityMainBinding>() {
    private val tag = "MainActivity"

    /**
     * Resolved lazily on first use, so the nav host must already be in the layout when initView
     * first touches it.
     */
    private val navController: NavController by lazy {
        Navigation.findNavController(this, R.id.nav_host_fragment_content_main)
    }
    private var destinationListener: NavController.OnDestinationChangedListener? = null

    private fun logDestination() {
        val currentDestination = navController.currentDestination
        Log.d(tag, "onCreate: NavigatorName = ${currentDestination?.navigatorName}")
        Log.d(tag, "onCreate: id = ${currentDestination?.id}")
        Log.d(tag, "onCreate: Parent = ${currentDestination?.parent}")
    }

    override fun createObserver() {
    }

    private fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        bundle: Bundle?,
    ) {
        Log.d(tag, "onDestinationChanged: id = ${destination.id}")
        logDestination()
    }

    private fun setNavGraph(
        graphId: Int,
    ) {
        // 1 selects the main graph; any other value selects the second graph.
        if (graphId == 1) {
            navController.setGraph(R.navigation.nav_graph_main)
        } else {
            navController.setGraph(R.navigation.nav_graph_second)
        }
    }

    private fun initListener() {
        destinationListener = NavController.OnDestinationChangedListener { controller, destination, bundle ->
            onDestinationChanged(controller, destination, bundle)
        }
        // The listener is stored in a field so the same instance can be removed in onDestroy.
        navController.addOnDestinationChangedListener(destinationListener!!)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavGraph(1)
        initListener()

        setSupportActionBar(mDatabind.toolbar)
        setupActionBarWithNavController(navController)

    }

    override fun onBackPressedSupport() {
        // navigateUp returns false at the graph's start destination, and only then does the
        // default back handling run.
        val navigateUp = findNavController(R.id.nav_host_fragment_content_main).navigateUp()
        if (!navigateUp) {
            super.onBackPressedSupport()
        }
    }

    fun <F : Fragment> hasFragmentOfClass(fragmentClass: Class<F>): Boolean {
        (supportFragmentManager.fragments.first() as NavHostFragment).childFragmentManager.fragments.forEach {
            if (fragmentClass.isAssignableFrom(it::class.java)) return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        destinationListener?.also {
            navController.removeOnDestinationChangedListener(it)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.nav_host_fragment_content_main).navigateUp()
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A missing id returns null without being cached, so a view added later can still be found;
     * clearViewCache empties the cache.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

}
