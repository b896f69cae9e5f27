/*
 * Edits an article published as an OC or YC identity. mainLogic reads the draft and identity
 * extras, fills the title, body, tags and cover from the local draft, and loads the user's
 * collections. The first load builds the collection dialog, and choosing an entry in it runs
 * submit. submit and saveDraft both upload the body pictures through the presenter before sending,
 * and the presenter's callbacks close the loading dialog and, on success, the screen. saveLocal
 * writes the local draft until stopAutoSave turns it off after a successful publish.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.cosplay.YcOcPublishActivity
import com.ralteto.mobile.hhjz.ui.cosplay.YcOcPublishContract
import com.ralteto.mobile.hhjz.ui.cosplay.YcOcPublishPresenter
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishAddTagActivity
import com.ralteto.mobile.hhjz.ui.publish.bean.CollectionEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishCollectionDialog
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup
import com.ralteto.mobile.hhjz.ui.publish.widget.RichEditText
import com.ralteto.mobile.hhjz.ui.theater.dialog.EditLinkDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TwoOptionSelectorDialog
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_publish_article.*

/**
 * An article made as an OC or YC, opened from its local draft: title, body with pictures and
 * links, cover, tags and the collection it joins. Saving sends the draft to the server too.
 */
class PublishYcOcArticleActivity : YcOcPublishActivity() {

    var navigationToFriendCircle = false

    /** the cover, uploaded before the article is sent */
    var coverPhoto: PhotoBean? = null

    /** the collection the article joins; empty for none */
    var collectionId = ""

    // Set only by close, so postDraftSuccess closes the screen after a save-and-exit but not after
    // a plain save.
    private var saveAndExits = false

    // Cleared by stopAutoSave, which stops saveLocal from writing the draft again once the publish
    // succeeded.
    private val canAutoSave by lazy(TrueAtomicBooleanFactory)

    // Stays null until the first collection list arrives, and is never rebuilt afterwards.
    private var collectionDialog: PublishCollectionDialog? = null

    // Lazy, so it is created the first time a cover is added.
    private val rxPermissions by lazy { RxPermissions(this) }

    override fun getResId() = R.layout.activity_publish_article

    override fun getPresenterImpl(): YcOcPublishContract.IPresenter = YcOcPublishPresenter()

    override fun getViewImpl(): MvpBaseView<*> = this

    override fun initView() {
        tvTitle.text = "发布文章"
        etTitle.filters = arrayOf(LengthInputFilter(32))
        initListener()
    }

    override fun mainLogic() {
        // 0: a new article, 1: a local draft, 2: the edit of a published one (as the submit reads it)
        actionType = intent.getIntExtra(INTENT_ACTION_TYPE, 1)
        // A missing extra becomes "" rather than null.
        draftId = intent.getStringExtra(INTENT_DRAFT_ID) ?: ""
        yocId = intent.getStringExtra(YCOC_ID) ?: ""
        idType = intent.getStringExtra(YCOC_ID_TYPE) ?: ""
        cosAvatar = intent.getStringExtra(YCOC_AVATAR) ?: ""
        // Without a draft the editor starts empty, and saveLocal then has nothing to write into.
        draftEntity = HelperRegistry.getPublishDraftRepository().findByDraftId(draftId)
        draftEntity?.content?.let { content ->
            publishTagGroup.setNewData(content.tags)
            etTitle.setText(content.title)
            richEditText.generateLayout(content.blocks.map { it.transformPublishBlockEntity() })
            richEditText.requestFocusForLastChild()
            // An empty cover_src leaves the add-cover button showing.
            setCover(content.cover_src)
        }
        // Collections are loaded up front so the publish tap can show the dialog at once.
        readPresenter().getArticleCollection()
    }

