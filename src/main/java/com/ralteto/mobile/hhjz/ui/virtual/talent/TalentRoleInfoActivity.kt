/*
 * Collects a role's name, avatar, introduction and voice clip, then submits them or opens a
 * preview page, using RolePlayingInfoViewModel for server calls. startActivity packs the role
 * choice, star key/value, display name and edit/create mode into intent extras, and initView reads
 * them, wires every click handler and observes the view model's results. Every edit is written
 * into the one shared commitStarApply object, and the submit and preview buttons both validate
 * that object. Avatar and voice files go through uploadSingleFile, which stores the returned
 * storage key; an EventBus subscription counts published posts, and submitting needs at least
 * five.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.ui.contact.event.AddStarSuccessEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import app.crypto.areDigitsOnly
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivityKt
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.login.bean.CommitStarApply
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayingChoose
import com.ralteto.mobile.hhjz.ui.login.bean.TalentRoleV2
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.dialog.EditIntroductionDialog
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainAudioDialog
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleAddEvent
import com.ralteto.mobile.hhjz.ui.virtual.cafe.StaffAudioDialog
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.PublishCosplayEvent
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.RolePlayingInfoViewModel
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.Subscribe

/**
 * The avatar click calls the inherited takePhoto, and the takeImageListSuccess override here
 * handles the picked paths.
 */
class TalentRoleInfoActivity : TakePhotoActivityKt() {

    /**
     * Each editor must write its result here as well as to its view, because submit and preview
     * read only this object, never the views.
     */
    var commitStarApply = CommitStarApply()

    /**
     * 通用音频对话框
     */
    private val audioDialog: StaffAudioDialog by lazy { StaffAudioDialog() }

    /**
     * Created on the first introduction edit and kept, so later opens only refresh its text
     * through setContent.
     */
    private var editIntroductionDialog: EditIntroductionDialog? = null

    /**
     * If it is playing, it is stopped before the voice dialog opens, so a clip is not still
     * sounding while a new one is recorded or played.
     */
    private var voiceController: VoiceController? = null

    /**
     * Bound in initView. The upload callbacks write the clip length here as seconds followed by
     * two apostrophes, so 7 shows as 7''.
     */
    lateinit var voiceHint: TextView

    /**
     * When the caller passes null, or a choice whose list is null or has starKey 0, the voice
     * click is wired at once and no role info is loaded.
     */
    var rolePlayingChoose: RolePlayingChoose? = null

    val rolePlayingInfoViewModel: RolePlayingInfoViewModel by lazy {
        ViewModelProvider(this).get(RolePlayingInfoViewModel::class.java)
    }

    /**
     * The "0" defaults are replaced in initView, and a missing extra becomes an empty string. The
     * preview handler runs starValue through toInt, so it must hold only digits there.
     */
    var starKey = "0"

    var starValue = "0"

    var starNameIntent = ""

    /**
     * Extra names shared by startActivity, which writes them, and initView, which reads them.
     */
    companion object {
        const val rolePlayingChooseVal = "ROLE_PLAYING_CHOOSE"
        const val StarKey = "STAR_KEY"
        const val StarValue = "STAR_VALUE"
        const val NAME = "NAME"
        const val Kind_Version = "KIND_VERSION"
        const val CREATE_VERSION = 1
        const val EDIT_VERSION = 0
        /**
         * ver defaults to EDIT_VERSION, so callers that leave it out open edit mode. Any other
         * value, such as CREATE_VERSION, shows the create-only sections.
         */
        fun startActivity(context: Context, rolePlayingChoose: RolePlayingChoose?, key: String, value: String, name: String, ver:Int=EDIT_VERSION) {
            val intent = Intent(context, TalentRoleInfoActivity::class.java)
            intent.putExtra(rolePlayingChooseVal, rolePlayingChoose)
            intent.putExtra(StarKey, key)
            intent.putExtra(StarValue, value)
            intent.putExtra(NAME, name)
            intent.putExtra(Kind_Version, ver)//用于区分是编辑角色信息，还是创建角色信息。
            context.startActivity(intent)
        }
    }

    /**
     * One lazy dialog is reused by tipDialog(), which resets its title, message and buttons on
     * every call.
     */
    val tipDialog: TipDialog by lazy { return@lazy TipDialog() }

