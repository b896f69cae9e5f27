/*
 * Shows the user's talent verification entries, records and uploads voice samples for them, and
 * handles price and delete actions. CafeViewModel requests the data, and LiveData observers in
 * mainLogic write the results into the adapter's list and refresh rows. Row taps come back through
 * the TalentVerifyListener overrides, which play clips through one shared VoiceController, open
 * TalentAudioFragment to record, or open a reused TipDialog. A confirmed recording is uploaded to
 * Qiniu, and the returned key is sent to the view model. The entry with orderId 10 carries the
 * rolePlays list, which both the role observers and the EventBus handlers change in place.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.event.StaffInfoEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlay
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayInfo
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.bean.TalentInfo
import com.ralteto.mobile.hhjz.ui.mine.dialog.StaffPriceSettingDialog
import com.ralteto.mobile.hhjz.ui.mine.dialog.TalentGamesCheckDialog
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_talent_verify.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

class TalentVerifyActivityDrop : BaseActivity(), TalentVerifyAdapter.TalentVerifyListener {

    /**
     * Created lazily with this activity as owner, so the observers in mainLogic and the upload
     * callbacks all use the same instance.
     */
    private val cafeViewModel by lazy {
        ViewModelProvider(this)[CafeViewModel::class.java]
    }
    /**
     * Recording dialog for ordinary talents. On confirm, the recorded file is uploaded and the key
     * is sent with the row's orderId as order_id/voice to putTalentVerify. An upload error is only
     * printed and leaves the dialog open. The play callback stops the activity's player so two
     * clips never sound at once.
     */
    private val talentAudioFragment by lazy {
        TalentAudioFragment().also { fragment ->
            fragment.setConfirm { path, orderId ->
                uploadSingleFile(path).subscribe({ key ->
                    val map = HashMap<String, String>()
                    map["order_id"] = orderId.toString()
                    map["voice"] = key
                    cafeViewModel.putTalentVerify(map)
                    fragment.dismiss()
                }, { e ->
                    e.printStackTrace()
                })
            }
            fragment.setDelete { _, _ ->
            }
            fragment.setPlay { _, _ ->
                if (voiceController?.isPlaying == true) {
                    voiceController?.stop()
                }
            }
        }
    }
    /**
     * Same dialog type for role plays: mid holds the role id, which goes out under the "order_id"
     * key to postRoleVerify. Delete posts a removal for that role id.
     */
    private val rolePlayAudioFragment by lazy {
        TalentAudioFragment().also { fragment ->
            fragment.setConfirm { path, roleId ->
                uploadSingleFile(path).subscribe({ key ->
                    val map = HashMap<String, String>()
                    map["order_id"] = roleId.toString()
                    map["voice"] = key
                    cafeViewModel.postRoleVerify(map)
                    fragment.dismiss()
                }, { e ->
                    e.printStackTrace()
                })
            }
            fragment.setDelete { _, roleId ->
                cafeViewModel.postRoleVerifyDelete(roleId)
            }
        }
    }

    val dataList: ArrayList<TalentInfo> = ArrayList()
    val adapter: TalentVerifyAdapter = TalentVerifyAdapter()
    /**
     * Created on first playback in startAudio. Every click handler stops it before playing another
     * clip or opening a dialog.
     */
    private var voiceController: VoiceController? = null
    /**
     * Together with lastPlayPath, identifies the clip played last, so a click can tell a new clip
     * from a replay. A value of -1 and an empty path mean nothing has played yet.
     */
    var lastPlayOrderId = -1
    var lastPlayPath: String = ""
    var voiceTime = 0
    var toastHint: String = ""

    companion object {
        /**
         * Opens TalentVerifyActivity with a plain intent and no extras.
         */
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, TalentVerifyActivity::class.java))
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_talent_verify
    }

    override fun initView() {
        // Must run before any StaffInfoEvent or RolePlay is posted, or the handlers below miss it.
        // It is paired with unregister in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        tv_title.text = "才艺认证与价格设置"
        // Placeholder listener. mainLogic replaces it once data arrives and the H5 link is known.
        iv_question_mark_h5.click {
        }
    }

    override fun mainLogic() {
        // The request is issued before observing. LiveData hands its latest value to the observer
        // once it is attached, so the result is not lost.
        cafeViewModel.requestTalentVerify()
        cafeViewModel.talentVerify.observe(this, { data ->
            dataList.clear()
            dataList.addAll(data.lists)
            // Each delivery of talentVerify data also triggers a fresh role-play list request.
            cafeViewModel.requestRolePlayList()
            toastHint = data.text
            adapter.setListener(this)
            tv_title.text = data.title

            iv_question_mark_h5.click {
                val url = data.ordersH5
                val intent = Intent(this, BrowserActivity::class.java)
                intent.putExtra(BrowserActivity.URL_KEY, url)
                startActivity(intent)
            }
        })
        // Finds the changed role by id in entry 10 and copies voice, voiceTime and status into it
        // in place. It then refreshes only that row, passing the role's index in the payload. If
        // no id matches, position stays -1. A blank voice means the recording was removed, so a
        // deletion toast is shown.
        cafeViewModel.talentRoleAdd.observe(this, { data ->
            val talentInfo = adapter.data.find { it.orderId == 10 }
            talentInfo?.rolePlays?.let { rolePlays ->
                var position = -1
                rolePlays.forEachIndexed { index, rolePlayInfo ->
                    if (rolePlayInfo.id == data.list.id) {
                        rolePlayInfo.voice = data.list.voice
                        rolePlayInfo.voiceTime = data.list.voiceTime
                        rolePlayInfo.status = data.list.status
                        position = index
                    }
                }
                // The adapter position is headerLayoutCount plus the entry's index in data; for
                // example, one header and entry 10 at index 2 gives position 3.
                adapter.notifyItemChanged(adapter.headerLayoutCount + adapter.data.indexOf(adapter.data.find { it.orderId == 10 }), arrayOf(TalentVerifyAdapter.ViewPayload.payloadRoleUpdate(), position))
                if (data.list.voice.isBlank()) {
                    ToastUtils.show("删除成功")
                }
            }
        })
        // Removes every role whose id equals the deleted id. Each removal shifts later items left,
        // so the read index is i minus the count removed so far. For ids [5,7,7] with 7 deleted:
        // i=0 keeps 5; i=1 removes index 1; i=2 reads index 1 again and removes the second 7.
        cafeViewModel.talentRoleDelete.observe(this, { data ->
            val talentInfo = adapter.data.find { it.orderId == 10 }
            val rolePlayInfos = talentInfo?.rolePlays
            rolePlayInfos?.let { rolePlays ->
                val size = rolePlays.size
                var actualPosition = 0
                for (i in 0 until size) {
                    val position = i - actualPosition
                    val rolePlayInfo = rolePlays[position]
                    if (data == rolePlayInfo.id) {
                        rolePlays.remove(rolePlays[position])
                        actualPosition++
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
        // Replaces the whole entry whose orderId matches the edited one. An unknown orderId is
        // ignored.
        cafeViewModel.talentVerifyEdit.observe(this, { success ->
            val index = adapter.data.indexOfFirst { it.orderId == success.orderId }
            if (index != -1) {
                adapter.data[index] = success
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * The orderId 10 row opens role search instead of audio. Other rows play their clip when the
     * path is non-blank, or open the recording dialog when it is blank.
     */
    override fun voiceOnClick(orderId: Int, idx: Int, voiceState: Int, voicePath: String, ivVoice: ImageView?, txt: String) {
        if (orderId == 10) {
            SearchRolesActivity.startActivity(this, EnterType(1), 0, "const::friend", true)
        } else {
            if (voicePath.isNotBlank()) {
                // States 2 and 3 use startAudio's default white drawables. State 1 and any other
                // value use the black ones. In every state, a different orderId or path first
                // stops the current clip and records the new one as last played. A repeat click
                // just calls startAudio again.
                if (voiceState == 1) {
                    if (lastPlayOrderId != orderId || lastPlayPath != voicePath) {
                        if (voiceController?.isPlaying == true) {
                            voiceController?.stop()
                        }
                        lastPlayOrderId = orderId
                        lastPlayPath = voicePath
                        startAudio(orderId, ivVoice, voicePath, R.drawable.voice_anim_black, R.drawable.voice_black_3)
                    } else {
                        startAudio(orderId, ivVoice, voicePath, R.drawable.voice_anim_black, R.drawable.voice_black_3)
                    }
                } else if (voiceState == 2) {
                    if (lastPlayOrderId != orderId || lastPlayPath != voicePath) {
                        if (voiceController?.isPlaying == true) {
                            voiceController?.stop()
                        }
                        lastPlayOrderId = orderId
                        lastPlayPath = voicePath
                        startAudio(orderId, ivVoice, voicePath)
                    } else {
                        startAudio(orderId, ivVoice, voicePath)
                    }
                } else if (voiceState == 3) {
                    if (lastPlayOrderId != orderId || lastPlayPath != voicePath) {
                        if (voiceController?.isPlaying == true) {
                            voiceController?.stop()
                        }
                        lastPlayOrderId = orderId
                        lastPlayPath = voicePath
                        startAudio(orderId, ivVoice, voicePath)
                    } else {
                        startAudio(orderId, ivVoice, voicePath)
                    }
                } else {
                    if (lastPlayOrderId != orderId || lastPlayPath != voicePath) {
                        if (voiceController?.isPlaying == true) {
                            voiceController?.stop()
                        }
                        lastPlayOrderId = orderId
                        lastPlayPath = voicePath
                        startAudio(orderId, ivVoice, voicePath, R.drawable.voice_anim_black, R.drawable.voice_black_3)
                    } else {
                        startAudio(orderId, ivVoice, voicePath, R.drawable.voice_anim_black, R.drawable.voice_black_3)
                    }
                }
            } else {
                // No clip is recorded yet, so the dialog opens in recording mode with an empty
                // path and this row's orderId as mid.
                if (voiceController?.isPlaying == true) {
                    voiceController?.stop()
                }
                talentAudioFragment.isDemoMode = false
                talentAudioFragment.setAudioPath(voicePath)
                talentAudioFragment.mid = orderId
                talentAudioFragment.show(supportFragmentManager, "talentAudioFragment")
            }
        }
    }

    /**
     * Returns early if the icon or the content is missing. The callback is replaced on every call,
     * so only the most recently clicked icon animates. onReady starts the frame animation, and
     * every end path (error, finish, pause, stop) puts the static wave drawable back.
     */
    private fun startAudio(
        userId: Int,
        ivVoice: ImageView?,
        content: String?,
        voice_anim: Int = R.drawable.voice_anim_white,
        wave: Int = R.drawable.voice_white_3
    ) {
        try {
            if (ivVoice == null || content == null || TextUtils.isEmpty(content)) {
                return
            }

            if (voiceController == null) {
                voiceController = VoiceController(this)
            }
            // The same drawable instance is captured by both start and stop, so the one that was
            // started is the one stopped.
            val animationDrawable = resources.getDrawable(voice_anim) as AnimationDrawable
            voiceController?.setCallback(object : VoiceController.VoiceCallback {
                override fun onProgress(leftTime: Int, duration: Int) {

                }

                override fun onReady() {
                    startVoiceAnim(ivVoice, animationDrawable)
                }

                override fun onError(message: String) {
                    stopVoiceAnim(animationDrawable, ivVoice, wave)
                }

                override fun onFinish() {
                    stopVoiceAnim(animationDrawable, ivVoice, wave)
                }

                override fun onPause() {
                    stopVoiceAnim(animationDrawable, ivVoice, wave)
                }

                override fun onStop() {
                    stopVoiceAnim(animationDrawable, ivVoice, wave)
                }
            })
            voiceController?.playUrl(userId, content)
        } catch (e: JSONException) {
            Log.e("#######", "voice $e ")
            e.printStackTrace()
        }
    }

    /**
     * Puts the animation on the icon and starts it only if it is not already running, so repeated
     * onReady calls do not restart it.
     */
    private fun startVoiceAnim(imageView: ImageView?, animationDrawable: AnimationDrawable?) {
        if (imageView != null) {
            imageView.setImageDrawable(animationDrawable)
        }
        if (animationDrawable != null && !animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    /**
     * Stops the animation if running, then swaps in the still image given as wave.
     */
    private fun stopVoiceAnim(animationDrawable: AnimationDrawable?, imageView: ImageView?, wave: Int = R.drawable.voice_white_3) {
        if (animationDrawable != null && animationDrawable.isRunning) {
            animationDrawable.stop()
        }
        if (imageView != null) {
            imageView.setImageResource(wave)
        }
    }

    /**
     * Demo mode plays the sample at demoPath. The hint wraps the talent title in quotes.
     */
    override fun voiceDemoOnClick(demoPath: String, title: String) {
        if (voiceController?.isPlaying == true) {
            voiceController?.stop()
        }
        talentAudioFragment.setAudioPath(demoPath)
        talentAudioFragment.isDemoMode = true
        talentAudioFragment.setTxtHint("点击播放\"" + title + "\"才艺认证语音示例")
        talentAudioFragment.show(supportFragmentManager, "talentAudioFragment")
    }

    private var tipCollectDialog: TipDialog? = null

    /**
     * The single TipDialog is reused by every prompt, so each caller resets the title, message and
     * both buttons before showing it. Here the negative text is empty and the confirm listener
     * does nothing.
     */
    override fun ivQuestionOnClick(msg: String) {
        if (tipCollectDialog == null) {
            tipCollectDialog = TipDialog()
        }
        tipCollectDialog!!.setTitle("提示")
        tipCollectDialog!!.setMessage(msg)
        tipCollectDialog!!.setPositiveText("好的🙋‍♂️", true)
        tipCollectDialog!!.setNegativeText("", false)
        tipCollectDialog!!.show(supportFragmentManager, "tipCollectDialogjava")

        tipCollectDialog!!.setConfirmListener {

        }
    }

    /**
     * A price can be set only when isAvai is true. Otherwise a tip says what to verify first: a
     * role for entry 10, or a voice sample for any other entry.
     */
    override fun priceOnClick(orderId: Int, isAvai: Boolean, price: String) {
        if (isAvai) {
            StaffPriceSettingDialog(orderId).show(supportFragmentManager, StaffPriceSettingDialog::class.java.name)
        } else {
            if (tipCollectDialog == null) {
                tipCollectDialog = TipDialog()
            }
            tipCollectDialog!!.setTitle("提示")
            if (orderId == 10) {
                tipCollectDialog!!.setMessage("请先添加角色认证哦，认证通过后才可以设置价格")
            } else {
                tipCollectDialog!!.setMessage("请先提交语音认证哦，认证通过后才可以设置价格")
            }
            tipCollectDialog!!.setPositiveText("好的🙋‍♂️", true)
            tipCollectDialog!!.setNegativeText("", false)
            tipCollectDialog!!.show(supportFragmentManager, "tipCollectDialogjava")

            tipCollectDialog!!.setConfirmListener {

            }
        }
    }

    /**
     * On confirm, sends order_id with action "1" through putTalentVerify. A dismiss does nothing.
     */
    override fun vCloseOnClick(orderId: Int) {
        if (tipCollectDialog == null) {
            tipCollectDialog = TipDialog()
        }
        tipCollectDialog!!.setTitle("确认删除")
        tipCollectDialog!!.setPositiveText("确认", true)
        tipCollectDialog!!.setNegativeText("取消", true)
        tipCollectDialog!!.setMessage("确定要删除吗？")
        tipCollectDialog!!.show(supportFragmentManager, "tipCollectDialogjava")

        tipCollectDialog!!.setConfirmListener {
            val map = HashMap<String, String>()
            map["order_id"] = orderId.toString()
            map["action"] = "1"
            cafeViewModel.putTalentVerify(map)
        }
        tipCollectDialog!!.setDismissListener {
        }
    }

    override fun checkGames() {
        val talentGamesCheckDialog = TalentGamesCheckDialog()
        talentGamesCheckDialog.show(supportFragmentManager, TalentGamesCheckDialog::class.java.name)
    }

    /**
     * Counts the approved roles (status 2) in entry 10. If exactly one is approved and it is the
     * role being deleted, the prompt warns that the role-play talent will be taken down. For
     * example, with statuses [2,1] and sid equal to the first role's id, the warning appears.
     */
    override fun deleteRoleVoice(sid: Int) {
        if (tipCollectDialog == null) {
            tipCollectDialog = TipDialog()
        }
        tipCollectDialog!!.setTitle("确认删除")
        tipCollectDialog!!.setPositiveText("确认", true)
        tipCollectDialog!!.setNegativeText("取消", true)
        val list = adapter.data.find { it.orderId == 10 }?.rolePlays?.filter { it.status == 2 }
        // The elvis operator binds tighter than ==, so this reads (size ?: 0) == 1, and a missing
        // list counts as 0.
        if (list?.size ?: 0 == 1) {
            val rolePlayInfo = list?.getOrNull(0)
            val isLastClerk = list != null && rolePlayInfo != null && sid == rolePlayInfo.id
            if (isLastClerk) {
                tipCollectDialog!!.setMessage("这是你最后一个认证通过的角色，删除后你的才艺\"角色扮演\"将下架，确定要删除吗？")
            } else {
                tipCollectDialog!!.setMessage("确定要删除吗？")
            }
        } else {
            tipCollectDialog!!.setMessage("确定要删除吗？")
        }
        tipCollectDialog!!.show(supportFragmentManager, "tipCollectDialogjava")

        tipCollectDialog!!.setConfirmListener {
            cafeViewModel.postRoleVerifyDelete(sid)
        }
        tipCollectDialog!!.setDismissListener {
        }
    }

    /**
     * Both branches open the role dialog with the role id as mid. A blank voice passes an empty
     * path, so the dialog starts with nothing to play.
     */
    override fun addOrPlayVoice(rolePlayInfo: RolePlayInfo, ivWave: AppCompatImageView) {
        if (voiceController?.isPlaying == true) {
            voiceController?.stop()
        }
        if (rolePlayInfo.voice.isNotBlank()) {
            rolePlayAudioFragment.isDemoMode = false
            rolePlayAudioFragment.setAudioPath(rolePlayInfo.voice)
            rolePlayAudioFragment.mid = rolePlayInfo.id
            rolePlayAudioFragment.show(supportFragmentManager, "talentAudioFragment")
        } else {
            rolePlayAudioFragment.isDemoMode = false
            rolePlayAudioFragment.setAudioPath("")
            rolePlayAudioFragment.mid = rolePlayInfo.id
            rolePlayAudioFragment.show(supportFragmentManager, "talentAudioFragment")
        }
    }

    //上传语音文件 返回上传后的文件key
    private fun uploadSingleFile(path: String): Observable<String> {
        // The target name is built from the voice directory plus a generated file name. An empty
        // path completes without emitting, so the subscribers' success blocks never run and
        // nothing is submitted. Success emits the key and then completes, and a failure becomes
        // onError carrying the uploader's message.
        return Observable.create { emitter ->
            val rename = "${Constants.VOICE_CLERK_DIR}${FileNameUtil.generateAudioFileName(path)}"
            if (path.isEmpty()) {
                emitter.onComplete()
                return@create
            }
            QiniuUploader.getInstance().uploadFile(path, rename, object : QiniuUploader.ResultCallback {
                override fun fail(msg: String) {
                    emitter.onError(Throwable(msg))
                }

                override fun succeed(key: String) {
                    emitter.onNext(key)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * Runs on the main thread. It appends the new role to entry 10 of dataList, not adapter.data,
     * then refreshes the first item after the headers with the role-add payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTalentRoleAdd(event: RolePlay) {
        val rolePlayInfo = event.list
        val talentInfo = dataList.find { it.orderId == 10 }
        talentInfo?.rolePlays?.add(rolePlayInfo)
        adapter.notifyItemChanged(adapter.headerLayoutCount + 0, arrayOf(TalentVerifyAdapter.ViewPayload.payloadRoleAdd()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTalent(event: StaffInfoEvent) {
        // Type 11 updates the text of the orderId 11 entry. A deposit-price event updates the
        // price of the entry whose orderId the event names.
        if (event.type == 11) {
            val talentInfo = adapter.data.find { it.orderId == 11 }
            talentInfo?.text = event.value
            adapter.notifyDataSetChanged()
        } else if (event.type == StaffInfoEvent.Type.depositPrice()) {
            val talentInfo = adapter.data.find { it.orderId == event.orderId }
            talentInfo?.price = event.value
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the activity while it is being
        // destroyed.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused when the screen loses focus and fully stopped in onStop, once the
        // screen is no longer visible.
        voiceController?.pause()
    }

    override fun onStop() {
        super.onStop()
        voiceController?.stop()
    }
}
