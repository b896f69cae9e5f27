/*
 * Screen for one star passed in the Intent: it hosts TrainExclusiveFragment, shows a deadline text
 * fetched from the server, and links to a help page and to TrainDaoDaoNewActivity. initView reads
 * the star, places the toolbar and adds the fragment; mainLogic starts the request. The single
 * disposable field lets a repeated request or onDestroy cancel the pending one. Failures leave the
 * deadline text unchanged.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.train.fragment.TrainExclusiveFragment
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import io.reactivex.disposables.Disposable

/**
 * 训练专属回复
 */
class TrainExclusiveReplyActivity : BaseActivity() {

    companion object {
        /**
         * Puts the star under StarInfoActivity.USTAR_EXTRA_KEY, the key initView reads it back
         * from as a Serializable.
         */
        fun routeActivity(context: Context, star: UStar) {
            val intent = Intent(context, TrainExclusiveReplyActivity::class.java).also {
                it.putExtra(StarInfoActivity.USTAR_EXTRA_KEY, star)
            }
            context.startActivity(intent)
        }

    }

    private lateinit var tvVipDeadLine: TextView
    /**
     * Falls back to a new UStar when the extra is missing or of another type, so the click
     * handlers set up afterwards always have a value.
     */
    private lateinit var uStar: UStar
    /**
     * Holds the pending request so it can be disposed before a new one starts or when the activity
     * is destroyed.
     */
    private var disposable: Disposable? = null
    override fun getResId(): Int {
        return R.layout.activity_train_exclusive_reply
    }

    override fun initView() {
        tvVipDeadLine = findViewById(R.id.tvVipDeadLine)
        uStar = (intent?.getSerializableExtra(StarInfoActivity.USTAR_EXTRA_KEY) as? UStar) ?: UStar()
        findViewById<Toolbar>(R.id.toolbar).run {
            // Pushes the toolbar below the status bar; the cast requires the toolbar's layout
            // params to be MarginLayoutParams.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = StatusBarUtils.getStatusBarHeight(this@TrainExclusiveReplyActivity)
            }
        }
        val fragment = TrainExclusiveFragment.newInstance(uStar)
        supportFragmentManager.beginTransaction().add(R.id.root, fragment).commitAllowingStateLoss()
        initListener()
    }

    override fun mainLogic() {
        checkVipServiceState()
    }

    private fun checkVipServiceState() {
        // Cancels any earlier request so only the latest response writes the deadline text.
        disposable?.dispose()
        RetrofitManager.getInstance().authApi
            .getAdAssistantPriceConf("")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<AdAssistantPayWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Kept here so a later call or onDestroy can dispose this subscription.
                    disposable = d
                }

                override fun onSuccess(adAssistantPayWrapper: AdAssistantPayWrapper?) {
                    // A null body leaves the previous text in place.
                    adAssistantPayWrapper?.apply {
                        tvVipDeadLine.text = special_deadline_desc
                    }
                }

                override fun onFailure(message: String) {
                }
            })
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).click {
            finish()
        }
        findViewById<ImageView>(R.id.ivQuestion).click {
            val url = OnlineConfig.getInstance().exclusiveTrainQaUrl
            val intent = Intent(this, BrowserActivity::class.java)
            intent.putExtra(BrowserActivity.URL_KEY, url)
            startActivity(intent)
        }
        findViewById<CustomerBoldTextView>(R.id.tvAction).click {
            // These extras use fixed string keys that the receiving activity must read under the
            // same names; chat_star_kid carries this star's autokid.
            val intent = Intent(this, TrainDaoDaoNewActivity::class.java).also {
                it.putExtra("isJustTrain", true)
                it.putExtra("is_exclusive", true)
                it.putExtra("target_type", 2)
                it.putExtra("chat_star_kid", uStar.autokid)
                it.putExtra("show_mask", false)
            }
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        // Disposed first so a late response cannot update tvVipDeadLine once the activity is torn
        // down.
        disposable?.dispose()
        super.onDestroy()
    }
}
