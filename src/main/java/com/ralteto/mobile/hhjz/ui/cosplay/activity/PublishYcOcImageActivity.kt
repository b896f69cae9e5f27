/*
 * Runs a screen for writing a picture post as an OC or YC identity. Launch extras choose one of
 * three modes, and the same fields (yocId, idType, cosAvatar) travel into both the draft and the
 * upload. Every change to the photos, tags or text calls saveLocal, which rewrites the local draft
 * for new posts and drafts but skips edits of a published post. Publishing uploads the photos
 * through the presenter and hands the result to SubmitImageAction. The success and failure
 * callbacks below then finish the screen or dismiss the loading dialog.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.publish.draft.DraftHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.cosplay.YcOcPublishActivity
import com.ralteto.mobile.hhjz.ui.cosplay.YcOcPublishContract
import com.ralteto.mobile.hhjz.ui.cosplay.YcOcPublishPresenter
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishAddTagActivity
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.Img
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity
import com.ralteto.mobile.hhjz.ui.publish.widget.NinePhotoView
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.dialog.TwoOptionSelectorDialog
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.click.click
import kotlinx.android.synthetic.main.activity_publish_image.*

/**
 * A picture post made as an OC or YC: new (the album opens at once), from a local draft, or the
 * edit of a published post. The identity (yocId, idType, its head) goes with the post and the
 * draft.
 */
class PublishYcOcImageActivity : YcOcPublishActivity() {

    // Read from the launch intent in mainLogic; start sets it from its toFriendCircle argument,
    // and the other launchers leave it false.
    var navigationToFriendCircle = false

    // The same 140 caps the input through LengthInputFilter and is the denominator of the counter,
    // for example "12/140".
    private val maxCount = 140

    override fun getResId() = R.layout.activity_publish_image

    override fun getPresenterImpl(): YcOcPublishContract.IPresenter = YcOcPublishPresenter()

    override fun getViewImpl(): MvpBaseView<*> = this

    override fun initView() {
        tvTitle.text = "发布图片"
        tvSaveDraft.visibility = View.GONE
        etInput.filters = arrayOf<InputFilter>(LengthInputFilter(maxCount))
        initListener()
    }

    override fun mainLogic() {
        // A missing extra gives 0, so an intent without one is handled as a new post.
        actionType = intent.getIntExtra(INTENT_ACTION_TYPE, 0)
        navigationToFriendCircle = intent.getBooleanExtra(NAVIGATION_TO_FRIEND_CIRCLE, false)
        // Missing identity extras become "", so the draft's yc_oc fields are never written as
        // null.
        yocId = intent.getStringExtra(YCOC_ID) ?: ""
        idType = intent.getStringExtra(YCOC_ID_TYPE) ?: ""
        cosAvatar = intent.getStringExtra(YCOC_AVATAR) ?: ""
        // 0: a new post, 1: a local draft, 2: the edit of a published post (as SubmitImageAction reads it)
        when (actionType) {
            0 -> {
                tag = intent.getStringExtra(INTENT_TAG) ?: ""
                // Through start this id comes from DraftHelper.getLocalImageDraftId(); when a
                // draft is already stored under it, that draft is restored instead of starting
                // empty.
                draftId = intent.getStringExtra(INTENT_DRAFT_ID) ?: ""
                draftEntity = HelperRegistry.getPublishDraftRepository().findByDraftId(draftId)
                // No draft under this id: a fresh post, the album opens at once.
                if (draftEntity == null) {
                    isFromHome = true
                    // A blank entity under the same id, so saveLocal has something to fill and
                    // store from the first change on.
                    draftEntity = PublishDraftEntity.generateMixEntity(draftId)
                    publishTagGroup.addTag(tag)
                    // isFromHome, set just above, lets a cancelled album close the screen (see
                    // onAlbumCancelled).
                    pickImageWithRequest(ALBUM_REQUEST_CODE)
                } else {
                    initByContent(draftEntity?.content)
                }
            }
            1 -> {
                draftId = intent.getStringExtra(INTENT_DRAFT_ID) ?: ""
                // If no draft is stored under this id, draftEntity stays null: initByContent
                // returns at once and saveLocal writes nothing for this screen.
                draftEntity = HelperRegistry.getPublishDraftRepository().findByDraftId(draftId)
                initByContent(draftEntity?.content)
            }
            2 -> {
                postId = intent.getStringExtra(INTENT_POST_ID) ?: ""
                // The content is the serialized entity that startEdit built from the published
                // post.
                contentEntity = intent.getSerializableExtra(INTENT_CONTENT) as ContentEntity?
                initByContent(contentEntity)
            }
        }
        // Registered last, so filling the input above is not taken as typing.
        etInput.setOnTextChanged { sequence, start, _, count ->
            tvCount.text = "${CjkTextUtils.countWidth(sequence)}/$maxCount"
            // Runs on every keystroke, so the stored draft follows the text as typed.
            saveLocal()
            // Only the inserted chunk is passed: typing "@" at index 5 gives subSequence(5, 6),
            // which is "@".
            AtStarHelper().showMentionDialog(this, sequence?.subSequence(start, start + count)?.toString(), etInput)
        }
    }