    var ver =EDIT_VERSION//0是编辑，1是创建

    /**
     * Handlers set up here read the intent-derived fields at click time, so those fields are
     * assigned first.
     */
    override fun initView() {
        // Pairs with the unregister in onDestroy; while registered, verifyLimtPostCount receives
        // each PublishCosplayEvent.
        EventBusHelper.registerIfNotRegistered(this)
        rolePlayingChoose= intent.getParcelableExtra<RolePlayingChoose>(rolePlayingChooseVal)
        starKey= intent.getStringExtra(StarKey)?:""
        starValue= intent.getStringExtra(StarValue)?:""
        starNameIntent= intent.getStringExtra(NAME)?:""
        ver = intent.getIntExtra(Kind_Version,EDIT_VERSION)
        voiceHint = findViewById(R.id.tv_voice_hint)
        val tv_titile: TextView = findViewById(R.id.tv_title)
        tv_titile.text = starNameIntent.toLmtStrLenFormat(8)
        // Starts at the role's dynamics count, or 0 when there is no role, and then rises by one
        // per PublishCosplayEvent. Submitting requires at least 5.
        commitStarApply.postCount = rolePlayingChoose?.dynamics ?: 0
        // In create mode the role page block and card are shown and the post-sending text is
        // hidden; edit mode keeps the layout's defaults.
        if (ver !=EDIT_VERSION){
            findViewById<LinearLayout>(R.id.ll_role_page_all)!!.visibility=View.VISIBLE
            findViewById<CardView>(R.id.cd_goodnight)!!.visibility=View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_sent_virtual_post)!!.visibility=View.GONE
        }
        ViewClickUtils.click(findViewById<ImageView>(R.id.iv_avatar)) {
            takePhoto(OpenAlbumStrategy.Builder().cropOptions(AlbumActivity.defaultCropOption).build())
        }
        // A key or value that is not all digits falls back to 0, so "12" gives 12 and "ab" gives
        // 0. The activity then posts RoleAddEvent, toasts, posts AddStarSuccessEvent with a UStar
        // carrying the raw key, and finishes.
        rolePlayingInfoViewModel.starApplyResult.observe(this) {
            val index = if (it.list.starKey.areDigitsOnly()) it.list.starKey.toInt() else 0
            val value = if (it.list.starValue.areDigitsOnly()) it.list.starValue.toInt() else 0
            it.list?.let { result ->
                EventBusHelper.postEvent(RoleAddEvent(TalentRoleV2(result.id, result.headImage, index, value, result.nick, 1, "")))
            }
            ToastUtils.show("提交成功!", true)
            val star = UStar()
            star.person_key = it.list.starKey
            EventBusHelper.postEvent(AddStarSuccessEvent(EnterType(12), star, 0))
            finish()
        }

        // The name, avatar key and introduction must be non-blank, and postCount must be at least
        // 5, before the apply request is sent with this screen's starKey and starValue.
        ViewClickUtils.click(findViewById<ShadowLayout>(R.id.sd_verify_commit)){
           with(commitStarApply){
               if (this != null){
                   if (!nick.isNullOrBlank() && !headImage.isNullOrBlank() && !desc.isNullOrBlank()){
                       if (postCount >=5){
                           rolePlayingInfoViewModel.commitStarApply(nick, headImage, voice, voiceTime, desc,
                               this@TalentRoleInfoActivity.starKey, this@TalentRoleInfoActivity.starValue)
                       }else{
                          // For example, with postCount 3 the request is not sent, and this tip
                          // asks for five posts.
                          tipDialog("提示","请发布${5}条以上的角色动态","好的🙋")
                       }
                   }else{
                       // Builds one line naming each blank field and joins them with 、. If the
                       // name and introduction are blank, it reads 角色名、角色个人简介.
                       var rolePlayingTipsOneLine =""
                       if (nick.isBlank())
                           rolePlayingTipsOneLine= "${rolePlayingTipsOneLine}${if(rolePlayingTipsOneLine.isNotBlank())"、角色名" else "角色名"}"
                       if (headImage.isBlank())
                           rolePlayingTipsOneLine= "${rolePlayingTipsOneLine}${if(rolePlayingTipsOneLine.isNotBlank())"、头像" else "头像"}"
                       if (desc.isBlank())
                           rolePlayingTipsOneLine= "${rolePlayingTipsOneLine}${if(rolePlayingTipsOneLine.isNotBlank())"、角色个人简介" else "角色个人简介"}"

                       tipDialog("提示","请设置\"${rolePlayingTipsOneLine}\"","好的🙋")
                   }
               }
           }
        }

