/*
 * Lists mini games in a RecyclerView fed by GameListViewModel's LiveData. mainLogic asks the
 * ViewModel for the list and observes it, each update replacing the adapter's data. Tapping an
 * item's child view records a statistics event and hands that game's link to IntentHelper.
 */
package com.ralteto.mobile.hhjz.ui.record.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGame
import com.ralteto.mobile.hhjz.ui.record.adapter.GameListAdapter
import com.ralteto.mobile.hhjz.ui.record.viewmodel.GameListViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_game_list.*

class GameListActivity : BaseActivity() {
    private lateinit var gameListViewModel: GameListViewModel
    companion object {
        /**
         * Starts the screen with no extras, so it needs nothing from the caller but a Context.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, GameListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val adapter = GameListAdapter()

    override fun getResId(): Int {
        return R.layout.activity_game_list
    }

    private fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        StatisticsHelper.trackEvent(535)
        // The position indexes the adapter's current data, which onListChanged keeps equal to the
        // last list from the ViewModel.
        val bean: ChatMiniGame = baseAdapter.data[i] as ChatMiniGame
        IntentHelper.handleScheme(this, bean.link)
    }

    private fun onListChanged(data: List<ChatMiniGame>) {
        adapter.setNewData(data)
    }

    override fun initView() {
        setTitleText("精选小游戏")
        setSaveVisible(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Spacing is given in dp and converted to pixels so it scales with screen density.
        recyclerView.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dpToPxApp(12F)))
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener(this::onItemChildClick)
    }

    override fun mainLogic() {
        // The ViewModel is scoped to this activity, and the observer is bound to its lifecycle, so
        // updates stop once the activity is destroyed.
        gameListViewModel = ViewModelProvider(this).get(GameListViewModel::class.java)
        gameListViewModel.requestGameList()
        gameListViewModel.getGameListLiveData().observe(this) {
            onListChanged(it)
        }
    }
}