    private fun initListener() {
        tvSaveDraft.click { saveDraft(false) }
        ivClose.click { close() }
        tvPublish.click {
            if (!richEditText.canSubmit()) {
                ToastUtils.showToast("请填写正文内容", false)
            } else if (collectionDialog == null) {
                readPresenter().getArticleCollection()
            } else {
                // Publishing shows the dialog without its top part; after a new collection is
                // created, the top is shown.
                collectionDialog?.setIsShowTop(false)
                collectionDialog?.show(supportFragmentManager, "collection")
            }
        }
        publishTagGroup.setListener(object : PublishTagGroup.OnTagActionListener {
            override fun onTagClick(index: Int) {
                TwoOptionSelectorDialog(Pair("编辑", "删除"), TagActionHandler(this@PublishYcOcArticleActivity, index))
                    .show(supportFragmentManager)
            }

            override fun onAddTagClick(tag: String) {
                KeyboardUtils.hideSoftInput(this@PublishYcOcArticleActivity)
                // Request code 100 brings the new tag back through onActivityResult.
                PublishAddTagActivity.startActivityForResult(this@PublishYcOcArticleActivity, 100, tag)
            }
        })
        richEditText.listener = object : RichEditText.IRichEditTextListener {
            override fun onItemRemoved() {
                KeyboardUtils.hideSoftInput(this@PublishYcOcArticleActivity)
            }

            override fun onItemFocused() {
                keyboardExtend.visibility = View.VISIBLE
            }

            override fun onTextItemFocused() {}

            override fun onTextChanged(count: Float) {
                // The float count is rounded for display, so 12.6 shows as "13/140".
                tvCount.text = "${Math.round(count)}/140"
            }
        }
        ivLink.click {
            EditLinkDialog("网页链接", "", RichImageInsertAction(this@PublishYcOcArticleActivity)).show(supportFragmentManager)
        }
        ivImg.click {
            KeyboardUtils.hideSoftInput(this@PublishYcOcArticleActivity)
            pickImageWithRequest(ALBUM_REQUEST_CODE)
        }
        tvAddCover.click {
            PermissionDescUtils.requestPermissionWithDesc(
                rxPermissions,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                getString(R.string.read_write_permission_desc), supportFragmentManager,
                AlbumCoverPickerAction(this@PublishYcOcArticleActivity)
            )
        }
        ivHideKeyboard.click { KeyboardUtils.hideSoftInput(this@PublishYcOcArticleActivity) }
    }

    override fun onImagesSelected(imagePaths: List<String>?) {
        // Pictures go in where the cursor is, in a text block.
        if (richEditText.focusedChild !is EditText) return
        // Reached only while a text block has focus; otherwise the selected pictures are dropped.
        // Each path becomes its own image block, in the order given.
        imagePaths?.forEach {
            richEditText.insertItem(PublishBlockEntity.getImageBlock(it), ImageItemGenerator(richEditText))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Neither tag branch checks resultCode: a result without data does nothing, and a
            // missing tag extra arrives as "".
            100 -> data?.let { publishTagGroup.addTag(it.getStringExtra(INTENT_TAG) ?: "") }
            200 -> data?.let { publishTagGroup.updateTag(it.getStringExtra(INTENT_TAG) ?: "", editTagPosition) }
            // The cover picked from the album comes back here; only the first path is used, and
            // handleImage passes its result to setCover.
            10002 -> if (resultCode == Activity.RESULT_OK) {
                val path = AlbumResultHelper.parseResult(data).firstOrNull() ?: return
                AlbumResultHelper.handleImage(this, path, { setCover(it) }, DisposableAdder(this))
            }
        }
    }

    private fun setCover(url: String?) {
        // A null or empty URL keeps the current cover.
        if (url.isNullOrEmpty()) return
        coverPhoto = PhotoBean(url)
        ivCoverPreview.visibility = View.VISIBLE
        tvAddCover.visibility = View.GONE
        ImageLoaderManager.withContext(this).loadUrl(url)
            .setPlaceholderResId(R.drawable.chatlog_image_default)
            .into(ivCoverPreview)
    }

    /** publishes into the collection chosen in the dialog */
    private fun submit() {
        // uploadImages rewrites the local paths in this list to URLs, and the same list then goes
        // to SubmitArticleAction with collectionId.
        val list = richEditText.generateEntity()
        // Closed by postArticleSuccess or postArticleFailed.
        loadingDialog.show(supportFragmentManager, LOADING_TAG)
        readPresenter().uploadImages(list, SubmitArticleAction(list, this, collectionId))
    }

    /** keeps the draft on the device, then on the server when there is a network */
    private fun saveDraft(exits: Boolean) {
        // The local save runs before the network check, so the draft is kept even offline.
        saveLocal()
        if (NetworkUtils.isNetworkConnected()) {
            loadingDialog.show(supportFragmentManager, LOADING_TAG)
            val list = richEditText.generateEntity()
            readPresenter().uploadImages(list, UploadAndSubmitAction(list, this))
        } else {
            // Offline there is no server callback, so an exit closes the screen here; the toast is
            // still shown.
            if (exits) finish()
            ToastUtils.showToast("内容已保存到草稿箱！", true)
        }
    }