        // For an existing role (non-zero starKey), its info is loaded and the voice click is wired
        // only after roleInfosResult emits. Each later emission sets the click again. New roles
        // get the same handler straight away.
        with(rolePlayingChoose){
            if (this?.list != null && this?.list!!.starKey != 0){
                this?.list?.let {
                    rolePlayingInfoViewModel.loadRoleInfo(it.starKey, it.starValue)
                }
                rolePlayingInfoViewModel.roleInfosResult.observe(this@TalentRoleInfoActivity) {
                    ViewClickUtils.click(findViewById<RelativeLayout>(R.id.rl_voice)){
                        voiceController?.let {
                            if (it.isPlaying()) {
                                it.stop()
                            }
                        }
                        // Passes the uploaded voice key so the dialog can show the current clip,
                        // or an empty path to start a fresh recording.
                        if (commitStarApply.voice.isNotBlank()){
                            showAudioDialog(commitStarApply.voice)
                        }else{
                            showAudioDialog("")
                        }
                    }
                }
            }else{
                ViewClickUtils.click(findViewById<RelativeLayout>(R.id.rl_voice)){
                    voiceController?.let {
                        if (it.isPlaying()) {
                            it.stop()
                        }
                    }
                    if (commitStarApply.voice.isNotBlank()){
                        showAudioDialog(commitStarApply.voice)
                    }else{
                        showAudioDialog("")
                    }
                }
            }
        }

        // Fires after updateRoleInfo succeeds, such as when the independent-page switch below is
        // toggled.
        rolePlayingInfoViewModel.updateRoleInfoResult.observe(this@TalentRoleInfoActivity){
            ToastUtils.show("修改成功", true)
        }

        //修改角色名
        ViewClickUtils.click(findViewById<RelativeLayout>(R.id.rl_role_name_edit)){

            // Prefilled with the name on screen. onConfirm updates both the view and
            // commitStarApply.nick, so the value submitted matches what is displayed.
            val tNoteDialog = TheaterNoteDialog("角色名", findViewById<TextView>(R.id.tv_role_name_edit)!!.text.toString(),
                12, false, this)

            tNoteDialog.setOnConfirmClickListener(object : TheaterNoteDialog.OnConfirmClickListener {
                override fun onConfirm(name: String) {

                    findViewById<TextView>(R.id.tv_role_name_edit)!!.text = name
                    commitStarApply.nick = name
                }

                override fun onKeyboardHide() {
                }

            })
            tNoteDialog.show()
        }

        //修改个人简介
        ViewClickUtils.click(findViewById<CardView>(R.id.cd_personal_info)){
            // The trimmed text on screen seeds the dialog, so reopening it shows the last
            // confirmed introduction.
            val introContent = findViewById<TextView>(R.id.tv_introduction)!!.text.toString().trim()
            if(editIntroductionDialog == null) {
                editIntroductionDialog = EditIntroductionDialog("个人简介", introContent,"输入角色的个人简介，将展示在角色扮演列表中", 50, false, this)
            } else {
                editIntroductionDialog!!.setContent(introContent)
            }
            // The listener is set again on every open, so confirming always writes to this
            // activity's view and commitStarApply.desc.
            editIntroductionDialog!!.setListener(object: EditIntroductionDialog.OnConfirmClickListener{
                override fun onConfirm(result: String) {
                    findViewById<TextView>(R.id.tv_introduction)!!.text = result
                    commitStarApply.desc = result
                }

                override fun onKeyboardHide() {
                }

            })
            editIntroductionDialog!!.show()
        }