    // Null content leaves the screen empty. Otherwise each image becomes a PhotoBean that keeps
    // its size, the tags replace the group's, and the html text is restored with its styling.
    private fun initByContent(content: ContentEntity?) {
        content ?: return
        ninePhotoView.addAllPhotos(content.imgs.map {
            PhotoBean(it.img_src).apply {
                width = it.width
                height = it.height
            }
        }.toMutableList())
        publishTagGroup.setNewData(content.tags)
        AtStarHelper().addHtmlTextStyle(this, "", etInput, content.html_text, null)
        // Puts the cursor after the restored text, or at 0 when there is none.
        etInput.setSelection(etInput.text?.length ?: 0)
    }

    private fun initListener() {
        ninePhotoView.setListener(object : NinePhotoView.OnItemClickListener {
            override fun onPhotoClick(position: Int) {
                // The viewer opens at the tapped photo. Deleting there removes that index from the
                // grid and saves, the same as the grid's own delete button.
                val dialog = PhotoViewDialog(this@PublishYcOcImageActivity, ninePhotoView.photoData, position, false)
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
                pickImageWithRequest(ALBUM_REQUEST_CODE)
            }
        })
        ivClose.click { close() }
        tvPublish.click { submit() }
        publishTagGroup.setListener(object : PublishTagGroup.OnTagActionListener {
            override fun onAddTagClick(tag: String) {
                KeyboardUtils.hideKeyboard(this@PublishYcOcImageActivity)
                // Request code 100 is the one onActivityResult reads as a new tag.
                PublishAddTagActivity.startActivityForResult(this@PublishYcOcImageActivity, 100, tag)
            }

            override fun onTagClick(index: Int) {
                // The menu offers edit and delete; the tapped tag's index goes to TagMenuCallback.
                TwoOptionSelectorDialog(Pair("编辑", "删除"), TagMenuCallback(this@PublishYcOcImageActivity, index))
                    .show(supportFragmentManager)
            }
        })
    }

    // Photos only, with the selectable count taken from ninePhotoView.getChooseCount() at the
    // moment the album opens, and a size limit from the online config.
    override fun createAlbumOptions(): OpenAlbumStrategy = OpenAlbumStrategy.Builder()
        .choosePhoto()
        .maxSelectable(ninePhotoView.getChooseCount())
        .title("全部图片")
        .submitButtonVisible(true)
        .defaultCoverVisible(false)
        .imageSizeLimit(OnlineConfig.getInstance().imageUploadLimit.toInt())
        .isShowSelectableMark(true)
        .build()

    override fun onImagesSelected(imagePaths: List<String>?) {
        // After the first pick, cancelling the album later no longer closes the screen.
        isFromHome = false
        ninePhotoView.addAllPhotos(imagePaths?.map { PhotoBean(it) }?.toMutableList())
        saveLocal()
    }

    override fun onAlbumCancelled() {
        // A fresh post with no picture yet has nothing to keep.
        if (isFromHome) finish()
    }

