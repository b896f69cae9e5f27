/*
 * Hosts a theater group chat screen. The companion builds intents carrying a theater id and passes
 * them to LiveRouteHelper. mainLogic reads that id back, attaches a TheaterGroupChatFragment and
 * asks the ViewModel for the theater status. initView wires header buttons that mostly delegate to
 * the fragment once it is added, and subscribes to ViewModel LiveData and observable fields to
 * refresh the title, nickname, star count and live entrance. The property callbacks registered
 * there are kept in fields so onDestroy can unregister them.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.Observable
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.fragment.TheaterGroupChatFragment
import com.ralteto.mobile.hhjz.ui.contact.vm.TheaterGroupChatViewModel
import com.ralteto.mobile.hhjz.ui.live.route.LiveRouteHelper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import app.crypto.changeVisible

class TheaterGroupChatActivity : BaseActivity() {
    /**
     * Created in mainLogic. Every other use checks it for null and isAdded before delegating,
     * because clicks, network changes and new intents may arrive when no fragment is attached.
     */
    private var theaterGroupChatFragment: TheaterGroupChatFragment? = null

    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }
    private val theaterGroupChatViewModel by viewModels<TheaterGroupChatViewModel>()

    private var isFromContactList = false
    /**
     * mainLogic replaces this with the intent extra, or with an empty string when the extra is
     * absent, so the initial value only lasts until then.
     */
    private var theaterId = "0"
    private var theaterEntityCallback: Observable.OnPropertyChangedCallback? = null
    private var tvTheaterNickCallback: Observable.OnPropertyChangedCallback? = null

    companion object {
        var INTENT_CHAPTER = "INTENT_CHAPTER"
        private var IS_FROM_CREATE_FIRST_TIME = "isFromCrateFirstTime"
        var INTENT_THEATER_ID = "INTENT_THEATER_ID"
        var INTENT_IS_FROM_CONTACT_LIST = "INTENT_IS_FROM_CONTACT_LIST"
        const val INTENT_THEATER = "INTENT_THEATER"
        var INTENT_USTAR = "INTENT_USTAR"

        fun routeActivityWithTheaterId(context: Context, theaterId: String) {
            val intent = Intent(context, TheaterGroupChatActivity::class.java)
            intent.putExtra(INTENT_THEATER_ID, theaterId)
            LiveRouteHelper().route(context, intent, theaterId)
        }

        fun routeActivityWithTheaterIdAndChapterId(context: Context, theaterId: String, chapterId: Int) {
            // The chapter id is not put in the intent. It is handed to the read helper, keyed by
            // theater id and widened from Int to Long, before routing.
            HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(theaterId, chapterId.toLong())
            val intent = Intent(context, TheaterGroupChatActivity::class.java)
            intent.putExtra(INTENT_THEATER_ID, theaterId)
            LiveRouteHelper().route(context, intent, theaterId)
        }

        fun routeActivityWithTheaterIdAndIsFirstCreate(activity: Activity, theaterId: String, isFromCrateFirstTime: Boolean) {
            val intent = Intent(activity, TheaterGroupChatActivity::class.java)
            intent.putExtra(INTENT_THEATER_ID, theaterId)
            intent.putExtra(IS_FROM_CREATE_FIRST_TIME, isFromCrateFirstTime)
            LiveRouteHelper().route(activity, intent, theaterId)
        }

        fun routeActivityWithTheaterId(activity: Activity, theaterId: String, isFromContactList: Boolean) {
            val intent = Intent(activity, TheaterGroupChatActivity::class.java)
            intent.putExtra(INTENT_THEATER_ID, theaterId)
            intent.putExtra(INTENT_IS_FROM_CONTACT_LIST, isFromContactList)
            LiveRouteHelper().route(activity, intent, theaterId)
        }

        /**
         * Does not open this screen. It sets the chapter-carrying intent as the calling activity's
         * OK result and finishes that activity, so the screen that started it for a result
         * receives the chapter under INTENT_CHAPTER.
         */
        fun routeActivityForResultWithChapter(activity: Activity, chapter: TheaterChapterEntity) {
            val intent = Intent(activity, TheaterGroupChatActivity::class.java)
            intent.putExtra(INTENT_CHAPTER, chapter)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * Shows the live entrance only when three things hold: the online config flag is on, the
     * stored theater for the current user reports isTheaterCreator, and b is false. A theater
     * missing from the store counts as not the creator, which hides the button.
     */
    private fun updateLiveEntrance(activity: TheaterGroupChatActivity, b: Boolean) {
        val isTheaterLiveBtnShow = OnlineConfig.getInstance().isTheaterLiveBtnShown
        val theaterEntity = HelperRegistry.getTheaterStore().findTheater(activity.theaterId, CurrentUser.getUserId())
        val creatorBySelf = theaterEntity?.isTheaterCreator() == true
        activity.findViewById<ImageView>(R.id.liveEntrance)
            .changeVisible(creatorBySelf && isTheaterLiveBtnShow && !b)
    }

    override fun mainLogic() {
        theaterId = intent.getStringExtra(INTENT_THEATER_ID) ?: ""
        isFromContactList = intent.getBooleanExtra(INTENT_IS_FROM_CONTACT_LIST, false)

        theaterGroupChatFragment = TheaterGroupChatFragment.newInstance(isFromContactList, theaterId)

        // The non-null assertion holds because the field was assigned on the line above.
        addFragment(R.id.fl_container_v2, theaterGroupChatFragment!!)

        theaterGroupChatViewModel.getTheaterStatus(theaterId)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_left).click {
            finish()
        }
        findViewById<ImageView>(R.id.iv_setting).click {
            if (theaterGroupChatFragment != null && theaterGroupChatFragment!!.isAdded) {
                theaterGroupChatFragment!!.startGroupSettingActivity()
            }
        }

        findViewById<ImageView>(R.id.iv_chapter).click {
            // The statistics event is recorded on every tap, even when no fragment is attached to
            // open chapters.
            StatisticsHelper.trackEvent(282)
            if (theaterGroupChatFragment != null && theaterGroupChatFragment!!.isAdded) {
                theaterGroupChatFragment!!.startChapterActivity()
            }
        }

        findViewById<ImageView>(R.id.liveEntrance).click {
            theaterGroupChatViewModel.checkLiveValid()
        }


        // Re-evaluated on each emission, and each time the theater store is read again.
        theaterGroupChatViewModel.theaterStatus.observe(this) { created -> updateLiveEntrance(this, created) }
        // Only invalid results act here. Unauthenticated users are asked for camera permission
        // with an explanatory dialog; on grant the applyUrl scheme is opened, and on denial a
        // fixed toast is shown. Any other invalid result toasts the result's reason.
        theaterGroupChatViewModel.checkLiveValid.observe(this) { valid ->
            if (!valid.isValid) {
                if (valid.isUnAuthentication) {
                    val msg = getString(R.string.camera_permission_desc)
                    val permission = arrayOf(android.Manifest.permission.CAMERA)
                    PermissionDescUtils.requestPermissionWithDesc(rxPermissions, permission, msg, supportFragmentManager, { hasPermission: Boolean ->
                        if (hasPermission) {
                            IntentHelper.handleScheme(this, valid.applyUrl)
                        } else {
                            ToastUtils.show("请到设置中打开叨叨的相机权限")
                        }
                    })
                } else {
                    ToastUtils.show(valid.reason)
                }
            }

        }
        theaterEntityCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val theater = theaterGroupChatViewModel.theaterEntity.get()
                if (theater != null) {
                    // Visitor mode hides the settings button, and the branch below also hides the
                    // nickname, so visitors get neither.
                    findViewById<ImageView>(R.id.iv_setting).visibility = if (theater.isVisitorMode) View.GONE else View.VISIBLE
                    findViewById<TextView>(R.id.tv_title).text = theater.real_theater_name
                    // The nickname row is shown only for a non-creator with a non-empty mark_name
                    // outside visitor mode. Otherwise it is hidden, although tvTheaterNickCallback
                    // may still change its text.
                    if (!theater.isTheaterCreator && !theater.mark_name.isNullOrEmpty() && !theater.isVisitorMode) {
                        findViewById<TextView>(R.id.tv_theater_nick).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_theater_nick).text = theater.mark_name
                    } else {
                        findViewById<TextView>(R.id.tv_theater_nick).visibility = View.GONE
                    }

                    // Non-creators get one more than the number of comma-separated entries, and
                    // the creator gets exactly that number. For example, "a,b,c" gives 4 for a
                    // non-creator and 3 for the creator, "a" gives 2 or 1, and null or empty gives
                    // 0.
                    val starCount = if (theater.star_autokids.isNullOrEmpty()) 0
                    else if (!theater.isTheaterCreator) theater.star_autokids.split(",").size + 1
                    else theater.star_autokids.split(",").size
                    // Wraps the count in parentheses, so a count of 4 displays as (4).
                    findViewById<TextView>(R.id.tv_star_count).text = String.format("%s%d%s", "(", starCount, ")")
                }
            }
        }
        // Kept in the field so onDestroy removes exactly this instance.
        theaterEntityCallback?.let { theaterGroupChatViewModel.theaterEntity.addOnPropertyChangedCallback(it) }
        tvTheaterNickCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Sets only the text; visibility stays whatever the theater entity callback last
                // chose.
                val nick = theaterGroupChatViewModel.tvTheaterNick.get()
                findViewById<TextView>(R.id.tv_theater_nick).text = nick
            }
        }
        tvTheaterNickCallback?.let { theaterGroupChatViewModel.tvTheaterNick.addOnPropertyChangedCallback(it) }

    }

    override fun onNetChange(netWorkState: Int) {
        super.onNetChange(netWorkState)
        // Forwards the network state to the fragment only while it is attached.
        if (theaterGroupChatFragment != null && theaterGroupChatFragment!!.isAdded) {
            theaterGroupChatFragment!!.onNetChange(netWorkState)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored. This override passes the new intent to the fragment and does
        // not update theaterId or the fragment.
        if (intent == null) return
        if (theaterGroupChatFragment != null && theaterGroupChatFragment!!.isAdded) {
            theaterGroupChatFragment!!.onNewIntent(intent)
        }
    }

    override fun onDestroy() {
        // Unregistered before super because the ViewModel can outlive this activity instance
        // across configuration changes. Leftover callbacks would keep the destroyed activity and
        // its views referenced and would keep updating them.
        theaterEntityCallback?.let { theaterGroupChatViewModel.theaterEntity.removeOnPropertyChangedCallback(it) }
        tvTheaterNickCallback?.let { theaterGroupChatViewModel.tvTheaterNick.removeOnPropertyChangedCallback(it) }
        super.onDestroy()
    }

    override fun notifyNetChanged(): Boolean = true

    override fun getResId(): Int {
        return R.layout.activity_theater_group_chat_v2
    }


}