        //独立的角色页
        findViewById<SwitchButton>(R.id.swh_independent)!!.setOnCheckedChangeListener { view, isChecked ->
            if(isChecked){
                // Visibility changes before the request is sent, and it is not reverted if
                // updateRoleInfo fails.
                findViewById<RelativeLayout>(R.id.rl_role_page)!!.visibility=View.VISIBLE
            }else{
                findViewById<RelativeLayout>(R.id.rl_role_page)!!.visibility=View.GONE
            }

            // Sends the current key and value with star_index "2" when the switch is on and "1"
            // when it is off.
            val map = HashMap<String, String>()
            map["key"] = starKey?:""
            map["value"] = starValue?:""
            map["star_index"] = if (isChecked) "2" else "1"
            rolePlayingInfoViewModel.updateRoleInfo(map)

        }
        // Preview checks the same three fields as submit but ignores postCount. Both handlers
        // build the same list of missing fields.
        ViewClickUtils.click(findViewById<ShadowLayout>(R.id.sd_sent_virtual_post)){
            with(commitStarApply){
                if (nick.isNullOrBlank() || headImage.isNullOrBlank() || desc.isNullOrBlank()){
                    var rolePlayingTipsOneLine =""
                    if (nick.isBlank())
                        rolePlayingTipsOneLine= "${rolePlayingTipsOneLine}${if(rolePlayingTipsOneLine.isNotBlank())"、角色名" else "角色名"}"
                    if (headImage.isBlank())
                        rolePlayingTipsOneLine= "${rolePlayingTipsOneLine}${if(rolePlayingTipsOneLine.isNotBlank())"、头像" else "头像"}"
                    if (desc.isBlank())
                        rolePlayingTipsOneLine= "${rolePlayingTipsOneLine}${if(rolePlayingTipsOneLine.isNotBlank())"、角色个人简介" else "角色个人简介"}"
                    tipDialog("提示","请设置\"${rolePlayingTipsOneLine}\"","好的🙋")
                }else{
                    // kind is 1 only when starKey is exactly "star_id" and 2 otherwise. A blank
                    // voiceTime becomes 0, and starValue must parse as an Int.
                    val kind = if(this@TalentRoleInfoActivity.starKey =="star_id")1 else 2
                    val time =if (commitStarApply.voiceTime.isNullOrBlank()) 0 else commitStarApply.voiceTime.toInt()
                    RoleSquareMainPageActivity.routeActivityWithInfo(this@TalentRoleInfoActivity,
                        kind, this@TalentRoleInfoActivity.starValue.toInt(), CurrentUser.getUserId(),
                        headImage, nick, desc, true,commitStarApply.voice ,time)
                }
            }
        }
    }

    /**
     * Unregisters before super.onDestroy so no EventBus delivery reaches a destroyed activity.
     */
    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun getResId(): Int {
        return R.layout.activity_role_playing_info
    }

    override fun mainLogic() {

    }

    /**
     * Only the first picked path is used. It is shown at once as a circle with disk caching off,
     * so a newly picked file is loaded fresh rather than taken from Glide's disk cache.
     */
    override fun takeImageListSuccess(pathList: List<String?>?) {
        if (!pathList.isNullOrEmpty()) {
            val path = pathList[0]
            ImageLoaderManager.withContext(this)
                    .asBitmap()
                    .setUrl(path)
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setPlaceholderResId(R.drawable.default_avatar)
                .setTransformation(GlideCircleTransform(this))
                    .into(findViewById<ImageView>(R.id.iv_avatar))
            // Uploads under IMG_ROLE_DIR plus a generated file name. headImage is set only when
            // the upload succeeds, so submitting before then still reports the avatar as missing.
            // A null path becomes "", which emits nothing and leaves headImage unchanged.
            uploadSingleFile(path ?: "", Constants.IMG_ROLE_DIR + FileNameUtil.generateImageFileName(path))
                    .subscribe(object : ResultObserver<String?>() {
                        override fun onFailure(msg: String) {
                            ToastUtils.show(msg)
                        }

                        override fun onSuccess(key: String?) {
                            commitStarApply.headImage = key ?: ""
                        }

                    })
        }

    }
    /**
     * Each published role post adds one toward the five that submitting requires.
     */
    @Subscribe
    fun verifyLimtPostCount(event:PublishCosplayEvent){
        commitStarApply.postCount+=1
        commitStarApply.postCount
    }

    /**
     * Every call sets the title, message and positive text. The negative button gets empty text
     * and false, and the confirm listener does nothing.
     */
    fun tipDialog(title:String,context:String,posiBtnTxt:String){
        tipDialog.apply {
            setTitle(title)
            setMessage(context)
            setPositiveText(posiBtnTxt,true)
            setNegativeText("",false)
            setConfirmListener {
            }
            // Inside apply, this is the TipDialog, so the fragment tag is the dialog's own class
            // name.
            show(supportFragmentManager,this.javaClass.simpleName)
        }
    }
    /**
     * Reuses the lazy audioDialog and replaces its args and callback each time, so only the latest
     * callback updates commitStarApply.
     */
    private fun showAudioDialog(path:String) {
        audioDialog.setArgs(true, path ,true , starNameIntent)
        audioDialog.setCallback(object : StaffAudioDialog.AudioCallback {
            override fun onConfirm(audioPath: String, dialogShowWithJson:Boolean) {
                // The rounded duration is read from the local file before uploading and is
                // captured for the success callback.
                val time = AppFileUtils.getMediaDurationRounded(audioPath).toInt()
                val key = Constants.VOICE_CLERK_DIR + FileNameUtil.generateAudioFileName(audioPath)
                uploadSingleFile(audioPath, key)
                        .subscribe(object : ResultObserver<String?>() {
                            override fun onFailure(msg: String) {
                                ToastUtils.show(msg)
                            }

                            override fun onSubscribe(d: Disposable) {
                                super.onSubscribe(d)
                            }

                            // voice and voiceTime change only after a successful upload, so a
                            // failed upload keeps the previous clip. An empty returned key clears
                            // the hint.
                            override fun onSuccess(key: String?) {
                                commitStarApply.voice = key ?: ""
                                commitStarApply.voiceTime= time.toString()
                                voiceHint?.text = if (key.isNullOrBlank()) "" else "$time''"

                            }

                        })
            }

            // Deleting resets the voice key, sets voiceTime to "0" and clears the hint, so later
            // submits send no voice.
            override fun onDelete(audioPath: String, dialogShowWithJson: Boolean) {
                commitStarApply.voice = ""
                commitStarApply.voiceTime = "0"
                voiceHint?.text = ""
            }

        })
        audioDialog.show(this.supportFragmentManager, TrainAudioDialog::class.java.simpleName)
    }
    /**
     * Built on first access. Its confirm callback starts an upload under VOICE_CLERK_DIR and
     * dismisses at once, without waiting for the result, and the key and time are stored only if
     * the upload succeeds.
     */
    private val rolePlayAudioFragment by lazy {
        TalentAudioFragment().apply {
            setDisplayHint(true,"录制你给角色\"${starNameIntent}\"的配音")
            confirm = { path, time, key ->
                path?.let {
                    val castingKey = Constants.VOICE_CLERK_DIR + FileNameUtil.generateAudioFileName(it)
                    uploadSingleFile(it,castingKey).subscribe(object : ResultObserver<String?>(){
                        override fun onFailure(msg: String) {
                            ToastUtils.show(msg)
                        }

                        override fun onSuccess(key: String?) {
                            commitStarApply.voice = key?:""
                            commitStarApply.voiceTime = time.toString()
                            voiceHint.text = if (key.isNullOrBlank()) "" else "$time''"
                        }
                    })

                }
                this.dismiss()
            }
            // Deleting resets voice and voiceTime to the same empty state as onDelete in
            // showAudioDialog.
            delete = { path, time, key ->
                commitStarApply.voice = ""
                commitStarApply.voiceTime = "0"
            }
        }
    }

    /**
     * Turns the uploader's callback into an Observable. Nothing uploads until someone subscribes,
     * and every call to subscribe starts its own upload.
     */
    private fun uploadSingleFile(path: String, key: String): Observable<String> {
        return Observable.create { emitter ->
            if (path.isEmpty()) {
                // An empty path completes with no value, so callers' onSuccess receives nothing
                // and their stored keys stay unchanged.
                emitter.onComplete()
                return@create
            }
            QiniuUploader.getInstance().uploadFile(path, key, object : QiniuUploader.ResultCallback {
                override fun fail(msg: String) {
                    emitter.onError(Throwable(msg))
                }

                // Emits the storage key and then completes, so each subscriber gets at most one
                // value.
                override fun succeed(key: String) {
                    emitter.onNext(key)
                    emitter.onComplete()
                }
            })
        }
    }
}