    private fun saveLocal() {
        if (!canAutoSave.get()) return
        // Each save overwrites the draft's content, its identity fields and its time with the
        // current editor state.
        draftEntity?.let {
            it.content.title = etTitle.text.toString().trim()
            // "" when no cover is set.
            it.content.cover_src = coverPhoto?.url ?: ""
            it.content.type = ContentEntity.TYPE_ARTICLE
            it.content.blocks = richEditText.generateEntity().map { block -> block.transformToBlockEntity() }
            it.content.tags = publishTagGroup.tagList
            it.mtime = System.currentTimeMillis()
            it.user_id = CurrentUser.getUserId()
            it.draft_id = draftId
            it.yc_oc_id = yocId
            it.yc_oc_id_type = idType
            it.yc_oc_avatar = cosAvatar
            HelperRegistry.getPublishDraftRepository().saveDraft(it)
        }
    }

    override fun close() {
        // Editing a published article (action type 2) closes without saving a draft.
        if (actionType == 2) {
            finish()
            return
        }
        // Set before saveDraft so that postDraftSuccess can see it.
        saveAndExits = true
        saveDraft(true)
    }

    override fun getArticleCollectionSuccess(collections: MutableList<CollectionEntity>) {
        // Later loads are ignored, so the dialog keeps its first list; new collections are added
        // through addNewCollection instead.
        if (collectionDialog != null) return
        // Every other dialog callback is delegated to this listener unchanged.
        val listener = CollectionDialogListener(this)
        collectionDialog = PublishCollectionDialog.newInstance(ArrayList(collections)).apply {
            // Choosing a collection, or none, publishes the article.
            this.listener = object : PublishCollectionDialog.ItemClickListener by listener {
                override fun onItemClick(collectionEntity: CollectionEntity) {
                    listener.onItemClick(collectionEntity)
                    // submit runs after the listener has handled the click.
                    submit()
                }

                override fun onUnselected() {
                    listener.onUnselected()
                    submit()
                }
            }
        }
    }

    override fun createNewCollectionSuccess(collectionEntity: CollectionEntity) {
        // Creating a collection reopens the dialog with its top showing and the new entry added.
        loadingDialog.dismiss()
        collectionDialog?.setIsShowTop(true)
        collectionDialog?.show(supportFragmentManager, "collection")
        collectionDialog?.addNewCollection(collectionEntity)
    }

    override fun createNewCollectionFailed(msg: String) {
        ToastUtils.showToast(msg, false)
        loadingDialog.dismiss()
    }

    override fun postArticleSuccess() {
        loadingDialog.dismiss()
        // The local draft is deleted only after the server accepted the article.
        HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
        ToastUtils.showToast("发布成功", true)
        finish()
    }

    override fun postArticleFailed(msg: String) {
        ToastUtils.showToast(msg, false)
        loadingDialog.dismiss()
    }

    override fun postModifySuccess() {
        loadingDialog.dismiss()
        ToastUtils.showToast("修改成功！", true)
        finish()
    }

    override fun postModifyFailed(msg: String) {
        ToastUtils.showToast(msg, false)
        loadingDialog.dismiss()
    }

    override fun postDraftSuccess() {
        loadingDialog.dismiss()
        // A plain save keeps the editor open.
        if (saveAndExits) finish()
        ToastUtils.showToast("内容已保存到草稿箱！", true)
    }

    override fun postDraftFailed(msg: String) {
        ToastUtils.showToast(msg, false)
        loadingDialog.dismiss()
    }

    override fun stopAutoSave() {
        canAutoSave.set(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog outlives this screen's field, so its listener is released here.
        collectionDialog?.avoidLeak()
    }

    companion object {
        @JvmStatic
        fun startFromDraft(context: Context, draftId: String, yocId: String?, idType: String?, avatar: String?) {
            context.startActivity(
                Intent(context, PublishYcOcArticleActivity::class.java)
                    .putExtra(INTENT_ACTION_TYPE, 1)
                    .putExtra(INTENT_DRAFT_ID, draftId)
                    .putExtra(YCOC_ID, yocId ?: "")
                    .putExtra(YCOC_ID_TYPE, idType ?: "")
                    .putExtra(YCOC_AVATAR, avatar ?: "")
            )
        }
    }
}
