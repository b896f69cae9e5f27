/*
 * Lets the user add a star member (UStar) to a theater. It reads a UStarTransParams from the
 * intent, shows the star's name and avatar, and lets the user edit a nickname and pick a new
 * avatar through the album and then EditAvatarActivity. On submit it checks the network and
 * requires a non-empty nickname. A local avatar file is uploaded with QiniuUploader, while an http
 * URL is kept as it is. intentRouter then either returns the star to the launching fragment or
 * posts an AddStarSuccessEvent, and the activity finishes itself when it receives that event.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ActivityStack
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.AvatarHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity
import com.ralteto.mobile.hhjz.ui.contact.event.AddStarSuccessEvent
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.role.activity.EditAvatarActivity
import com.ralteto.mobile.hhjz.ui.role.activity.SelectAvatarActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.theater.widget.FixedCursorEditText
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.TextUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddTheaterUStarActivity : BaseActivity() {

    /**
     * Intent keys for the optional extras; the UStarTransParams itself always travels under the
     * literal key "add_ustar_param".
     */
    companion object {
        private const val INTENT_POSITION = "intent_position"
        private const val INTENT_IS_FROM_THEATER_CHAT = "intent_is_from_theater_chat"

        /**
         * Identifies the album result in onActivityResult; the EditAvatarActivity step uses the
         * literal request code 111 instead.
         */
        private const val REQUEST_CODE_TAKE_IMAGE = 30000

        /**
         * Sets no position, so backDialog asks for confirmation before leaving.
         */
        fun routeActivity(activity: Activity, params : UStarTransParams) {
            val intentToMe = Intent(activity, AddTheaterUStarActivity::class.java)
            intentToMe.putExtra("add_ustar_param", params)
            activity.startActivity(intentToMe)
        }

        /**
         * A position of 0 or more makes back leave without confirmation, and the position is
         * carried in the posted AddStarSuccessEvent.
         */
        fun routeActivity(activity: Activity, params : UStarTransParams, position: Int) {
            val intentToMe = Intent(activity, AddTheaterUStarActivity::class.java)
            intentToMe.putExtra("add_ustar_param", params)
            intentToMe.putExtra(INTENT_POSITION, position)
            activity.startActivity(intentToMe)
        }

        /**
         * The result goes to the fragment's onActivityResult, with the star under
         * TheaterGroupChatActivity.INTENT_USTAR when isFromTheaterChat is true.
         */
        fun routeActivity(context: Fragment, params : UStarTransParams, isFromTheaterChat : Boolean, requestCode : Int) {
            val intPeople = Intent(context.requireActivity(), AddTheaterUStarActivity::class.java)
            intPeople.putExtra("add_ustar_param", params)
            intPeople.putExtra(INTENT_IS_FROM_THEATER_CHAT, isFromTheaterChat)
            context.startActivityForResult(intPeople, requestCode)
        }
    }

    /**
     * Read in mainLogic; decides whether intentRouter returns a result or posts an event.
     */
    private var isFromTheaterChat = false

    private var enterType: EnterType? = null
    /**
     * The working star is edited in place by the nickname, avatar and upload steps, and is
     * replaced in mainLogic by transParams.star.clone().
     */
    private var ustar: UStar = UStar()

    private lateinit var tvTitle: TextView
    private lateinit var tvSubmit: TextView
    private lateinit var etName: FixedCursorEditText
    private lateinit var ivAvatar: ImageView

    /**
     * Created on first use and reused for every upload attempt.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog() }

    /**
     * With a position of 0 or more, or when opened from theater chat, back simply closes the
     * screen. Otherwise a tip dialog asks whether to delete the member, and confirming finishes
     * this screen and every SelectAvatarActivity in the activity stack.
     */
    private fun backDialog(){
        if ((intent != null && intent.getIntExtra(INTENT_POSITION, -1) >= 0) || isFromTheaterChat){
            KeyboardUtils.hideKeyboard(etName)
            finish()
        } else {
            TipDialog().apply {
                setTitle("提示")
                setMessage("是否要删除成员？")
                setPositiveText("删除", true)
                setNegativeText("取消", true)
                setConfirmListener {
                    KeyboardUtils.hideKeyboard(etName)
                    ActivityStack.getInstance().finishActivitiesOf(SelectAvatarActivity::class.java)
                    finish()
                }
            }.show(supportFragmentManager, TipDialog::class.java.simpleName)
        }
    }

    /**
     * System back goes through the same check as the on-screen previous-step button.
     */
    override fun onBackPressedSupport() {
        backDialog()
    }

    override fun getResId(): Int = R.layout.activity_add_theater_ustar

    /**
     * Uses tvTitle, etName and ivAvatar, so initView must already have assigned them, or the
     * lateinit fields throw.
     */
    override fun mainLogic() {
        isFromTheaterChat = intent.getBooleanExtra(INTENT_IS_FROM_THEATER_CHAT, false)
        // A missing or wrongly typed parameter returns early and leaves the default empty UStar on
        // screen.
        val transParams : UStarTransParams = intent.getSerializableExtra("add_ustar_param") as? UStarTransParams ?: return
        ustar = transParams.star.clone()
        enterType = transParams.enterType.clone() ?: return
        tvTitle.text = ustar.star_name

        // The nickname wins over the name; for example, star_name "Alice" with an empty star_nick
        // fills the field with "Alice".
        if (!TextUtils.isEmpty(ustar.star_nick)) {
            etName.setText(ustar.star_nick)
        } else {
            etName.setText(ustar.star_name)
        }
        // The cursor goes to the trimmed length, which is the end of the text unless the text has
        // surrounding spaces.
        etName.setSelection(etName.text.toString().trim().length)

        // A star with no avatar gets a default avatar built from the first character of star_name,
        // so "Alice" passes "A".
        if (ustar.headimg.isNullOrEmpty()) {
            val nickName = if (ustar.star_name.isNullOrEmpty()) {
                ""
            } else {
                ustar.star_name.substring(0, 1)
            }
            ustar.headimg = AvatarHelper.getDefaultAvatar(this, nickName)
        }
        ImageLoaderManager.withContext(this).loadUrl(ustar.headimg).setPlaceholderResId(R.drawable.role_place_holder).into(ivAvatar)
    }

    /**
     * Any AddStarSuccessEvent closes this screen, including the one intentRouter posts here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddStarSuccessEvent(addStarSuccessEvent: AddStarSuccessEvent) {
        finish()
    }

    override fun initView() {
        // Paired with the unregister in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        tvTitle = findViewById(R.id.tv_title)
        tvSubmit = findViewById(R.id.tv_submit)
        etName = findViewById(R.id.et_name)
        // Replaces any existing filters on the field with a single LengthInputFilter of 10.
        etName.filters = arrayOf<InputFilter>(LengthInputFilter(10))
        ivAvatar = findViewById(R.id.iv_avatar)

        findViewById<TextView>(R.id.tv_pre_step).setOnClickListener {
            backDialog()
        }

        ivAvatar.setOnClickListener {
            // Opens the album for one photo that returns on click, with no selection mark and no
            // submit button.
            AlbumActivity.openAlbum(this, OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1).clickReturnMode(true).isShowSelectableMark(false).submitButtonVisible(false).build(), REQUEST_CODE_TAKE_IMAGE)
        }
        //提交
        addDisposable(RxView.clicks(tvSubmit)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // throttleFirst lets only the first tap in each 1000 ms through, so a double
                    // tap cannot start two uploads.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showToast("网络连接失败,请重试")
                        return@subscribe
                    }
                    // Refills the avatar if an earlier step left it empty, because uploadHeadImg
                    // does nothing without a path.
                    if (ustar.headimg.isNullOrEmpty()) {
                        val nickName = if (ustar.star_name.isNullOrEmpty()) {
                            ""
                        } else {
                            ustar.star_name.substring(0, 1)
                        }
                        ustar.headimg = AvatarHelper.getDefaultAvatar(this, nickName)
                    }

                    // A whitespace-only entry trims to empty and is rejected with a warning.
                    val nickname = etName.text.toString().trim()
                    if (nickname.isEmpty()) {
                        ToastUtils.showWarning("请填写TA的群呢称")
                        return@subscribe
                    }
                    ustar.star_nick = nickname
                    uploadHeadImg()
                })
    }

    /**
     * Returns early when the activity is already destroyed, since this can run from the upload
     * callback after the user has left.
     */
    private fun intentRouter() {
        if (isDestroyed){
            return
        }
        if (KeyboardUtils.isKeyboardVisible(this)) {
            KeyboardUtils.hideKeyboard(etName)
        }
        // From theater chat, the star is returned as RESULT_OK data and the screen closes.
        if (isFromTheaterChat){
            val result = Intent()
            result.putExtra(TheaterGroupChatActivity.INTENT_USTAR, ustar)
            setResult(Activity.RESULT_OK, result)
            finish()
        } else if (enterType!!.isFromCreateTheater || enterType!!.isFromTheaterCreateChapter || enterType!!.isFromTheaterSetting) {
            // Only the three listed enter types post the event, with position -1 when no position
            // was passed. The subscriber above then finishes this screen; for other enter types
            // the screen stays open.
            EventBusHelper.postEvent(AddStarSuccessEvent(enterType!!, ustar, intent.getIntExtra(INTENT_POSITION, -1)))
        }
    }

    /**
     * Returns silently when headimg is empty.
     */
    private fun uploadHeadImg() {
        val localPath = ustar.headimg
        if (localPath.isNullOrEmpty()) {
            return
        }
        // An http URL is treated as already uploaded, so routing happens at once.
        if (TextUtil.isHttpUrl(localPath)) {
            intentRouter()
        } else {
            loadingDialog.show(supportFragmentManager, loadingDialog::class.java.simpleName)
            val imgName: String = FileNameUtil.generateImageFileName(localPath)
            // The upload key is Constants.AVATAR_DIR followed by a file name generated from the
            // local path.
            var key: String = Constants.AVATAR_DIR + imgName
            QiniuUploader.getInstance().uploadFile(localPath, key, object : QiniuUploader.ResultCallback {
                // Shows the failure message if there is one and keeps the screen open, so the user
                // can submit again.
                override fun fail(s: String?) {
                    if (s != null) {
                        ToastUtils.showToast(s)
                    }
                    loadingDialog.dismiss()
                }

                // The returned string becomes the star's headimg and the star is assigned to the
                // current user. A null result only dismisses the dialog.
                override fun succeed(s: String?) {
                    loadingDialog.dismiss()
                    if (s != null) {
                        ustar.headimg = s
                        ustar.user_id = CurrentUser.getUserId()
                        intentRouter()
                    }
                }
            })
        }
    }

    @Suppress("DEPRECATED_IDENTITY_EQUALS")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled album or editor, are ignored.
        if (resultCode !== Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_TAKE_IMAGE -> {
                data?.let {
                    val selectedPaths = AlbumResultHelper.parseResult(it)
                    if (selectedPaths != null && selectedPaths.isNotEmpty()) {
                        // Only the first selected path is used; it goes to EditAvatarActivity
                        // together with the current star and enterType, under request code 111.
                        val imagePath: String = selectedPaths[0]
                        if (TextUtils.isEmpty(imagePath)) {
                            return
                        }
                        EditAvatarActivity.startActivityForResult(this, imagePath, false, UStarTransParams(ustar, enterType!!), 111)
                    }
                }
            }
            111 -> {
                // The editor returns a UStarTransParams under the same key. Only headimg and
                // share_img are copied from it, so the nickname typed here is kept.
                val transParams : UStarTransParams = data?.getSerializableExtra("add_ustar_param") as? UStarTransParams ?: return
                ustar.headimg = transParams.star.headimg
                ustar.share_img = transParams.star.share_img
                ImageLoaderManager.withContext(this).loadUrl(ustar.headimg).setPlaceholderResId(R.drawable.role_place_holder).into(ivAvatar)
            }
        }
    }

    override fun onDestroy() {
        // Unregisters from the event bus before the base class tears down.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }
}
