/*
 * Edits an existing role-playing role, or starts the flow for a new one, identified by the
 * starKey/starValue pair passed in the launch Intent. initView reads the extras, asks
 * RolePlayingInfoViewModel to load the role, and rebinds every edit control each time roleInfos
 * emits. Each edit goes through submitRoleInfo as a string map that always carries key and value.
 * Avatar and voice files are first uploaded through QiniuUploader, and the returned key is then
 * submitted. The editedInfo, deletedInfo and voiceInfo LiveData report results back, and
 * commitStarApply holds the latest local values between these steps.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivityKt
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.bean.CommitStarApply
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayingChoose
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.dialog.EditIntroductionDialog
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainAudioDialog
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleEditEvent
import com.ralteto.mobile.hhjz.ui.virtual.cafe.StaffAudioDialog
import com.ralteto.mobile.hhjz.ui.virtual.cafe.StaffAutoReply
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.RolePlayingInfoViewModel
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_role_playing_info.*

class TalentRoleInfoEditActivity : TakePhotoActivityKt() {

    // Intent extra keys shared by startActivity and initView; both sides must use the same strings
    // or the extras read back as their defaults.
    companion object {
        const val rolePlayingChooseVal = "ROLE_PLAYING_CHOOSE"
        const val StarKey = "STAR_KEY"
        const val StarValue = "STAR_VALUE"
        const val Kind_Version = "KIND_VERSION"

        const val EDIT_VERSION = 1 // 编辑信息
        const val CREATE_VERSION = 0 // 创建信息

        /**
         * Packs the role object and the key/value pair into the Intent; ver defaults to
         * EDIT_VERSION, so callers only pass CREATE_VERSION to get the create layout.
         */
        fun startActivity(
            context: Context,
            rolePlayingChoose: RolePlayingChoose?,
            key: Int,
            value: Int,
            ver: Int = EDIT_VERSION
        ) {
            val intent = Intent(context, TalentRoleInfoEditActivity::class.java)
            intent.putExtra(rolePlayingChooseVal, rolePlayingChoose)
            intent.putExtra(StarKey, key)
            intent.putExtra(StarValue, value)
            intent.putExtra(Kind_Version, ver)
            context.startActivity(intent)
        }
    }

    /**
     * 传递数据：
     *      角色选择对象 RolePlayingChoose
     *      星key starKey   ； starValue 星值
     *
     * 编辑作者信息：点击事件
     *      1，编辑角色名（TheaterNoteDialog）
     *      2，编辑 个人简介
     *      3，编辑 头像；
     *      4，编辑 语音；
     *      5，删除角色
     *      6，进入角色主页（跳转到：RoleSquareMainPageActivity）
     */

    var rolePlayingChoose: RolePlayingChoose? = null
    // starKey and starValue together identify the role; every submitted map and the RoleEditEvent
    // carry them as "key" and "value".
    var starKey: Int = 0
    var starValue: Int = 0
    var ver: Int = EDIT_VERSION
    // Mirrors swh_independent: true means the role has its own main page (starIndex other than 1).
    var switchState: Boolean = false
    private var editIntroductionDialog: EditIntroductionDialog? = null
    // One dialog instance serves both the delete prompt and the close-page confirmation, so each
    // use resets title, message, buttons and listener before show.
    val delTipDialog by lazy { TipDialog() }
    // Guards onSwitchChanged from submitting while the switch is only being refilled from loaded
    // data; cleared once data shows the switch off or the user taps the switch row.
    var isFirstLoad = true
    private val audioDialog: StaffAudioDialog by lazy { StaffAudioDialog() }

    override fun getResId() = R.layout.activity_role_playing_info

    override fun mainLogic() {
    }

    // Local copy of the latest nick, desc, head image and voice values, used by later edits and by
    // the RoleEditEvent.
    var commitStarApply = CommitStarApply()
    private var voiceController: VoiceController? = null

    override fun initView() {
        // Missing int extras fall back to 0 and missing ver to EDIT_VERSION.
        rolePlayingChoose = intent.getParcelableExtra(rolePlayingChooseVal)
        starKey = intent.getIntExtra(StarKey, 0)
        starValue = intent.getIntExtra(StarValue, 0)
        ver = intent.getIntExtra(Kind_Version, EDIT_VERSION)

        // Create mode hides delete and shows the verify/commit button; edit mode shows the role
        // page section and auto-reply card and hides the commit and post buttons.
        if (ver == CREATE_VERSION) {
            tv_delete.visibility = View.GONE
            sd_verify_commit.visibility = View.VISIBLE
        } else {
            // 编辑的是角色页，进行编辑操作
            ll_role_page_all.visibility = View.VISIBLE
            cd_goodnight.visibility = View.VISIBLE
            tv_delete.visibility = View.VISIBLE
            sd_verify_commit.visibility = View.GONE
            sd_sent_virtual_post.visibility = View.GONE
        }

        iv_avatar.click {
            takePhoto(OpenAlbumStrategy.Builder().cropOptions(AlbumActivity.defaultCropOption).build())
        }

        // The load runs before the observer is attached; LiveData still delivers a value set in
        // between once this activity is active.
        rolePlayingInfoViewModel.loadRoleInfo(starKey, starValue)

        // Runs on every emission, refilling the views and re-registering all click handlers so
        // they capture the newest roleInfos.
        rolePlayingInfoViewModel.roleInfos.observe(this) { roleInfos ->
            tv_title.text = roleInfos.list.starName.toLmtStrLenFormat(8)
            tv_introduction.text = roleInfos.list.desc
            // starIndex 1 means no independent page; any other value, such as 2, checks the
            // switch.
            switchState = roleInfos.list.starIndex != 1
            swh_independent.setIsIntercept(switchState)
            swh_independent.isChecked = switchState

            // With the switch off there is no refill to guard, so later switch changes submit at
            // once.
            if (!switchState) {
                isFirstLoad = false
            }

            // A non-blank voice with voiceTime 12 shows "12''"; a blank voice shows an empty hint.
            tv_voice_hint.text =
                if (roleInfos.list.voice.isNullOrBlank()) "" else "${roleInfos.list.voiceTime}''"

            commitStarApply.voice = roleInfos.list.voice
            commitStarApply.voiceTime = roleInfos.list.voiceTime.toString()

            // The role page entry is only visible while the independent page is on, matching what
            // onSwitchChanged does later.
            if (roleInfos.list.starIndex != 1) {
                rl_role_page.visibility = View.VISIBLE
            } else {
                rl_role_page.visibility = View.GONE
            }

            ImageLoaderManager.withContext(this)
                .loadUrl(roleInfos.list.headImage)
                .setTransformation(GlideCircleTransform(this))
                .into(iv_avatar)

            tv_role_name_edit.text = roleInfos.list.nick

            tv_delete.click {
                delTipDialog.setTitle("提示")
                delTipDialog.setMessage(roleInfos.alert)
                // canDelete == 1 makes the confirm button send a delete; otherwise the dialog only
                // shows the server's alert with an empty confirm action.
                if (roleInfos.canDelete == 1) {
                    delTipDialog.setPositiveText("删除", true)
                    delTipDialog.setNegativeText("取消", true)
                    delTipDialog.setConfirmListener {
                        val args = hashMapOf<String, String>()
                        args["key"] = starKey.toString()
                        args["value"] = starValue.toString()
                        args["delete"] = "1"
                        rolePlayingInfoViewModel.submitRoleInfo(args, RolePlayingInfoViewModel.SUBMIT_DELETE)
                    }
                    delTipDialog.show(supportFragmentManager, "RoleInfoDel")
                } else {
                    delTipDialog.setPositiveText("好的", true)
                    delTipDialog.setNegativeText("取消", false)
                    delTipDialog.setConfirmListener {}
                    delTipDialog.show(supportFragmentManager, "RoleInfoDel")
                }
            }

            // The row only acts when the switch is on: turning it off needs confirmation, and the
            // confirm sets isChecked false, which reaches onSwitchChanged through the listener
            // below.
            rl_role_page_switch.setOnClickListener {
                isFirstLoad = false
                if (swh_independent.isChecked) {
                    delTipDialog.setTitle("提示")
                    delTipDialog.setMessage("关闭角色独立主页后，用户点击你扮演的此角色将直接打开你自己的个人主页，确定关闭吗")
                    delTipDialog.setPositiveText("确定", true)
                    delTipDialog.setNegativeText("取消", true)
                    delTipDialog.setConfirmListener {
                        swh_independent.isChecked = false
                    }
                    delTipDialog.show(supportFragmentManager, "RoleInfoDel")
                }
            }

            // The listener is attached after the refill above, so the first refill does not pass
            // through it; on later emissions the earlier listener is still attached, which is what
            // isFirstLoad covers.
            swh_independent.setOnCheckedChangeListener { view, isChecked ->
                onSwitchChanged(view, isChecked)
            }

            rl_role_name_edit.click {
                // Opens the name editor with the current nick and a limit of 12.
                val theaterNoteDialog =
                    TheaterNoteDialog(
                        "角色名", roleInfos.list.nick,
                        12, false, this
                    )
                theaterNoteDialog.setOnConfirmClickListener(object :
                    TheaterNoteDialog.OnConfirmClickListener {
                    // Updates the cached roleInfos, the label and commitStarApply before
                    // submitting, so the view shows the new name without waiting for the reply.
                    override fun onConfirm(name: String) {
                        roleInfos.list.nick = name
                        tv_role_name_edit.text = name
                        commitStarApply.nick = name

                        val args = hashMapOf<String, String>()
                        args["key"] = starKey.toString()
                        args["value"] = starValue.toString()
                        args["nick"] = name
                        rolePlayingInfoViewModel.submitRoleInfo(args)
                    }

                    override fun onKeyboardHide() {
                    }
                })
                theaterNoteDialog.show()
            }

            // Stops any playing voice first; a blank cached voice opens the dialog with no path so
            // a new one can be recorded.
            rl_voice.click {
                voiceController?.let { vc ->
                    if (vc.isPlaying()) vc.stop()
                }
                if (commitStarApply.voice.isBlank()) {
                    showAudioDialog("", roleInfos.list.starName)
                } else {
                    showAudioDialog(commitStarApply.voice, roleInfos.list.starName)
                }
            }

            rl_role_page.click {
                RoleSquareMainPageActivity.routeActivity(this, starKey, starValue, CurrentUser.getUserId())
            }
        }

        // Fires after a plain edit succeeds; the event's starIndex is read from the switch, 2 for
        // on and 1 for off, matching the star_index values submitted.
        rolePlayingInfoViewModel.editedInfo.observe(this) {
            val event = RoleEditEvent(
                key = starKey.toString(), value = starValue.toString(),
                nick = commitStarApply.nick, img = commitStarApply.headImage,
                starIndex = if (swh_independent.isChecked) 2 else 1
            )
            EventBusHelper.postEvent(event)
            ToastUtils.show("修改成功", true)
        }

        // Deleting ends the screen, because the role no longer exists to edit.
        rolePlayingInfoViewModel.deletedInfo.observe(this) {
            ToastUtils.show("已删除", true)
            finish()
        }

        // The voice reply carries the duration in intMsg and the voice URL in desc; 0 clears the
        // hint.
        rolePlayingInfoViewModel.voiceInfo.observe(this) {
            tv_voice_hint.text =
                if (it.result.intMsg == 0) "" else "${it.result.intMsg}''"

            commitStarApply.voice = it.result.desc
            commitStarApply.voiceTime = it.result.intMsg.toString()

            ToastUtils.show("修改成功", true)
        }

        // Reuses one introduction dialog, only refreshing its text, and re-registers the listener
        // on each open.
        cd_personal_info.click {
            val introduction = tv_introduction.text.toString().trim()
            editIntroductionDialog?.let {
                it.setContent(introduction)
            }?: run {
                editIntroductionDialog = EditIntroductionDialog(
                    "个人简介", introduction,
                    "输入角色的个人简介，将展示在角色扮演列表中",
                    50, false, this
                )
            }
            editIntroductionDialog!!.setListener(object :
                EditIntroductionDialog.OnConfirmClickListener {
                override fun onConfirm(result: String) {
                    tv_introduction.text = result
                    commitStarApply.desc = result

                    val args = hashMapOf<String, String>()
                    args["key"] = starKey.toString()
                    args["value"] = starValue.toString()
                    args["desc"] = result
                    rolePlayingInfoViewModel.submitRoleInfo(args)
                }

                override fun onKeyboardHide() {
                }
            })
            editIntroductionDialog!!.show()
        }

        cd_goodnight.click {
            StaffAutoReply.startActivity(this, starKey, starValue)
        }
    }

    // Updates the page entry's visibility on every change, but submits only once isFirstLoad is
    // false.
    private fun onSwitchChanged(
        view: SwitchButton?,
        isChecked: Boolean
    ) {
        switchState = isChecked
        swh_independent.setIsIntercept(switchState)
        if (isChecked) {
            rl_role_page.visibility = View.VISIBLE
        } else {
            rl_role_page.visibility = View.GONE
        }

        // 首次加载时的状态回填不提交
        if (isFirstLoad) {
            return
        }
        val args = hashMapOf<String, String>()
        args["key"] = starKey.toString()
        args["value"] = starValue.toString()
        // Sent as SUBMIT_PAGE: "2" turns the independent page on and "1" turns it off.
        args["star_index"] = if (isChecked) "2" else "1"
        rolePlayingInfoViewModel.submitRoleInfo(args, RolePlayingInfoViewModel.SUBMIT_PAGE)
    }

    // Lazily created on first access, which is the loadRoleInfo call in initView, and scoped to
    // this activity through ViewModelProvider.
    val rolePlayingInfoViewModel: RolePlayingInfoViewModel by lazy {
        ViewModelProvider(this).get(RolePlayingInfoViewModel::class.java)
    }

    // The dialog instance is shared, so each call resets its args and callback before showing.
    private fun showAudioDialog(path: String, starName: String) {
        audioDialog.setArgs(true, path, true, starName)
        audioDialog.setCallback(object : StaffAudioDialog.AudioCallback {
            override fun onConfirm(audioPath: String, isUpload: Boolean) {
                // The duration is read from the local file before upload, so the submitted
                // voice_time matches the recorded audio.
                val voiceTime = AppFileUtils.getMediaDurationRounded(audioPath).toInt()
                val audioUrl =
                    Constants.VOICE_CLERK_DIR + FileNameUtil.generateAudioFileName(audioPath)
                // The upload key is Constants.VOICE_CLERK_DIR plus a name generated from the local
                // path; the uploader's returned key becomes the submitted voice.
                uploadSingleFile(audioPath, audioUrl).subscribe(object :
                    ResultObserver<String?>() {
                    override fun onSuccess(url: String?) {
                        val args = hashMapOf<String, String>()
                        args["key"] = starKey.toString()
                        args["value"] = starValue.toString()
                        // A null result is submitted as an empty string, not left out.
                        args["voice"] = url ?: ""
                        args["voice_time"] = voiceTime.toString()
                        rolePlayingInfoViewModel.submitRoleInfo(args, RolePlayingInfoViewModel.SUBMIT_VOICE)
                    }

                    override fun onFailure(msg: String) {
                        ToastUtils.show(msg)
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }
                })
            }

            // Deleting sends an empty voice with voice_time "0", the same fields as an upload.
            override fun onDelete(audioPath: String, isUpload: Boolean) {
                val args = hashMapOf<String, String>()
                args["voice"] = ""
                args["voice_time"] = "0"
                args["key"] = starKey.toString()
                args["value"] = starValue.toString()
                rolePlayingInfoViewModel.submitRoleInfo(args, RolePlayingInfoViewModel.SUBMIT_VOICE)
            }
        })
        audioDialog.show(supportFragmentManager, TrainAudioDialog::class.java.simpleName)
    }

    /**
     * 上传单个文件，成功后发出返回的 key
     *
     * @param path 文件路径
     * @param key  上传用的 key
     */
    private fun uploadSingleFile(path: String, key: String): Observable<String> {
        // Wraps QiniuUploader's callback in an Observable so callers can subscribe with
        // ResultObserver.
        return Observable.create { emitter ->
            if (path.isEmpty()) {
                emitter.onComplete()
            }
            QiniuUploader.getInstance()
                .uploadFile(path, key, object : QiniuUploader.ResultCallback {
                    // Emits the key the uploader reports, then completes, so each upload yields at
                    // most one value.
                    override fun succeed(key: String) {
                        emitter.onNext(key)
                        emitter.onComplete()
                    }

                    // The uploader's error text becomes the Throwable message passed to onError.
                    override fun fail(error: String) {
                        emitter.onError(Throwable(error))
                    }
                })
        }
    }

    // Only the first picked image is used; null or empty lists are ignored.
    override fun takeImageListSuccess(pathList: List<String?>?) {
        if (pathList.isNullOrEmpty()) {
            return
        }
        val localMedia = pathList[0]
        // Shows the local file at once, skipping the disk cache so a new crop at the same path is
        // not served stale.
        ImageLoaderManager.withContext(this)
            .asBitmap()
            .setUrl(localMedia)
            .setDiskCacheStrategy(DiskCacheStrategy.NONE)
            .setErrorResId(R.drawable.default_avatar)
            .setTransformation(GlideCircleTransform(this))
            .into(iv_avatar)

        // The image key is Constants.IMG_ROLE_DIR plus a generated file name; a null path is
        // passed as an empty string.
        uploadSingleFile(localMedia ?: "", Constants.IMG_ROLE_DIR + FileNameUtil.generateImageFileName(localMedia)).subscribe(object :
            ResultObserver<String?>() {
            override fun onSuccess(url: String?) {
                // The uploaded key is cached before the submit, so the RoleEditEvent from
                // editedInfo carries the new image.
                commitStarApply.headImage = url ?: ""
                val args = hashMapOf<String, String>()
                args["key"] = starKey.toString()
                args["value"] = starValue.toString()
                args["head_image"] = url ?: ""
                rolePlayingInfoViewModel.submitRoleInfo(args)
            }

            override fun onFailure(msg: String) {
                ToastUtils.show(msg)
            }
        })
    }
}