    // Without result data nothing changes; a request code other than 100 or 200 returns before
    // saving.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data ?: return
        when (requestCode) {
            100 -> publishTagGroup.addTag(data.getStringExtra(INTENT_TAG) ?: "")
            // Replaces the tag at editTagPosition, which must already point at the tag being
            // edited.
            200 -> publishTagGroup.updateTag(data.getStringExtra(INTENT_TAG) ?: "", editTagPosition)
            else -> return
        }
        saveLocal()
    }

    /** after a tag is removed */
    fun onTagsChanged() {
        saveLocal()
    }

    private fun submit() {
        // Publishing without photos stops here with the tip "post at least one picture".
        if (!ninePhotoView.hasMultiplePhotos()) {
            showSingleButtonTipDialog("提示", "至少发布一张图片哦", "好的")
            return
        }
        // With no connection, nothing is shown or sent.
        if (!isConnected()) return
        loadingDialog.show(supportFragmentManager, LOADING_TAG)
        val list = etInput.getPublishBlockData()
        // Only the first block's plain and html text is sent; an empty input sends "".
        val text = if (list.isEmpty()) "" else list[0].getBlockText()
        val htmlText = if (list.isEmpty()) "" else list[0].getBlockHtmlText()
        val photos = ninePhotoView.photoBean
        // The same photo list goes to the upload and to the action that builds the post from it.
        readPresenter().uploadPhotos(photos, SubmitImageAction(photos, this, text, htmlText))
    }

    override fun close() {
        // Edits of a published post leave without asking; no draft is saved or deleted.
        if (actionType == 2) {
            finish()
            return
        }
        // Nothing entered: the draft goes and the screen closes without asking.
        if (!ninePhotoView.hasMultiplePhotos() && publishTagGroup.tagList.isEmpty() && etInput.text.isNullOrEmpty()) {
            HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
            finish()
            return
        }
        // The first callback keeps the draft and leaves; the second deletes it and leaves.
        showSaveDraftTipDialog({
            saveLocal()
            finish()
        }, {
            HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
            finish()
        })
    }

    /** New posts and drafts are kept on the device with their identity; edits of a published post are not. */
    private fun saveLocal() {
        // Edits never write a draft, so the stored drafts hold only new posts.
        if (actionType == 2) return
        val list = etInput.getPublishBlockData()
        // With no draft entity (a draft id that was not found), nothing is stored.
        draftEntity?.apply {
            content.type = ContentEntity.TYPE_IMAGE
            draft_id = draftId
            // Each photo is copied to an Img with its url and size, in grid order.
            content.imgs = ArrayList(ninePhotoView.photoBean.map {
                Img().apply {
                    img_src = it.url
                    width = it.width
                    height = it.height
                }
            })
            content.tags = publishTagGroup.tagList
            content.text = if (list.isEmpty()) "" else list[0].getBlockText()
            // The html text is trimmed before storing; the plain text is stored as it is.
            content.html_text = if (list.isEmpty()) "" else list[0].getBlockHtmlText().trim()
            mtime = System.currentTimeMillis()
            user_id = CurrentUser.getUserId()
            yc_oc_id = yocId
            yc_oc_id_type = idType
            yc_oc_avatar = cosAvatar
            // Stores the whole entity again on each call, with the identity fields copied in just
            // above.
            HelperRegistry.getPublishDraftRepository().saveDraft(this)
        }
    }

    override fun postImagesSuccess() {
        ToastUtils.show("发布成功")
        // The draft is removed once the post is out, so it does not show again among drafts.
        HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
        finish()
    }

    override fun postImagesFailed(msg: String) {
        ToastUtils.show(msg, false)
        // The loading dialog goes but the screen and draft stay, so publishing can be tried again.
        loadingDialog.dismiss()
    }

    // No draft is deleted here, since edits never store one.
    override fun postModifySuccess() {
        ToastUtils.show("修改成功！")
        finish()
    }

    override fun postModifyFailed(msg: String) {
        ToastUtils.show(msg, false)
        loadingDialog.dismiss()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(etInput)
    }

    companion object {
        /** a new picture post as the identity yocId of type idType, with tag preset */
        @JvmStatic
        fun start(context: Context, tag: String, toFriendCircle: Boolean, yocId: String, idType: String, avatar: String) {
            // Each new post gets a fresh local draft id with action type 0.
            context.startActivity(
                Intent(context, PublishYcOcImageActivity::class.java)
                    .putExtra(INTENT_ACTION_TYPE, 0)
                    .putExtra(INTENT_DRAFT_ID, DraftHelper.getLocalImageDraftId())
                    .putExtra(NAVIGATION_TO_FRIEND_CIRCLE, toFriendCircle)
                    .putExtra(INTENT_TAG, tag)
                    .putExtra(YCOC_ID, yocId)
                    .putExtra(YCOC_ID_TYPE, idType)
                    .putExtra(YCOC_AVATAR, avatar)
            )
        }

        @JvmStatic
        fun startFromDraft(context: Context, draftId: String, yocId: String?, idType: String?, avatar: String?) {
            // Action type 1. Null identity values are stored as "".
            context.startActivity(
                Intent(context, PublishYcOcImageActivity::class.java)
                    .putExtra(INTENT_ACTION_TYPE, 1)
                    .putExtra(INTENT_DRAFT_ID, draftId)
                    .putExtra(YCOC_ID, yocId ?: "")
                    .putExtra(YCOC_ID_TYPE, idType ?: "")
                    .putExtra(YCOC_AVATAR, avatar ?: "")
            )
        }

        /** edits a published post; a null post opens nothing */
        @JvmStatic
        fun startEdit(context: Context, post: SquareItemWrapper.SquareItem?, yocId: String?, idType: String?, avatar: String?) {
            // A null post starts nothing. Otherwise the post is converted to a ContentEntity and
            // sent with its post_id for action type 2.
            post ?: return
            context.startActivity(
                Intent(context, PublishYcOcImageActivity::class.java)
                    .putExtra(INTENT_ACTION_TYPE, 2)
                    .putExtra(INTENT_POST_ID, post.post_id)
                    .putExtra(INTENT_CONTENT, SquareHelper().formatSquareItemWrapper2PublishContentEntity(post))
                    .putExtra(YCOC_ID, yocId ?: "")
                    .putExtra(YCOC_ID_TYPE, idType ?: "")
                    .putExtra(YCOC_AVATAR, avatar ?: "")
            )
        }
    }
}
