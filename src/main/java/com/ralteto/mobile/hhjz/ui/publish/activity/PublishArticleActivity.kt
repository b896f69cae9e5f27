/*
 * Runs the article editor for three launch modes chosen by an intent extra: a new article, an
 * existing local draft, and an edit of a published post whose content arrives through a shared
 * preference. The companion launchers set that mode, and mainLogic fills the title field, tag
 * group, rich editor and cover from a draft or content entity, then fetches the user's collections
 * and starts a one-second auto-save timer. Saving builds block entities from the editor and writes
 * them into draftEntity, and publishing uploads images through the presenter before the collection
 * dialog's choice leads to the post request. Presenter callbacks close the loading dialog and
 * either finish the screen or show a toast, and the count field limits how many images may be
 * added.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DraftPostEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.publish.draft.DraftHelper
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.publish.bean.BlockEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.CollectionEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.presenter.PublishPresenter
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishCollectionDialog
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup
import com.ralteto.mobile.hhjz.ui.publish.widget.RichEditText
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.dialog.EditLinkDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TwoOptionSelectorDialog
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.utils.click.onScrollChanged
import com.ralteto.mobile.hhjz.widget.crop.CropOptions
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.widget.transform.Glide4CornerTransform
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_publish_article.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class PublishArticleActivity : PublishActivity() {

    companion object {

        const val maxCount = 10000

        /**
         * Request code for the theater picker; onActivityResult turns its result into a theater
         * block in the editor.
         */
        const val REQUEST_CODE_ADD_THEATER = 101

        const val limitLine = 9860

        /**
         * Preference key holding a ContentEntity as JSON; the edit launcher writes it, mainLogic
         * reads it in mode 2, and onSaveInstanceState overwrites it in that mode.
         */
        const val SP_EDIT_ARTICLE = "sp_edit_article"

        /**
         * Starts mode 0; the draft id comes from DraftHelper.updateDraftId applied to the local
         * article draft id, and a null toFriendCircle is passed on as false.
         */
        fun publishNewArticle(context: Context, tag: String = "", toFriendCircle: Boolean? = false) {
            val intent = Intent(context, PublishArticleActivity::class.java)
            intent.putExtra("intent_action_type", 0)
            intent.putExtra("intent_draft_id", DraftHelper.updateDraftId(DraftHelper.getLocalArticleDraftId()))
            intent.putExtra("navigation_to_friend_circle", toFriendCircle ?: false)
            intent.putExtra("intent_tag", tag)
            context.startActivity(intent)
        }

        /**
         * Starts mode 2; the content goes through the shared preference rather than the intent, so
         * it must be written before the activity reads it in mainLogic.
         */
        fun publishEditArticle(context: Context, postId: String, contentEntity: ContentEntity) {
            val intent = Intent(context, PublishArticleActivity::class.java)
            intent.putExtra("intent_action_type", 2)
            intent.putExtra("intent_post_id", postId)
            SpUtils.getDefault().putString(SP_EDIT_ARTICLE, JsonUtils.toJson(contentEntity))
            context.startActivity(intent)
        }

        /**
         * Does nothing when squareItem is null; otherwise the item is converted to a ContentEntity
         * and opened for editing.
         */
        fun publishEditArticle(context: Context, squareItem: SquareItemWrapper.SquareItem?) {
            squareItem?.let {
                publishEditArticle(context, it.post_id, SquareHelper().formatSquareItemWrapper2PublishContentEntity(squareItem))
            }
        }

        /**
         * Starts mode 1 with a draft id that mainLogic looks up in the draft repository.
         */
        fun publishDraftArticle(context: Context, draftId: String) {
            val intent = Intent(context, PublishArticleActivity::class.java)
            intent.putExtra("intent_action_type", 1)
            intent.putExtra("intent_draft_id", draftId)
            context.startActivity(intent)
        }
    }

    override fun getPresenterImpl(): PublishContract.IPresenter = PublishPresenter()

    /**
     * Set once the first collection list has arrived and the collection dialog has been built;
     * until then publishing only re-requests collections.
     */
    private var isCollectionInit: Boolean = false

    /**
     * Current cover; null means no cover, and it is saved as an empty cover_src.
     */
    private var cover: PhotoBean? = null

    /**
     * Set by close so that a successful draft upload also finishes the screen.
     */
    private var saveAndExits: Boolean = false

    private var navigationToFriendCircle: Boolean = false

    /**
     * Cleared by stopAutoSave; while false the timer ticks skip saving, and when the timer ends
     * the draft is deleted.
     */
    private val canAutoSave: AtomicBoolean by lazy { AtomicBoolean(true) }

    private var collectionDialog: PublishCollectionDialog? = null

    /**
     * Remaining image slots out of 20. Loaded image blocks and inserted images decrease it, and
     * each removal reported by the editor increases it; a draft with 3 images leaves 17.
     */
    private var count = 20

    /**
     * Images are inserted only when the editor's focused child is an EditText; otherwise the
     * selection is dropped and count is left unchanged.
     */
    override fun onImagesSelected(pathList: MutableList<String>) {
        val child = richEditText.focusedChild
        if (child is EditText) {
            count -= pathList.size
            pathList.forEach { path ->
                richEditText.insertItem(PublishBlockEntity.getImageBlock(path), ImageItemFactory(richEditText))
            }
        }
    }


    override fun getResId() = R.layout.activity_publish_article

    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    private val articleCollection: MutableList<CollectionEntity> = ArrayList()

    private val collectionListener: CollectionListener by lazy { CollectionListener(this) }

    /**
     * Mode 0 reuses a stored draft when one exists for the id and otherwise creates a fresh entity
     * with the passed tag. Mode 1 assumes the draft exists, and a missing one leaves the editor
     * empty because initByDraftEntity does nothing on null. Every mode then loads collections and
     * starts auto-save.
     */
    override fun mainLogic() {

        actionType = intent.getIntExtra("intent_action_type", 0)
        navigationToFriendCircle = intent.getBooleanExtra("navigation_to_friend_circle", false)
        // 0: new article, 1: open draft, 2: edit published article
        when (actionType) {
            0 -> {
                tag = intent.getStringExtra("intent_tag") ?: ""
                draftId = intent.getStringExtra("intent_draft_id") ?: ""
                draftEntity = HelperRegistry.getPublishDraftRepository().findByDraftId(draftId)
                if (null == draftEntity) {
                    draftEntity = PublishDraftEntity.generateNewArticleEntity(draftId)
                    publishTagGroup.addTag(tag)
                    etTitle.requestFocus()
                } else {
                    initByDraftEntity()
                }
            }
            1 -> {
                draftId = intent.getStringExtra("intent_draft_id") ?: ""
                draftEntity = HelperRegistry.getPublishDraftRepository().findByDraftId(draftId)
                initByDraftEntity()
            }
            // Edit mode hides the draft button, and close finishes without saving in this mode.
            2 -> {
                tvSaveDraft.visibility = View.GONE
                postId = intent.getStringExtra("intent_post_id") ?: ""
                contentEntity = JsonUtils.fromJson(
                    SpUtils.getDefault().getString(SP_EDIT_ARTICLE),
                    ContentEntity::class.java
                )
                initByContentEntity()
            }
        }
        presenter.getArticleCollection()
        intervalSave()
    }

    private fun initListener() {
        tvSaveDraft.click {
            saveDraft(false)
        }

        ivClose.click {
            close()
        }

        // Publishing needs submittable editor content. If collections have not loaded yet, the tap
        // only requests them; getArticleCollectionSuccess builds the dialog without showing it, so
        // a second tap is needed.
        tvPublish.click {
            if (richEditText.canSubmit()) {
                if (isCollectionInit) {
                    collectionDialog?.setIsShowTop(false)
                    collectionDialog?.showDialog(supportFragmentManager)
                } else {
                    presenter.getArticleCollection()
                }
            } else {
                ToastUtils.showToast("请填写正文内容", false)
            }
        }
        // Inserts target the rich editor, so the link, image and theater buttons are disabled
        // while the title has focus.
        etTitle.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setCustomItemEnable(false)
            }
        }
        richEditText.listener = object : RichEditText.IRichEditTextListener {
            override fun onTextItemFocused() {
                keyboardExtend.visibility = View.VISIBLE
                setCustomItemEnable(true)
            }

            // Raised for any removal the editor reports, so the image budget grows back by one
            // each time.
            override fun onItemRemoved() {
                count++
            }

            // The parameter shadows the image count field. The value is rounded, for example 12.6
            // becomes 13 and shows "13/140", and any negative value hides the counter.
            override fun onTextChanged(count: Float) {
                val leftCount = Math.round(count)
                LogUtils.logDebug(
                    "wtf", "当前已有字数：$count"
                )
                if (leftCount >= 0) {
                    tvCount.visibility = View.VISIBLE
                    tvCount.text = "$leftCount/140"
                } else {
                    tvCount.text = "$leftCount/140"
                    tvCount.visibility = View.GONE
                }
            }

            // A non-text item got focus, so the keyboard is hidden and insert buttons are
            // disabled.
            override fun onItemFocused() {
                KeyboardUtils.hideSoftInput(this@PublishArticleActivity)
                setCustomItemEnable(false)
            }
        }
        publishTagGroup.setListener(object : PublishTagGroup.OnTagActionListener {
            // Offers edit and delete for the tag at this position; an edit comes back as request
            // 200 and is applied at editTagPosition.
            override fun onTagClick(position: Int) {
                TwoOptionSelectorDialog(Pair("编辑", "删除"), TagSelectionHandler(this@PublishArticleActivity, position)).
                show(supportFragmentManager)
            }

            // Request code 100 is handled in onActivityResult, which adds the returned tag.
            override fun onAddTagClick(tag: String) {
                KeyboardUtils.hideSoftInput(this@PublishArticleActivity)
                PublishAddTagActivity.startActivityForResult(
                    this@PublishArticleActivity,
                    100,
                    tag
                )
            }

        })
        ivLink.click {
            EditLinkDialog(
                "网页链接", "", RichTextInsertHandler(this@PublishArticleActivity)
            ).show(supportFragmentManager)

        }
        // A count of 0 means all 20 slots are used; no picker is opened.
        ivImg.click {
            if (count == 0) {
                ToastUtils.showToast("最多只能上传20张图片哦", false)
                return@click
            }
            KeyboardUtils.hideSoftInput(this@PublishArticleActivity)
            launchCameraCapture()
        }
        ivTheater.click {
            PublishAddTheaterActivity.open(
                this@PublishArticleActivity,
                REQUEST_CODE_ADD_THEATER
            )
        }
        // With write permission already granted, the album opens for one photo cropped to 1:1
        // under request 10002; otherwise both storage permissions are requested with a
        // description, and StoragePermissionCallback takes over.
        tvAddCover.click {
            if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlbumActivity.openAlbum(
                    this@PublishArticleActivity,
                    OpenAlbumStrategy.Builder()
                        .choosePhoto()
                        .maxSelectable(1)
                        .title("选择文章封面")
                        .submitButtonVisible(false)
                        .defaultCoverVisible(false)
                        .imageSizeLimit(OnlineConfig.getInstance().imageUploadLimit.toInt())
                        .clickReturnMode(true)
                        .isShowSelectableMark(false)
                        .cropOptions(CropOptions.CropOptionsBuilder()
                            .aspectX(1)
                            .aspectY(1).build())
                        .build(), 10002
                )
                return@click
            }
            PermissionDescUtils
                .requestPermissionWithDesc(
                    rxPermissions, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), getString(R.string.read_write_permission_desc), supportFragmentManager, StoragePermissionCallback(this)
                )
        }
        // The preview shows only the current cover. Deleting it clears the cover and saves at once
        // with autoSave false, so the empty-content skip rule does not apply.
        ivCoverPreview.click {
            val urls = mutableListOf(PhotoViewDialog.PhotoItem2(cover?.url ?: "", true))
            val photoViewDialog = PhotoViewDialog(this, urls, 0, false)
            photoViewDialog.setDeleteCallback {
                _, _ ->
                ivCoverPreview.visibility = View.GONE
                tvAddCover.visibility = View.VISIBLE
                cover = null
                saveLocal(false)
                KeyboardUtils.showSoftInput(this)
            }
            // The keyboard is reopened 100 ms after the dialog closes, posted through the editor
            // view.
            photoViewDialog.setDismissListener {
                richEditText.postDelayed({
                    KeyboardUtils.showSoftInput(this)
                }, 100)
            }
            photoViewDialog.showDialog()
        }
        ivHideKeyboard.click {
            KeyboardUtils.hideSoftInput(this)
        }
        // Scrolling moves focus to the editor's last child.
        scrollView.onScrollChanged {
            richEditText.requestFocusForLastChild()
        }
    }

    override fun initView() {
        tvTitle.text = "发布文章"
        // LengthInputFilter(32) limits the title length.
        etTitle.filters = arrayOf(LengthInputFilter(32))
        initListener()
    }

    /**
     * Tags are applied only when present. Each image block lowers count, so the album limit
     * matches what the draft already holds.
     */
    private fun initByDraftEntity() {
        draftEntity?.let {
            if (null != it.content.tags) {
                publishTagGroup.setNewData(it.content.tags)
            }
            val list = mutableListOf<PublishBlockEntity>()
            it.content.blocks.forEach { block ->
                val transformPublishBlockEntity = block.transformPublishBlockEntity()
                list.add(transformPublishBlockEntity)
                if (transformPublishBlockEntity.isImage) {
                    count--
                }
            }
            etTitle.setText(it.content.title)
            // A draft whose only block is text that trims to "@" is loaded as "@ " in both text
            // and html_text.
            if (list.size == 1 && "@" == list[0].text?.trim()) {
                list[0].text = "@ "
                list[0].html_text = "@ "
            }
            richEditText.requestFocusForLastChild()
            richEditText.generateLayout(list)
            setCover(it.content.cover_src)
        }
    }

    /**
     * Same loading as for drafts, but tags are always applied and there is no special case for a
     * single "@" block.
     */
    private fun initByContentEntity() {
        contentEntity?.let {
            publishTagGroup.setNewData(it.tags)
            val list = mutableListOf<PublishBlockEntity>()
            it.blocks.forEach { block ->
                val transformPublishBlockEntity = block.transformPublishBlockEntity()
                list.add(transformPublishBlockEntity)
                if (transformPublishBlockEntity.isImage) {
                    count--
                }
            }
            etTitle.setText(it.title)
            richEditText.requestFocusForLastChild()
            richEditText.generateLayout(list)
            setCover(it.cover_src)
        }
    }

    /**
     * Only the first response is used; later calls leave the list and dialog unchanged. The dialog
     * gets its own copy of the list.
     */
    override fun getArticleCollectionSuccess(data: MutableList<CollectionEntity>) {
        if (!isCollectionInit) {
            articleCollection.clear()
            articleCollection.addAll(data)
            collectionDialog = PublishCollectionDialog.newInstance(ArrayList(articleCollection))
            collectionDialog?.listener = collectionListener
            isCollectionInit = true
        }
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

    override fun createNewCollectionFailed(msg: String) {
        ToastUtils.showToast(msg, false)
        loadingDialog.dismiss()
    }

    /**
     * The dialog is shown again with the top flag on, and the new collection is added to it.
     */
    override fun createNewCollectionSuccess(collection: CollectionEntity) {
        collectionDialog?.setIsShowTop(true)
        collectionDialog?.showDialog(supportFragmentManager)
        collectionDialog?.addNewCollection(collection)
        loadingDialog.dismiss()
    }

    override fun postArticleSuccess() {
        loadingDialog.dismiss()
        ToastUtils.showToast("发布成功", true)
        finish()
    }

    override fun postArticleFailed(msg: String) {
        ToastUtils.showToast(msg, false)
        loadingDialog.dismiss()
    }

    /**
     * saveAndExits is true only when the save came from close, so a plain draft save keeps the
     * screen open.
     */
    override fun postDraftSuccess() {
        loadingDialog.dismiss()
        if (saveAndExits) {
            finish()
        }
        ToastUtils.showToast("内容已保存到草稿箱！", true)
    }

    override fun postDraftFailed(msg: String) {
        ToastUtils.showToast(msg, false)
        loadingDialog.dismiss()
    }

    override fun stopAutoSave() {
        canAutoSave.set(false)
    }

    /**
     * The draft id is passed through DraftHelper.updateDraftId before every manual save.
     */
    private fun saveToLocal() {
        draftId = DraftHelper.updateDraftId(draftId)
        saveLocal(false)
    }

    /**
     * Copies the editor, title, cover, tags, time and user into draftEntity and stores it; when
     * draftEntity is null nothing is written. An auto-save is skipped only if blocks, tags, cover
     * and title are all empty.
     */
    private fun saveLocal(autoSave: Boolean) {
        val blockList = mutableListOf<BlockEntity>()
        val list = richEditText.generateEntity()
        list.forEach {
            blockList.add(it.transformToBlockEntity())
        }
        draftEntity?.let {
            it.content.title = etTitle.text.toString().trim()
            it.content.cover_src = cover?.url ?: ""
            it.content.type = "p_article"
            it.mtime = System.currentTimeMillis()
            it.user_id = CurrentUser.getUserId()
            it.draft_id = draftId
            it.content.blocks = blockList
            it.content.tags = publishTagGroup.tagList
            val builder = StringBuilder()
            it.content.blocks.forEach { block ->
                builder.append(
                    "type=" + block.type + " " + "text=" + block.text + " " + "img_src=" + block.img_src + " " + "theaterName=" + block.name + " " + "link=" + block.href + " " + "theater_id=" + block.theater_id + "\n"
                )
            }
            LogUtils.logDebug(
                "保存数据", """
                title=${it.content.title}
                cover_src=${it.content.cover_src}
                type=${it.content.type}
                mtime=${it.mtime}
                user_id=${it.user_id}
                draft_id=${it.draft_id}
                $builder
                tags=${it.content.tags}
            """.trimIndent()
            )
            //自动保存时，文章框没有填内容、没有标签、没有设置封面并且没有标题：不保存
            if (autoSave) {
                // The title check reads the untrimmed text, so a title of only spaces still counts
                // as content even though the stored title is trimmed.
                if (it.content.blocks.isEmpty() && it.content.tags.isEmpty()) {
                    if (TextUtils.isEmpty((cover?.url ?: "")) && etTitle.text.isEmpty()) {
                        return
                    }
                }
            }
            HelperRegistry.getPublishDraftRepository().saveDraft(it)
        }
    }

    /**
     * The local save always happens first. Online, images are uploaded and ImageUploadCheck
     * continues the draft upload; offline, only the local copy exists, and the screen finishes if
     * exits is true.
     */
    private fun saveDraft(exits: Boolean) {
        saveToLocal()
        if (NetworkUtils.isNetworkConnected()) {
            loadingDialog.show(supportFragmentManager, "publish_loading_tag")
            val list = richEditText.generateEntity()
            presenter.uploadImages(list, ImageUploadCheck(list, this))
        } else {
            if (exits) {
                finish()
            }
            ToastUtils.showToast("内容已保存到草稿箱！", true)
        }
    }

    /**
     * Null or empty URLs are ignored, so an existing cover stays. Otherwise the preview replaces
     * the add button, the image loads with 5-pixel rounded corners, and the keyboard is reopened
     * after 100 ms.
     */
    private fun setCover(url: String?) {
        if (!url.isNullOrEmpty()) {
            cover = PhotoBean(url)
            ivCoverPreview.visibility = View.VISIBLE
            tvAddCover.visibility = View.GONE
            ImageLoaderManager.withContext(this).loadUrl(
                cover?.url ?: ""
            ).setPlaceholderResId(R.drawable.chatlog_image_default).setTransformation(
                Glide4CornerTransform(
                    5.0f, 5.0f, 5.0f, 5.0f
                )
            ).into(ivCoverPreview)
            ivCoverPreview.postDelayed({ KeyboardUtils.showSoftInput(this) }, 100)
        }
    }

    /**
     * Switches the link, image and theater buttons between their enabled and disabled icons and
     * states together.
     */
    private fun setCustomItemEnable(status: Boolean) {
        if (status) {
            ivLink.setImageResource(R.drawable.ic_publish_link)
            ivLink.isEnabled = true
            ivImg.setImageResource(R.drawable.ic_publish_img)
            ivImg.isEnabled = true
            ivTheater.setImageResource(R.drawable.ic_publish_theater)
            ivTheater.isEnabled = true
        } else {
            ivLink.setImageResource(R.drawable.ic_publish_link_unable)
            ivLink.isEnabled = false
            ivImg.setImageResource(R.drawable.ic_publish_img_unable)
            ivImg.isEnabled = false
            ivTheater.setImageResource(R.drawable.ic_publish_theater_unable)
            ivTheater.isEnabled = false
        }
    }

    /**
     * Accessors that let other classes in the module read private state and trigger submit.
     */
    internal fun readCover() = cover

    internal fun readPresenter(): PublishContract.IPresenter = presenter

    internal fun readNavigationToFriendCircle() = navigationToFriendCircle

    internal fun submitOf(collection: String) = submit(collection)

    private fun submit(collection: String) {
        // Editor entities are taken before the loading dialog appears, so the upload uses the
        // content as it was at tap time.
        val list = richEditText.generateEntity()
        loadingDialog.show(supportFragmentManager, "publish_loading_tag")
        // Images are uploaded first. PublishSubmitAction then sends the article into the chosen
        // collection, through PublishCallback once a cover is uploaded.
        presenter.uploadImages(list, PublishSubmitAction(list, this, collection))
    }

    override fun getViewImpl(): MvpBaseView<*> = this

    /**
     * Fires every second after a one-second delay and saves with autoSave true while the flag is
     * set. The subscription is registered through addDisposable.
     */
    private fun intervalSave() {
        Observable.interval(1, 1, TimeUnit.SECONDS)
            .compose(RxSchedulers.ioMain())
            .doFinally {
                LogUtils.logDebug("PublishImageActivity", canAutoSave.get().toString())
                if (!canAutoSave.get()) {
                    HelperRegistry.getPublishDraftRepository().deleteByDraftId(draftId)
                    HelperRegistry.getPublishDraftRepository().clearAll()
                    EventBusHelper.postEvent(DraftPostEvent(draftId))
                }
            }
            .subscribe(object : ResultObserver<Long>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(t: Long?) {
                    LogUtils.logDebug("PublishImageActivity", "time:$t 自动保存")
                    if (canAutoSave.get()) {
                        saveLocal(true)
                    }
                }

                override fun onFailure(msg: String?) {
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Needs RESULT_OK. The block gets the theater name, the actors joined by commas after
            // the member label, the cover image and the id as a string; a missing name or cover
            // becomes an empty string.
            REQUEST_CODE_ADD_THEATER -> if (Activity.RESULT_OK == resultCode) {
                data?.let {
                    val theater = it.getSerializableExtra("intent_theater") as TheaterSearch
                    richEditText.insertItem(
                        PublishBlockEntity.getTheaterBlock(
                            theater.theater_name ?: "",
                            "成员：" + theater.actors?.joinToString(","),
                            theater.cover_img ?: "",
                            "www",
                            theater.theater_id.toString()
                        ), TheaterItemFactoryRef(richEditText)
                    )
                }
            }
            // Tag results 100 and 200 do not check resultCode and apply whenever data is present,
            // using an empty tag if the extra is missing.
            100 -> data?.let {
                publishTagGroup.addTag(it.getStringExtra("intent_tag") ?: "")
            }
            200 -> data?.let {
                publishTagGroup.updateTag(it.getStringExtra("intent_tag") ?: "", editTagPosition)
            }
            // Only the first album result is used, and it becomes the cover once handleImage
            // reports a non-empty value.
            10002 -> if (Activity.RESULT_OK == resultCode) {
                data?.let {
                    val albumResults = AlbumResultHelper.parseResult(it)
                    if (albumResults.isNotEmpty()) {
                        val albumResult = albumResults[0]
                        AlbumResultHelper.handleImage(
                            this,
                            albumResult,
                            {
                                if (!TextUtils.isEmpty((it))) {
                                    setCover(albumResult)
                                }
                            },
                            DisposableAdder(this))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The collection dialog holds a listener tied to this activity, so avoidLeak is called on
        // it before the activity goes away.
        collectionDialog?.avoidLeak()
        loadingDialog?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * maxSelectable follows the remaining count, so with 17 slots left at most 17 photos can be
     * picked.
     */
    override fun buildImageAlbumOptions(): OpenAlbumStrategy {
        return OpenAlbumStrategy.Builder()
            .choosePhoto()
            .maxSelectable(count)
            .title("全部图片")
            .submitButtonVisible(true)
            .defaultCoverVisible(false)
            .imageSizeLimit(OnlineConfig.getInstance().imageUploadLimit.toInt())
            .isShowSelectableMark(true)
            .build()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only in edit mode is the current editor content serialized, under the same preference
        // key used to pass content in edit mode.
        if(actionType == 2){
            // Width and height fall back to 0 when there is no cover.
            val blockEntityList = richEditText.generateEntity().map {
                it.transformToBlockEntity()
            }
            SpUtils.getDefault().putString(
                SP_EDIT_ARTICLE,
                JsonUtils.toJson(
                    ContentEntity.generateArticleContent(
                        blockEntityList,
                        publishTagGroup.tagList,
                        etTitle.text.toString().trim(),
                        cover?.url ?: "",
                        cover?.width ?: 0,
                        cover?.height ?: 0
                    )
                )
            )
        }
    }

    /**
     * New or draft content that is completely empty finishes without saving. Otherwise
     * saveDraft(true) runs, and the screen finishes right away offline or in postDraftSuccess once
     * the upload succeeds.
     */
    override fun close() {
        when(actionType){
            0,
            1 -> {
                if(richEditText.generateEntity().isEmpty() && etTitle.text.isEmpty() && publishTagGroup.tagList.isEmpty() && cover == null){
                    finish()
                    return
                }
                saveAndExits = true
                saveDraft(true)
            }
            2 -> {
                finish()
            }
        }
    }

}
