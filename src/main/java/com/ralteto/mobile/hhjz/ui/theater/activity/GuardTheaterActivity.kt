/*
 * Shows the theater groups that a given user guards, fetched from the server and shown in an
 * embedded TheaterSearchFragment. starActivity passes a user id, a theater id and an enter type.
 * mainLogic reads them, installs the fragment and then starts the request, whose success fills the
 * fragment. A TheaterUpdateInfoEvent only sets a flag, and the next onResume clears it and reloads
 * the list.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.ralteto.mobile.hhjz.event.TheaterUpdateInfoEvent
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearchWrapper
import com.ralteto.mobile.hhjz.ui.role.fragment.TheaterSearchFragment
import com.ralteto.mobile.hhjz.ui.theater.bean.GuardTheaterWrapper
import io.reactivex.disposables.Disposable
import io.rong.imkit.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description：TA守护的剧场群
 */
class GuardTheaterActivity : BaseActivity() {

    companion object {
        /**
         * These extra keys must match the ones read back in mainLogic.
         */
        fun starActivity(context: Context, userId: String, theaterId: String, enterType: EnterType) {
            val intent = Intent(context, GuardTheaterActivity::class.java)
            intent.putExtra("enter_type", enterType)
            intent.putExtra("user_id", userId)
            intent.putExtra("intent_theater_id", theaterId)
            context.startActivity(intent)
        }
    }

    override fun getResId(): Int = com.ralteto.mobile.hhjz.R.layout.activity_guard_theater

    private lateinit var theaterSearchFragment: TheaterSearchFragment

    private var userId: String? = null
    private var theaterId: String? = null
    private var enterType: EnterType? = null

    /**
     * Set by the event handler and cleared in onResume, so several events before a resume cause a
     * single reload.
     */
    private var isNeedUpdate = false

    private lateinit var loadingView: View

    override fun initView() {
        loadingView = findViewById(R.id.loading)
        // The loading view stays visible from the start until onSuccess hides it; onFailure only
        // shows a toast.
        loadingView.visibility = View.VISIBLE
        setTitleText("TA守护的小剧场群")
        setSaveVisible(false)
        setBackClickListener {
            onBackClicked(it)
        }
    }

    override fun mainLogic() {
        userId = intent.getStringExtra("user_id")
        theaterId = intent.getStringExtra("intent_theater_id")
        // The enter type must be present, since it is forced non-null when the fragment is
        // created.
        enterType = intent.getSerializableExtra("enter_type") as EnterType
        theaterSearchFragment = TheaterSearchFragment.newInstance(enterType!!, null)
        // The fragment is installed before the request starts, so it already exists when onSuccess
        // calls setData.
        replaceFragment(com.ralteto.mobile.hhjz.R.id.fl_add_theater, theaterSearchFragment)

        getGuardTheaterList(userId)
    }

    private fun onBackClicked(view: View) {
        finish()
    }


    /**
     * userId comes in as a parameter, while theaterId is read from the field set in mainLogic.
     */
    private fun getGuardTheaterList(userId: String?) {
        RetrofitManager.getInstance()
            .authApi
            .searchTheaterUser(userId,theaterId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<GuardTheaterWrapper>() {
                override fun onFailure(message: String?) {
                    ToastUtils.showToast(message)
                }

                override fun onSuccess(result: GuardTheaterWrapper?) {
                    // A null result leaves the fragment's data unchanged, but the loading view is
                    // still hidden below.
                    result?.let {
                        theaterSearchFragment.setData(TheaterSearchWrapper(it.list), "")
                    }
                    loadingView.visibility = View.GONE
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // The subscription is handed to addDisposable along with the superclass
                    // handling.
                    addDisposable(d)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        if(isNeedUpdate){
            // The flag is cleared before the request, so an event that arrives during the reload
            // marks another one for the next resume.
            isNeedUpdate = false
            getGuardTheaterList(userId)
        }
    }

    /**
     * Delivered on the main thread. It only sets a flag, so a reload waits for the next onResume
     * even when this screen is already in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun theaterUpdateInfoEvent(event: TheaterUpdateInfoEvent) {
        isNeedUpdate = true
    }

}
