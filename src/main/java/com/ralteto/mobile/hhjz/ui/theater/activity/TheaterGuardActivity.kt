/*
 * Shows a theater's guard list in a RecyclerView whose first row is a header, and fades in the
 * title bar as that header scrolls away. mainLogic reads the theater from the intent and, if one
 * is present, fills the list through setData from a wrapper that also came in the intent. Each
 * GuardChangeEvent received over the EventBus calls refreshData, which reloads the list from the
 * server. setData and refreshData use header, rlInvite and adapter, so initView must run first to
 * create them. Both loaders refill the shared guardList in place and then notify the adapter.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterGuardAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.event.GuardChangeEvent
import com.ralteto.mobile.hhjz.theater.audio.ZanHelper
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import io.reactivex.disposables.Disposable
import io.rong.imkit.R as RongR
import kotlinx.android.synthetic.main.activity_theater_guard.clManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * 剧院监护列表
 */
class TheaterGuardActivity : BaseActivity() {

    /**
     * The adapter is built on this same list instance, so loaders clear and refill it and then
     * call notifyDataSetChanged instead of replacing it.
     */
    private val guardList: ArrayList<TheaterGuardEntity> = arrayListOf()
    private lateinit var clTitle: ConstraintLayout
    private lateinit var tvTitle: TextView
    /**
     * 返回
     */
    private lateinit var ibBack: ImageButton
    private lateinit var rlInvite: RelativeLayout
    private lateinit var btnInvite: Button
    private lateinit var recyclerView : RecyclerView
    private lateinit var header: View
    private lateinit var adapter: TheaterGuardAdapter
    /**
     * Set in mainLogic; its ids drive the guard request and each zan click, and it is passed on to
     * the manager and invite screens.
     */
    private var theaterEntity: TheaterEntity? = null

    /**
     * The scroll listener below reads clTitle, tvTitle and ibBack, so initView assigns them before
     * calling this.
     */
    private fun initRecyclerView() {

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)


        val layoutManager: RecyclerView.LayoutManager = WrapContentLinearLayoutManager(this)

        (layoutManager as LinearLayoutManager).orientation = RecyclerView.VERTICAL

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager

