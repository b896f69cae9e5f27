/*
 * Edits an emoticon artist's profile: introduction, artist name, applicant name, Weibo URL and
 * avatar. A bean arrives through the intent extra, and a copy of it is kept as the last-saved
 * snapshot. Text watchers write each field back into the current bean, and commit validates it
 * before handing it to the view model. The view model's emojiManagerSaveData result reaches
 * onSaveResult, which refreshes the snapshot. The back button and the back key compare the
 * snapshot with the current bean through equals and ask before leaving when they differ.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.InputLengthFilter
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import androidx.core.widget.doAfterTextChanged
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.emoticon.bean.EmojiManagerEditBean
import com.ralteto.mobile.hhjz.ui.emoticon.bean.FlashLibClass
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import java.util.regex.Pattern

class EmoticonManagerAboutEditActivity : BaseActivity() {


    /**
     * Bean being edited. It stays null when no extra was passed, until a watcher, the commit
     * button or an avatar upload creates an empty one.
     */
    private var emojiManagerEditBean: EmojiManagerEditBean? = null
    /**
     * Snapshot of the last state known to be saved. It is replaced only in initView and after a
     * successful save.
     */
    private var lastEmojiManagerEditBean:  EmojiManagerEditBean? = null
    /**
     * Created on the first `.value` access, which happens in initView when the LiveData observer
     * is registered.
     */
    private val  emoticonManagerAboutEditViewModelLazy = lazy {ViewModelProvider(this).get(EmoticonManagerAboutEditViewModel::class.java)}
    override fun getResId(): Int {
        return R.layout.fragment_manager_info_edit
    }

    override fun mainLogic() {
    }

    /**
     * Returns true once the update has been posted, not once it has been saved. The save outcome
     * arrives later through emojiManagerSaveData.
     */
    private fun commit():Boolean{
        KeyboardUtils.hideKeyboard(this)
        val reg =
            "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$"
        val pattern: Pattern = Pattern.compile(reg)
        return emojiManagerEditBean?.run {
            // The checks run in the order applicant, artist, Weibo, and the first failing one
            // shows its toast and stops. Values made only of whitespace count as empty because of
            // the trim.
            if (this.applyName?.trim().isNullOrEmpty()){
                ToastUtils.show(getString(R.string.applicants_name) + "未填写！")
                return  false
            }
            if (this.artistName?.trim().isNullOrEmpty()){
                ToastUtils.show(getString(R.string.artist_name) + "未填写！")
                return false
            }
            if (this.weibo?.trim().isNullOrEmpty()){
                ToastUtils.show(getString(R.string.weibo_address) + "未填写！")
                return false
            }

            if (!pattern.matcher(this.weibo!!).matches()){
                ToastUtils.show(getString(R.string.weibo_address) + "格式不正确！")
                return false
            }

            emoticonManagerAboutEditViewModelLazy.value.postArtistUpdateInfo(NeedAlert,this)
            return true
        }?:run {
            ToastUtils.show("提交为空！")
            return false
        }
    }
    /**
     * Registered only on the Weibo field, which makes the cast hold.
     */
    private fun onArtistWeiboFocusChanged(v: View?, hasFocus: Boolean) {
        handleUrlPrefixFocus(v as AppCompatEditText, hasFocus)
    }
        /**
         * 处理URL前缀的焦点变化
         * @param editText 目标EditText
         * @param hasFocus 焦点状态
         */

        private fun handleUrlPrefixFocus(editText: AppCompatEditText, hasFocus: Boolean) {
            // Focusing an empty field pre-fills the scheme, and leaving it with only the scheme
            // clears it. Both setText calls also fire the Weibo watcher, so bean.weibo follows
            // along.
            if (hasFocus) {
                val currentText = editText.text
                if ( currentText.isNullOrEmpty() ) {
                    editText.setText("https://")
                }
            } else {
                if ( editText.text.toString() == "https://") {
                    editText.setText("")
                }
            }
        }
    private fun onNavBackClick(view: View) {
        // If the bean or snapshot has changed since the last save, confirmation is required before
        // finish.
        if (lastEmojiManagerEditBean != emojiManagerEditBean){
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("编辑还未保存，是否直接退出？")
            tipDialog.setPositiveText("确定", true)
            tipDialog.setNegativeText("取消", true)
            tipDialog.setConfirmListener{onExitConfirmed(it)}
            tipDialog.show(supportFragmentManager, "createWithdrawOrderDialog")

        }else{
            finish()
        }
    }
    private fun onExitConfirmed(it: String) {
        finish()
    }
    /**
     * The result can arrive after the screen has started closing, so toasts and state updates are
     * skipped then. On success the snapshot is refreshed so leaving no longer prompts, and
     * FlashLibClass(0) is broadcast on the event bus.
     */
    private fun onSaveResult(isSuccess: Boolean) {
        if (!isFinishing && !isDestroyed) {
            if (isSuccess) {
                lastEmojiManagerEditBean = emojiManagerEditBean?.copy()

                EventBusHelper.postEvent(FlashLibClass(0))
                ToastUtils.showResult("保存成功！")
            } else {
               ToastUtils.showResult("保存失败！")
            }
        }
    }

    /**
     * 处理键盘事件
     */
    private fun handleKeyExit(){
        // Same confirmation as the navigation back button, reached from onKeyDown.
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("编辑还未保存，是否直接退出？")
        tipDialog.setPositiveText("确定", true)
        tipDialog.setNegativeText("取消", true)
        tipDialog.setConfirmListener{onKeyExitConfirmed(it)}
        tipDialog.show(supportFragmentManager, "createWithdrawOrderDialog")

    }
    private fun onKeyExitConfirmed(it: String) {
        finish()
    }

    /**
     * The upload callbacks may fire after the activity is destroyed, so each re-checks
     * isDestroyed.
     */
    protected fun uploadAvatar(uri: String?) {
        if (isDestroyed) return
        if (TextUtils.isEmpty(uri)) return
        QiniuUploader.getInstance().uploadFile(
            uri, Constants.AVATAR_DIR + FileNameUtil.generateImageFileName(
                uri
            ), object : QiniuUploader.ResultCallback {
                override fun fail(msg: String) {
                    if (isDestroyed) return
                    ToastUtils.showError("头像上传失败")
                }

                // Success stores the remote URL and posts the bean at once, without commit's field
                // validation. The image shown comes from the local uri with disk caching off.
                override fun succeed(imgUrl: String) {
                    if (isDestroyed) return
                    if (emojiManagerEditBean == null){
                        emojiManagerEditBean = EmojiManagerEditBean()
                    }
                    emojiManagerEditBean?.artistHeadImg = imgUrl
                    emoticonManagerAboutEditViewModelLazy.value.postArtistUpdateInfo(NeedAlert,emojiManagerEditBean!!)
                    ImageLoaderManager.withContext(this@EmoticonManagerAboutEditActivity)
                        .loadUrl(uri)
                        .setDontTransform(false)
                        .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                        .setErrorResId(R.drawable.default_avatar)
                        .into(findViewById<RoundedImageView>(R.id.iv_avatar))

                }
            })

    }
    override fun initView() {
        // `is EmojiManagerEditBean?` also holds for null, so a missing extra leaves both bean and
        // snapshot null. An extra of another type leaves them untouched.
        val serializableExtra = intent.getSerializableExtra(EMOJIMANAGEREDITBEAN)
        if (serializableExtra is EmojiManagerEditBean?) {
            emojiManagerEditBean = serializableExtra
            lastEmojiManagerEditBean =  serializableExtra?.copy()
        }

        // Fields are filled here, before setTextWatchers attaches its watchers, so this initial
        // setText does not write back into the bean.
        findViewById<AppCompatEditText>(R.id.et_artist_introduction_content).apply {
            setText(emojiManagerEditBean?.desc)
        }
        findViewById<AppCompatEditText>(R.id.et_artist_name).apply {
            setText(emojiManagerEditBean?.artistName)
            // Passes 12 * 2 = 24 to the filter, while its message names 12 characters.
            filters = arrayOf(
                InputLengthFilter(
                    this@EmoticonManagerAboutEditActivity, 12 * 2,
                    true, "已达到最大字数12个"
                )
            )
        }
        findViewById<AppCompatEditText>(R.id.et_artist_applicants_content).apply {
            setText(emojiManagerEditBean?.applyName)
            filters = arrayOf(
                InputLengthFilter(
                    this@EmoticonManagerAboutEditActivity, 12 * 2,
                    true, "已达到最大字数12个"
                )
            )
        }
        findViewById<AppCompatEditText>(R.id.et_artist_weibo_content).apply {
            setText(emojiManagerEditBean?.weibo)
        }



        ImageLoaderManager.withContext(this)
            .asBitmap()
            .setUrl(emojiManagerEditBean?.artistHeadImg)
            .setErrorResId(R.drawable.place_holder_list)
            .into(findViewById<RoundedImageView>(R.id.iv_avatar))

        // Request code 30000 must match the check in onActivityResult.
        findViewById<RoundedImageView>(R.id.iv_avatar).click {
            AlbumActivity.openAlbum(
            this, OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1)
                .isShowSelectableMark(false)
                .clickReturnMode(true)
                .submitButtonVisible(false)
                .cropOptions(AlbumActivity.defaultCropOption)
                .build(), 30000
        )
        }
        // Watchers are attached only after every field has been filled above. setEditTextFilters
        // replaces the introduction field's filter array.
        setEditTextFilters()
        setTextWatchers()
        setClickListeners()
        observeEmoticonManagerAboutEditViewModel()







    }

    private fun observeEmoticonManagerAboutEditViewModel() {
        emoticonManagerAboutEditViewModelLazy.value.emojiManagerSaveData.observe(this){
            onSaveResult(it)
        }
    }

    /**
     * Limit value MAXTXTLEN * 2 = 280, with a message naming 140 characters.
     */
    private fun setEditTextFilters() {

        findViewById<AppCompatEditText>(R.id.et_artist_introduction_content).apply {
            filters = arrayOf(
                InputLengthFilter(
                    this@EmoticonManagerAboutEditActivity, MAXTXTLEN * 2,
                    true, "已达到最大字数${MAXTXTLEN}个"
                )
            )
        }
    }
    private fun setTextWatchers() {
        findViewById<AppCompatEditText>(R.id.et_artist_introduction_content).apply {
            // Each watcher creates the bean on demand, so typing into a screen opened without a
            // bean still produces one to submit.
            doAfterTextChanged {
                val inputLength = this.length()
                if (emojiManagerEditBean == null){
                    emojiManagerEditBean = EmojiManagerEditBean()
                }
                emojiManagerEditBean?.desc = findViewById<AppCompatEditText>(R.id.et_artist_introduction_content).text.toString()
            }
        }

        findViewById<AppCompatEditText>(R.id.et_artist_name).apply {
            doAfterTextChanged {
                if (emojiManagerEditBean == null){
                    emojiManagerEditBean = EmojiManagerEditBean()
                }
                emojiManagerEditBean?.artistName = findViewById<AppCompatEditText>(R.id.et_artist_name).text.toString()
            }
        }

        findViewById<AppCompatEditText>(R.id.et_artist_applicants_content).apply {
            doAfterTextChanged {
                if (emojiManagerEditBean == null){
                    emojiManagerEditBean = EmojiManagerEditBean()
                }
                emojiManagerEditBean?.applyName = findViewById<AppCompatEditText>(R.id.et_artist_applicants_content).text.toString()
            }
        }

        findViewById<AppCompatEditText>(R.id.et_artist_weibo_content).apply {
            setOnFocusChangeListener { v, hasFocus ->
                onArtistWeiboFocusChanged(v, hasFocus)
            }
            doAfterTextChanged {
                if (emojiManagerEditBean == null){
                    emojiManagerEditBean = EmojiManagerEditBean()
                }
                emojiManagerEditBean?.weibo = findViewById<AppCompatEditText>(R.id.et_artist_weibo_content).text.toString()
            }
        }

        // Guarantees a non-null bean so commit reports the specific missing field.
        findViewById<AppCompatTextView>(R.id.tv_commit).click {
            if (emojiManagerEditBean == null){
                emojiManagerEditBean = EmojiManagerEditBean()
            }
            commit()
        }
    }

    private fun setClickListeners() {
        // backView is nullable, so no listener is set when it is absent.
        backView?.setOnClickListener {onNavBackClick(it)  }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for the avatar picker's request code are handled, and only the
        // first returned path is used. handleImage delivers the prepared image to uploadAvatar and
        // registers its disposable with the activity.
        if (resultCode == RESULT_OK && requestCode == 30000 && data != null) {
            var path: List<String>? = AlbumResultHelper.parseResult(data)
            if (path.isNullOrEmpty()){
                return
            }
            AlbumResultHelper.handleImage(this, path[0], {
                uploadAvatar(it)},
                { this.addDisposable(it) })
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With unsaved changes the back key opens the dialog and does not call super, so finishing
        // is left to the dialog's confirm action.
        if (keyCode == KeyEvent.KEYCODE_BACK && lastEmojiManagerEditBean != emojiManagerEditBean) {
            handleKeyExit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object{
        /**
         * NoAlert and NeedAlert are the flag values for postArtistUpdateInfo, and this screen
         * passes NeedAlert.
         */
        val NoAlert = 0
        val NeedAlert = 1
        val MAXTXTLEN = 140
        /**
         * Extra key shared by startActivity and initView.
         */
        val EMOJIMANAGEREDITBEAN  = "EmojiManagerEditBean"
        /**
         * The bean may be null, and initView then starts with no bean and no snapshot.
         */
        fun startActivity(context: Context, emojiManagerEditBean: EmojiManagerEditBean?) {
            var intent = Intent(context,EmoticonManagerAboutEditActivity::class.java)
            intent.putExtra(EMOJIMANAGEREDITBEAN, emojiManagerEditBean)
            context.startActivity(intent)
        }
    }



}
