/*
 * Drives the screen for composing an image post: it creates a new post, resumes a saved local
 * draft, or edits an already published post, chosen by the action type read from the launching
 * Intent. The photo grid, the tag group and the rich text input hold the working state; saveLocal
 * copies that state into the draft entity and the draft repository after each change, but only for
 * the two draft-backed modes. exitPublish compares the current state with the starting content to
 * decide whether to finish at once or ask first. submit uploads photos through the presenter and
 * then publishes or modifies, and the presenter reports back through the postImages and postModify
 * callbacks.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.util.Log
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.publish.draft.DraftHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.Img
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishImageData
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.presenter.PublishPresenter
import com.ralteto.mobile.hhjz.ui.publish.widget.NinePhotoView
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.dialog.TwoOptionSelectorDialog
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.utils.click.click
import kotlinx.android.synthetic.main.activity_publish_image.*

class PublishImageActivity : PublishActivity() {


    // Read from the launch Intent and only passed on to presenter.publish; startNew is the only
    // starter here that sets it.
    private var navigationToFriendCircle = false

    // Limit used both by the input length filter and as the denominator of the on-screen counter.
    private val maxCount = 140

    override fun getLayoutId2(): Int = R.layout.activity_publish_image

    override fun initListener2() {
        // Defaults to 0, so an Intent without the extra is treated as a new post.
        actionType = intent.getIntExtra("intent_action_type", 0)
        navigationToFriendCircle = intent.getBooleanExtra("navigation_to_friend_circle", false)
        // 0: new post, 1: saved draft, 2: editing a published post
        when (actionType) {
            0 -> {
                tag = intent.getStringExtra("intent_tag") ?: ""
                draftId = intent.getStringExtra("intent_draft_id") ?: ""
                // startNew always passes DraftHelper's default image draft id, so a second new
                // post finds the draft left by an earlier one and resumes it instead of opening
                // the camera.
                draftEntity = HelperRegistry.getPublishDraftRepository().findByDraftId(draftId)
                if (draftEntity == null) {
                    // isFromHome makes cancelling the album close the whole screen, because a fresh
                    // post has no content yet.
                    isFromHome = true
                    draftEntity = PublishDraftEntity.generateMixEntity(draftId)
                    // Starts capture straight away because a new post has no photos yet;
                    // onAlbumCancelled relies on isFromHome being set just before.
                    launchCameraCapture()
                    publishTagGroup.addTag(tag)
                } else {
                    isFromHome = false
                    initByDraftEntity()
                }
            }
            1 -> {
                draftId = intent.getStringExtra("intent_draft_id") ?: ""
                // No null fallback here: if the id is not found, initByDraftEntity returns early
                // and saveLocal has no entity to write into.
                draftEntity = HelperRegistry.getPublishDraftRepository().findByDraftId(draftId)
                initByDraftEntity()
            }
            2 -> {
                postId = intent.getStringExtra("intent_post_id") ?: ""
                // The cast allows null, in which case initByContentEntity returns without filling
                // anything.
                contentEntity = intent.getSerializableExtra("intent_content") as ContentEntity?
                initByContentEntity()
            }
        }
        // Registered only after the initial content is loaded, so filling the input from a draft
        // or post does not itself trigger saveLocal or the mention dialog.
        onInputChanged()
    }

    override fun onProcessStart() {
        // Blocks adding photos while a process runs; onProcessEnd re-enables it.
        ninePhotoView.addButtonDisable()
    }

    override fun onProcessEnd() {
        ninePhotoView.addButtonEnable()
    }

    override fun close() {
        // The keyboard is hidden before exitPublish so that any dialog it shows is not partly
        // covered.
        if (KeyboardUtils.isKeyboardShown(this)) {
            KeyboardUtils.hideKeyboard(this)
        }
        exitPublish()
    }

    // Builds the same text, html and image list that saveLocal writes, so the three comparisons
    // below match what a saved draft holds.
    override fun exitPublish() {
        val list = etInput.getPublishBlockData()
        val text = if (list.isEmpty()) "" else list[0].getBlockText()
        val htmlText = if (list.isEmpty()) "" else list[0].getBlockHtmlText()
        // data.text is the value saveLocal stores as html_text, which is why the comparisons use
        // data.text rather than the raw htmlText.
        val data = PublishImageData.generatePhotoData(htmlText.trim(), ArrayList(ninePhotoView.photoBean))
        val arrayList = ninePhotoView.photoBean
        val imgs = ArrayList<Img>(arrayList.map { Img().apply {
            img_src = it.url
            width = it.width
            height = it.height
        } })
        when (actionType) {
            0, 1 -> {
                // With no photos reported, no tags and an empty input there is nothing worth
                // keeping, so the draft is deleted without asking.
                if (!ninePhotoView.hasMultiplePhotos()
                    && publishTagGroup.tagList.isEmpty()
                    && etInput.text?.length == 0) {
                    HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
                    finish()
                    return
                }
                // Finishes silently only when text, image set and html all equal the stored draft;
                // any single difference leads to the save-or-discard dialog.
                if (draftEntity?.content?.text?.trim() == text.trim()) {
                    if (imgsEquare(draftEntity?.content?.imgs, imgs)) {
                        if (draftEntity?.content?.html_text == data.text) {
                            finish()
                            return
                        }
                    }
                }
                // First lambda keeps the draft, second deletes it; both then close the screen.
                showSaveDraftTipDialog({
                    saveLocal()
                    finish()
                }, {
                    HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
                    finish()
                })
            }
            2 -> {
                // Same three-way comparison as above, but against the post being edited, so
                // leaving an unchanged post never prompts.
                if (contentEntity?.text?.trim() == text.trim()) {
                    if (imgsEquare(contentEntity?.imgs, imgs)) {
                        if (contentEntity?.html_text == data.text) {
                            finish()
                            return
                        }
                    }
                }

                showSaveTipDialog({
                    // For action type 2, saveLocal returns at its first check, so this branch
                    // writes nothing to the repository.
                    saveLocal()
                    finish()
                }, {
                    HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
                    finish()
                })
            }
        }
    }

    // True when both lists have the same size and every saved img_src appears somewhere in
    // current; order is ignored, so saved [a, b] and current [b, a] compare equal, while a null
    // saved list is always unequal.
    private fun imgsEquare(saved: List<Img>?, current: List<Img>): Boolean {
        if (saved == null || saved.size != current.size) return false
        for (img in saved) {
            if (current.none { it.img_src == img.img_src }) return false
        }
        return true
    }

    override fun createPresenter(): PublishContract.IPresenter = PublishPresenter()

    override fun getMvpView(): MvpBaseView<*> = this

    // Only a brand-new post with no photos closes on cancel; once photos exist or a draft was
    // loaded, cancelling the album just returns to the editor.
    override fun onAlbumCancelled() {
        if (isFromHome) {
            finish()
        }
    }

    override fun initView() {
        tvTitle.text = "发布图片"
        tvSaveDraft.visibility = View.GONE
        /**
         * 修改输入框的过滤器用于限制输入字数
         */
        etInput.let {
            // Replaces any filters set on the input, leaving the length filter as the only one.
            it.filters = arrayOf<InputFilter>(LengthInputFilter(maxCount))
        }
        initListener()
    }

    override fun onImagesSelected(images: List<String>?) {
        // Clearing the flag means a later cancelled album no longer closes the screen.
        isFromHome = false
        ninePhotoView.addAllPhotos(images?.map { PhotoBean(it) }?.toMutableList())
        // Saved right away so that newly chosen photos survive even if the screen is killed before
        // any other edit.
        saveLocal()
        // The 200 ms delay gives the returning screen time to settle before the keyboard is shown
        // on the input.
        etInput.postDelayed({
            KeyboardUtils.showKeyboard(etInput)
        }, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 100 comes from onAddTagClick; the returned tag is appended.
            100 -> {
                data?.apply {
                    publishTagGroup.addTag(getStringExtra("intent_tag") ?: "")
                    saveLocal()
                }
            }
            // Request code 200 comes from the edit option in onTagClick, which stores
            // editTagPosition before launching, so the update replaces that same tag.
            200 -> {
                data?.apply {
                    publishTagGroup.updateTag(getStringExtra("intent_tag") ?: "", editTagPosition)
                    saveLocal()
                }
            }
            else -> {}
        }
    }

    private fun initListener() {
        ninePhotoView.setListener(object : NinePhotoView.OnItemClickListener {
            override fun onPhotoClick(position: Int) {
                // The dialog receives the grid's current photoData and starts at the tapped
                // position; its delete callback removes by the index it reports.
                val dialog = PhotoViewDialog(
                    this@PublishImageActivity,
                    ninePhotoView.photoData,
                    position,
                    false
                )
                dialog.setDeleteCallback { index, _ ->
                    ninePhotoView.removePhoto(index)
                    saveLocal()
                }
                dialog.showDialog()
            }

            override fun onPhotoDelete(position: Int) {
                ninePhotoView.removePhoto(position)
                saveLocal()
            }

            override fun onPickPhoto() {
                // Adding from the grid uses the same capture path as a new post.
                launchCameraCapture()
            }
        })
        ivClose.click {
            exitPublish()
        }
        tvPublish.click {
            submit()
        }
        publishTagGroup.setListener(object : PublishTagGroup.OnTagActionListener {
            override fun onAddTagClick(tag: String) {
                KeyboardUtils.hideKeyboard(this@PublishImageActivity)
                PublishAddTagActivity.startActivityForResult(this@PublishImageActivity, 100, tag)
            }

            override fun onTagClick(index: Int) {
                // The callback value is 1 for the first option and 2 for the second, matching the
                // pair's order.
                TwoOptionSelectorDialog(Pair("编辑", "删除")) {
                    when(it) {
                        2 -> {
                            // Removal waits for confirmation from the tip dialog and is saved only
                            // after the tag is gone.
                            showTagTipDialog {
                                publishTagGroup.removeTag(index)
                                saveLocal()
                            }
                        }
                        1 -> {
                            editTagPosition = index
                            PublishAddTagActivity.startActivityForResult(this@PublishImageActivity, 200, publishTagGroup.getTagAt(index))
                        }
                    }
                }.show(supportFragmentManager)
            }

        })
    }

    /**
     * 监听输入框文本变化事件
     * 更新文本长度
     */
    private fun onInputChanged() {
        etInput.setOnTextChanged { sequence, start, _, count ->
            try {
                // The counter shows CjkTextUtils' width of the whole text against maxCount, so it
                // may differ from the raw character count.
                tvCount.text = "${CjkTextUtils.countWidth(sequence)}/$maxCount"
                // Each keystroke rewrites the draft, which keeps the repository in step with the
                // input.
                saveLocal()
                // Only the newly inserted characters, from start to start + count, are passed on
                // so the mention helper reacts to what was just typed.
                val inputStr = sequence?.subSequence(start, start + count)?.toString()
                AtStarHelper().showMentionDialog(this@PublishImageActivity, inputStr, etInput)
            } catch (e: Exception) {
                // Any exception from counting, saving or the mention dialog is logged and
                // swallowed, so typing continues.
                Log.d("PublishImageActivity", "error:${e.message}")
            }
        }
    }

    private fun initByDraftEntity() {
        // A missing draft leaves the editor empty instead of failing.
        val entity = draftEntity ?: return
        // Photos are rebuilt with their stored width and height so the grid does not need to
        // measure them again.
        ninePhotoView.addAllPhotos(entity.content.imgs.map {
            PhotoBean(
                it.img_src
            ).apply {
                width = it.width
                height = it.height
            }
        }.toMutableList())
        publishTagGroup.setNewData(entity.content.tags)
        // Restores the styled html text rather than plain text, so the content shown matches the
        // html_text compared in exitPublish.
        AtStarHelper().addHtmlTextStyle(this@PublishImageActivity, "", etInput, entity.content.html_text, null)
        // Puts the cursor after the restored text.
        etInput.setSelection(etInput.text?.length ?: 0)
    }

    private fun initByContentEntity() {
        val entity = contentEntity ?: return
        // Mirrors initByDraftEntity, but reads the published post's fields directly instead of a
        // draft's content.
        ninePhotoView.addAllPhotos(entity.imgs.map {
            PhotoBean(
                it.img_src
            ).apply {
                width = it.width
                height = it.height
            }
        }.toMutableList())
        publishTagGroup.setNewData(entity.tags)
        AtStarHelper().addHtmlTextStyle(this@PublishImageActivity, "", etInput, entity.html_text, null)
        etInput.setSelection(etInput.text?.length ?: 0)
    }

    override fun buildImageAlbumOptions(): OpenAlbumStrategy {
        return OpenAlbumStrategy.Builder()
            .choosePhoto()
            .maxSelectable(ninePhotoView.getChooseCount())
            .title("全部图片")
            .submitButtonVisible(true)
            .defaultCoverVisible(false)
            .imageSizeLimit(OnlineConfig.getInstance().imageUploadLimit.toInt())
            .isShowSelectableMark(true)
            .build()
    }

    private fun submit() {
        val list = etInput.getPublishBlockData()
        val text = if (list.isEmpty()) "" else list[0].getBlockText()
        val htmlText = if (list.isEmpty()) "" else list[0].getBlockHtmlText()
        if (ninePhotoView.hasMultiplePhotos()) {
            // With no connection the method returns silently, and no loading dialog has been shown
            // yet.
            if (!isConnected()) {
                return
            }
            loadingDialog.show(supportFragmentManager, "publish_loading_tag")
            val photoBean = ninePhotoView.photoBean
            // The callback re-checks the same list: any entry whose url is still not an http URL
            // counts as not uploaded.
            presenter.uploadImages(photoBean) {
                val uploadImages = photoBean.filterTo(mutableListOf<PhotoBean>()) { bean ->
                    !TextUtil.isHttpUrl(bean.url)
                }
                // Only when every photo has a remote URL is the content built; types 0 and 1
                // publish under the draft id, type 2 modifies the post by postId.
                if (uploadImages.isEmpty()) {
                    when (actionType) {
                        0, 1 -> {
                            presenter.publish(
                                "",
                                ContentEntity.generateImageContent(
                                    photoBean,
                                    publishTagGroup.tagList,
                                    text,
                                    htmlText
                                ),
                                0,
                                draftId,
                                navigationToFriendCircle,
                            )
                        }
                        2 -> {
                            presenter.modifyPost(
                                ContentEntity.generateImageContent(
                                    photoBean,
                                    publishTagGroup.tagList,
                                    text,
                                    htmlText
                                ),
                                postId
                                , ""
                            )
                        }
                    }
                } else {
                    // Reports how many files still need uploading and closes the loading dialog so
                    // the user can tap publish again.
                    ToastUtils.show("还有${uploadImages.size}个文件需要上传，请重试")
                    loadingDialog.dismiss()
                }
            }

        } else {
            showSingleButtonTipDialog("提示", "至少发布一张图片哦", "好的")
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboard(etInput)
    }

    override fun postImagesSuccess() {
        ToastUtils.show("发布成功")
        // The draft is removed only after a successful publish, so a failed one keeps it.
        HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
        finish()
    }

    override fun postImagesFailed(msg: String) {
        ToastUtils.show(msg, false)
        // Failure keeps the screen open and dismisses the loading dialog, letting the user retry.
        loadingDialog.dismiss()
    }

    override fun postModifySuccess() {
        ToastUtils.show("修改成功！")
        // A successful edit needs no draft cleanup, because saveLocal never writes one for action
        // type 2.
        finish()
    }

    override fun postModifyFailed(msg: String) {
        ToastUtils.show(msg, false)
        loadingDialog.dismiss()
    }

    private fun saveLocal() {
        // Editing a published post never writes a local draft; only new posts and resumed drafts
        // are saved.
        if (actionType != 0 && actionType != 1) return
        val list = etInput.getPublishBlockData()
        val text = if (list.isEmpty()) "" else list[0].getBlockText()
        val htmlText = if (list.isEmpty()) "" else list[0].getBlockHtmlText()
        val data = PublishImageData.generatePhotoData(htmlText.trim(), ArrayList(ninePhotoView.photoBean))
        val arrayList = ninePhotoView.photoBean
        val imgs = ArrayList<Img>(arrayList.map { Img().apply {
            img_src = it.url
            width = it.width
            height = it.height
        } })
        // Does nothing when draftEntity is null; otherwise it overwrites the content type, images,
        // tags, text, html, timestamp and user, then saves.
        draftEntity?.apply {
            content.type = "p_images"
            draft_id = draftId
            content.imgs = imgs
            content.tags = publishTagGroup.tagList
            mtime = System.currentTimeMillis()
            content.text = text
            content.html_text = data.text
            user_id = CurrentUser.getUserId()
            HelperRegistry.getPublishDraftRepository().saveDraft(this)
        }
    }

    companion object {
        /**
         * A null toFriendCircle is stored as false.
         */
        fun startNew(context: Context, tag: String = "", toFriendCircle: Boolean? = false) {
            context.startActivity(
                Intent(context, PublishImageActivity::class.java)
                    .putExtra("intent_action_type", 0)
                    .putExtra("intent_draft_id", DraftHelper.getDefaultImageDraftId())
                    .putExtra("navigation_to_friend_circle", toFriendCircle ?: false)
                    .putExtra("intent_tag", tag)
            )
        }

        fun startFromDraft(context: Context, draftId: String) {
            context.startActivity(
                Intent(context, PublishImageActivity::class.java)
                    .putExtra("intent_action_type", 1)
                    .putExtra("intent_draft_id", draftId)
            )
        }

        fun startEdit(context: Context, postId: String, contentEntity: ContentEntity) {
            context.startActivity(
                Intent(context, PublishImageActivity::class.java)
                    .putExtra("intent_action_type", 2)
                    .putExtra("intent_post_id", postId)
                    .putExtra("intent_content", contentEntity)
            )
        }
        /**
         * A null item starts nothing; otherwise the square item is converted into a ContentEntity
         * and opened in edit mode.
         */
        fun startFromSquareItem(context: Context, item: SquareItemWrapper.SquareItem?) {
            item?.let {
                startEdit(context, it.post_id, SquareHelper().formatSquareItemWrapper2PublishContentEntity(it))
            }
        }
    }
}