        adapter = TheaterGuardAdapter(guardList)
        adapter.bindToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        adapter.closeLoadAnimation()
        // Inflated with the parent only so it gets layout params, not attached (false); the
        // adapter then adds it as the first row.
        header = layoutInflater.inflate(R.layout.header_theater_guard,recyclerView.parent as ViewGroup,false)
        adapter.addHeaderView(header)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // As the list scrolls up the header's top goes negative, so its absolute value is
                // the distance scrolled.
                val child = adapter.getHeaderLayout()
                val abs = abs(child.top)
                child?.let {
                    // 是否滑动超过一定高度
                    if (abs(abs) > 200) {
                        // mutate() gives this view its own drawable state, so the alpha change
                        // does not reach other users of the same background.
                        clTitle.background.mutate().alpha = 255
                        tvTitle.alpha = 1f
                        ibBack.setImageResource(R.drawable.back)
                    } else {
                        // Linear fade over the first 200 pixels: top -100 gives 100 / 200 = 0.5,
                        // background alpha 127 and title alpha 0.5. The back icon is not changed
                        // here, so it keeps whichever image was set last.
                        val alphaFloat = abs(abs) / 200f
                        val alpha = (alphaFloat * 255).toInt()
                        clTitle.background.mutate().alpha = alpha
                        tvTitle.alpha = alphaFloat
                    }
                    // Back at the very top the bar becomes fully transparent again and the white
                    // back icon returns.
                    if (abs == 0) {
                        clTitle.background.mutate().alpha = 0
                        tvTitle.alpha = 0f
                        ibBack.setImageResource(R.drawable.white_back)
                    }
                }
            }
        })

        adapter.setOnZanClickListener(object : TheaterGuardAdapter.OnZanClickListener {
            override fun onZanClickListener(
                    view: View,
                    position: Int,
                    item: TheaterGuardEntity
            ) {
                // A new ZanHelper is built for each click with the current theater id, so
                // theaterEntity must already be set.
                val zanHelper = ZanHelper(theaterEntity!!.theater_id)
                zanHelper.onZanClick(adapter, view, position, item)
            }
        })

    }

    companion object {
        /**
         * Intent extra keys: the guard wrapper for setData and the theater read in mainLogic.
         */
        const val INTENT_THEATER_GUARD_WRAPPER = "intent_theater_guard_wrapper"
        const val INTENT_THEATER = "INTENT_THEATER"
    }


    override fun initView() {
        // Unregistered in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        clTitle = findViewById(R.id.cl_title)
        tvTitle = findViewById(RongR.id.tv_title)
        ibBack = findViewById(R.id.ib_back)

        // The title starts fully transparent, matching a header scroll distance of zero.
        clTitle.background.mutate().alpha = 0
        tvTitle.alpha = 0f

        rlInvite = findViewById(R.id.rl_invite)
        btnInvite = findViewById(R.id.btn_invite)
        btnInvite.setOnClickListener(this::onInviteClick)

        clManager.click {
            val intent = Intent(this, GuardianManagerActivity::class.java)
            // This screen receives the theater under the key "theater_entity", while the invite
            // screen receives it under "intent_theater_entity".
            intent.putExtra("theater_entity", theaterEntity)
            startActivity(intent)
        }

        initRecyclerView()

        ibBack.setOnClickListener(this::onBackClick)
    }

    private fun onInviteClick(view: View) {
        StatisticsHelper.trackEvent(337)
        val intent = Intent(this, InviteFriendsActivity::class.java)
        intent.putExtra("intent_theater_entity", theaterEntity)
        startActivity(intent)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun shouldSetStatusBarColor(): Boolean {
        return false
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_guard
    }

    private fun refreshData() {
        // Requests guards by guide_id and theater_id; onSubscribe hands the subscription to
        // addDisposable.
        RetrofitManager.getInstance().getAuthApi().getTheaterGuiders(theaterEntity!!.guide_id,theaterEntity!!.theater_id)
                .compose(RxSchedulers.ioMain())
                .subscribe(object : HttpResultCallback<TheaterGuardWrapper?>() {
                    override fun onFailure(message: String?) {
                        ToastUtils.show(message.toString(), false)
                    }

                    override fun onSuccess(wrapper: TheaterGuardWrapper?) {
                        // The loading image is hidden only on success; on failure a toast is shown
                        // and the image stays as it was.
                        val view = header.findViewById<ImageView>(R.id.ivGuardianLoading)
                        view.visibility = View.GONE
                        // The invite row is visible only when allow_invite is true; a null wrapper
                        // hides it.
                        rlInvite.visibility = if (wrapper?.allow_invite == true) View.VISIBLE else View.GONE
                        // A null list leaves the current rows untouched. Unlike setData,
                        // the rows are shown in server order with no master-first sort.
                        wrapper?.list?.let {
                            guardList.clear()
                            guardList.addAll(it)
                            adapter.notifyDataSetChanged()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    private fun setData() {

        // With no wrapper the loading image is hidden, and the list and the invite row keep their
        // current state.
        val wrapper: TheaterGuardWrapper? = intent.getSerializableExtra(INTENT_THEATER_GUARD_WRAPPER) as TheaterGuardWrapper?
        if (wrapper == null) {
            header.findViewById<ImageView>(R.id.ivGuardianLoading).visibility = View.GONE
            return
        }
        header.findViewById<ImageView>(R.id.ivGuardianLoading).visibility = View.GONE
        rlInvite.visibility = if (wrapper.allow_invite) View.VISIBLE else View.GONE

        val guardEntities = wrapper.list
        // A null or empty list leaves guardList unchanged.
        guardEntities?.takeIf { it.isNotEmpty() }?.let {
            guardList.clear()
            // Reorders the wrapper's own list in place: the master entry is taken out, the rest
            // are sorted by ascending level, and the master is put first. Example: [level 3,
            // master, level 1] becomes [master, level 1, level 3].
            var masterEntity: TheaterGuardEntity? = null
            val iter = guardEntities.iterator()
            while (iter.hasNext()) {
                val entity = iter.next()
                if (entity.isMaster) {
                    iter.remove()
                    masterEntity = entity
                }
            }
            // Only sorted when at least two entries remain after the master is removed.
            if (guardEntities.size > 1) {
                guardEntities.sortWith(compareBy { it.level })
            }
            if (masterEntity != null) {
                guardEntities.add(0, masterEntity)
            }
            guardList.addAll(guardEntities)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Delivered on the main thread, so refreshData and its UI updates start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGuardChangeEvent(event: GuardChangeEvent) {
        refreshData()
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun mainLogic() {
        theaterEntity = intent.getSerializableExtra(INTENT_THEATER) as TheaterEntity?
        if (theaterEntity == null){
            return
        }
        setData()
    }
}
