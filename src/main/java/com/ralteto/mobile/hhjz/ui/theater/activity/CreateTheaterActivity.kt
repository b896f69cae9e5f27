/*
 * Runs the form for creating a theater: a cover image, name, style, announcement, up to five tags
 * and up to 50 members. The member grid shares one list of real UStar entries (type 0) with the
 * addUStar and removeUStar objects, and syncAddRemoveItems keeps those two objects present and at
 * the end. Edits return to that list through onActivityResult, AddStarSuccessEvent and
 * onNewIntent. On submit, the form is copied into the theater entity and the cover is uploaded if
 * needed. The theater is then created, saved locally and opened in its group chat.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.event.TheaterHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ActivityStack
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper
import com.ralteto.mobile.hhjz.ui.contact.event.AddStarSuccessEvent
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.role.activity.TheaterRecommendActivity
import com.ralteto.mobile.hhjz.ui.role.bean.AddUStar
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar
import com.ralteto.mobile.hhjz.ui.role.bean.RemoveUStar
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterGroupUStarAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStyleWrapper
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterSelectTypeDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterTagDialog
import com.ralteto.mobile.hhjz.ui.theater.widget.FixedCursorEditText
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.jakewharton.rxbinding2.view.RxView

/**
 * 创建剧场
 * 添加tag
 */
class CreateTheaterActivity : BaseActivity() {

    /**
     * These keys and the request code are read back in onNewIntent and onActivityResult, so they
     * must stay unique among this activity's results.
     */
    companion object {
        private const val INTENT_POSITION = "INTENT_POSITION"
        private const val INTENT_USTAR = "INTENT_USTAR"
        private const val REQUEST_CODE_TAKE_IMAGE = 30000

        /**
         * Opens an empty form, with no member or position extras.
         */
        fun routeActivity(activity: Activity) {
            val intent = Intent(activity, CreateTheaterActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Sends a member and its list index to an existing instance, where onNewIntent passes them
         * to refreshData. An index of 0 or more updates that entry, and a negative index appends a
         * new member.
         */
        fun routeActivityWithUStar(activity: Activity, ustar: UStar, position: Int) {
            val intent = Intent(activity, CreateTheaterActivity::class.java)
            intent.putExtra(INTENT_USTAR, ustar)
            intent.putExtra(INTENT_POSITION, position)
            activity.startActivity(intent)
        }
    }


    val TAG: String = "CreateTheaterActivity"

    private lateinit var tvSubmit: TextView

    private lateinit var tvType: TextView

    private lateinit var etName: FixedCursorEditText

    private lateinit var etAnnouncement: EditText

    /**
     * Starts empty and is filled by getTheaterStyle, so the type dialog has no options until that
     * request succeeds.
     */
    private val theaterStyles = ArrayList<String>()

    /**
     * Built lazily on the first tap of tvType. The chosen string is written straight into tvType,
     * and submit later reads it back as the theater style.
     */
    private val theaterSelectTypeDialog by lazy {
        TheaterSelectTypeDialog(theaterStyles).apply {
            setOnSelectTypeListener(object: TheaterSelectTypeDialog.OnSelectTypeListener {
                override fun selectType(result: String) {
                    tvType.text = result
                }
            })
        }
    }

    private lateinit var ivAvatar: ImageView

    private lateinit var tagLayout: TagFlowLayout

    private lateinit var adapter: TheaterGroupUStarAdapter

    /**
     * The placeholder tag is always the last element, and real tags are inserted before it.
     * filterTags and the click handler treat it as the placeholder only when it is last, so at
     * most five real tags fit beside it.
     */
    private val listTags = ArrayList<String>().apply {
        add("添加标签")
    }

    /**
     * This list mixes real members with the two shared add and remove objects. It starts with only
     * addUStar, and removeUStar is added once a member exists.
     */
    private val addUStar = AddUStar()
    private val removeUStar = RemoveUStar()
    private val list = ArrayList<IUStar>().apply {
        add(addUStar)
    }
    override fun getResId(): Int {
        return R.layout.activity_create_theater
    }

    /**
     * The views must be bound before initListener, initRecyclerView and initTabLayout, because all
     * three use them. The EventBus registration delivers AddStarSuccessEvent and is undone in
     * onDestroy.
     */
    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        TextViewUtils2.setBold(findViewById<TextView>(R.id.tv_title))
        ivAvatar = findViewById(R.id.iv_avatar)
        etName = findViewById(R.id.et_name)
        // Caps the name at 12 and the announcement at 140. How the length is counted is decided by
        // LengthInputFilter.
        etName.filters = arrayOf<InputFilter>(LengthInputFilter(12))
        tvType = findViewById(R.id.tv_type)
        tvSubmit = findViewById(R.id.tv_submit)
        etAnnouncement = findViewById(R.id.et_announcement)
        etAnnouncement.filters = arrayOf<InputFilter>(LengthInputFilter(140))
        initListener()
        initRecyclerView()
        initTabLayout()
    }

    /**
     * Loads the style options once the views exist.
     */
    override fun mainLogic() {
       getTheaterStyle()
    }

    /**
     * Collects the form state. cover_img holds a local path after picking and a remote URL after
     * upload, and the whole object is replaced by the server's entity after creation.
     */
    private var theater = TheaterEntity()

    /**
     * Blocks a second submission while an upload or create request is running. Every failure and
     * success path sets it back to true.
     */
    private var isEnableSubmit = true

    private val loadingDialog by lazy { LoadingDialog() }

    private fun initTabLayout() {
        tagLayout = findViewById(R.id.tagFlowLayout)
        val adapter = object: TagAdapter<String>(listTags) {
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                text: String?
            ): View {
                val inflater = LayoutInflater.from(this@CreateTheaterActivity)
                val view = inflater.inflate(R.layout.item_theater_tag_layout, tagLayout, false)
                val tv = view.findViewById<TextView>(R.id.tv_tag)
                tv.text = text ?: ""
                // The trailing placeholder is drawn grey and real tags are drawn dark.
                if (position == listTags.size - 1 && text.equals("添加标签")) {
                    tv.setTextColor(Color.parseColor("#9196a1"))
                } else {
                    tv.setTextColor(Color.parseColor("#262a33"))
                }

                return view
            }
        }
        tagLayout.adapter = adapter
        // Tapping the last placeholder adds a tag. Tapping any other tag opens a dialog to edit or
        // delete it.
        tagLayout.setOnTagClickListener { view, position, parent ->
            KeyboardUtils.hideKeyboard(this)
            val tag = listTags[position]
            if (position == listTags.size - 1 && tag.equals("添加标签")) {
                // For example, five real tags plus the placeholder make a size of 6, so no sixth
                // tag is allowed.
                if (listTags.size >= 6) {
                    ToastUtils.show("最多可以使用5个标签哦")
                } else {
                    val intent = Intent(this, TheaterAddTagsActivity::class.java)
                    // An empty INTENT_TAG marks this as an addition. onActivityResult uses the
                    // returned INTENT_TAG to choose between adding and editing.
                    intent.putExtra("INTENT_TAG", "")
                    startActivityForResult(intent, TheaterAddTagsActivity.INTENT_REQUEST_ADD_TAG)
                }
            } else {
                TheaterTagDialog().apply {
                    show(supportFragmentManager, TheaterTagDialog::class.java.simpleName)
                    setOnTagDialogClickListener(object: TheaterTagDialog.OnTagDialogClickListener {

                        override fun onTagUpdate() {
                            val intent = Intent(this@CreateTheaterActivity, TheaterAddTagsActivity::class.java)
                            // Passes the current text so the result can find and replace this tag
                            // by value.
                            intent.putExtra("INTENT_TAG", listTags[position])
                            this@CreateTheaterActivity.startActivityForResult(intent, TheaterAddTagsActivity.INTENT_REQUEST_ADD_TAG)
                        }

                        override fun onTagDelete() {
                            ToastUtils.show("删除成功")
                            // Removes by the value captured at click time. onActivityResult
                            // rejects duplicates, so only this tag is removed.
                            listTags.remove(tag)
                            adapter.notifyDataChanged()
                        }

                    })
                }
            }
            false
        }
    }

    private fun initListener() {
        // Picks a single photo with cropping, and the result arrives under
        // REQUEST_CODE_TAKE_IMAGE.
        ivAvatar.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            AlbumActivity.openAlbum(
                this, OpenAlbumStrategy.Builder()
                    .choosePhoto()
                    .maxSelectable(1)
                    .cropOptions(AlbumActivity.defaultCropOption)
                    .clickReturnMode(true)
                    .isShowSelectableMark(false)
                    .submitButtonVisible(false)
                    .build(), REQUEST_CODE_TAKE_IMAGE
            )
        }

        tvType.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            theaterSelectTypeDialog.show(supportFragmentManager, theaterSelectTypeDialog.javaClass.simpleName)
        }

        // throttleFirst drops taps within 1000 ms of the last accepted one. isEnableSubmit covers
        // requests that take longer than that.
        addDisposable(RxView.clicks(tvSubmit).throttleFirst(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            submit()
        })

        // Hides both keyboards and then applies the same discard check as the system back action.
        findViewById<TextView>(R.id.iv_back).setOnClickListener {
            KeyboardUtils.hideSoftInput(etName)
            KeyboardUtils.hideSoftInput(etAnnouncement)
            onBackPressedSupport()
        }

        // Tapping the empty background closes the soft keyboard.
        findViewById<LinearLayout>(R.id.ll_root).setOnClickListener {
            if (KeyboardUtils.isKeyboardShown(this)) {
                KeyboardUtils.hideSoftInput(etName)
                KeyboardUtils.hideSoftInput(etAnnouncement)
            }
        }
    }

    /**
     * On success, the options are replaced only when the response has a non-null list. On failure,
     * the message is shown and the list keeps its previous contents.
     */
    private fun getTheaterStyle() {

        RetrofitManager.getInstance().getAuthApi().getTheaterStyles().compose(RxSchedulers.applySchedulers()).subscribe(object: HttpResultCallback<TheaterStyleWrapper>() {

            override fun onFailure(errorMsg: String?) {
                errorMsg?.let { ToastUtils.show(it) }
            }

            override fun onSuccess(data: TheaterStyleWrapper?) {
               data?.list?.let {
                   theaterStyles.clear()
                   theaterStyles.addAll(it)
               }
            }

            // Registers the subscription with the base activity through addDisposable.
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    /**
     * Checks run in order: network, an in-flight request, cover, name and at least one member. The
     * first failing check shows a toast and stops.
     */
    private fun submit() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show("网络连接失败,请重试")
            return
        }

        // The event is recorded after the network check but before the other checks, so it also
        // counts attempts that then fail validation.
        StatisticsHelper.trackEvent(303)

        if (!isEnableSubmit) {
            ToastUtils.show("提交中，请耐心等待")
            return
        }

        if (theater.cover_img.isNullOrEmpty()) {
            ToastUtils.show("请设置头像")
            return
        }
        val name = etName.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.show("请填写群聊名")
            return
        }

        if (filterUStars().isEmpty()) {
            ToastUtils.show("请添加剧场成员")
            return
        }
        val theaterAffiche = etAnnouncement.text.toString().trim()
        // 加载动画
        isEnableSubmit = false
        loadingDialog.show(supportFragmentManager, loadingDialog.javaClass.simpleName)
        theater.theater_name = name
        theater.theater_affiche = theaterAffiche
        // Only type-0 entries are sent, so the add and remove objects are never submitted.
        theater.drafts_stars = filterUStars()
        // Tags go as a JSON string of the real tags only, without the placeholder.
        theater.tags = JsonUtils.toJson(filterTags())
        theater.style = tvType.text.toString()
        // When TextUtil.isHttpUrl accepts the cover, the upload is skipped. After a successful
        // upload, cover_img holds the returned URL, so a retry after createTheater fails goes
        // straight to creation if that check accepts the URL.
        if (TextUtil.isHttpUrl(theater.cover_img)) {
            createTheater()
        } else {
            QiniuUploader.getInstance().uploadFile(
                theater.cover_img,
                Constants.AVATAR_DIR + FileNameUtil.generateImageFileName(theater.cover_img), object : QiniuUploader.ResultCallback {
                    // Closes the loading dialog and unlocks submission so the user can retry.
                    override fun fail(errorMsg: String?) {
                        errorMsg?.let { ToastUtils.show(it) }
                        loadingDialog.dismiss()
                        isEnableSubmit = true
                    }

                    // The uploaded URL replaces the local path before creation, so the serialized
                    // theater carries the remote address.
                    override fun succeed(url: String?) {
                        url?.let {
                            theater.cover_img = it
                            createTheater()
                        }
                    }

                })
        }
    }

    /**
     * Serializes the whole theater as the request body.
     */
    private fun createTheater() {
        val params = JsonUtils.toJson(theater)
        RetrofitManager.getInstance().getAuthApi().createTheater( "0",  params).doOnNext {
            // doOnNext sits upstream of compose(RxSchedulers.applySchedulers()), so the local
            // saves run on the request's thread, before the callback.
            it?.let { wrapper ->
                wrapper.data?.let {
                    if (it.theater != null) {
                        // Stars are saved before the lists are cleared, so the repository receives
                        // the full member list. The local theater is then switched to the server's
                        // entity, and onSuccess reads its theater_id.
                        HelperRegistry.getUStarRepository().saveStars(it.theater.stars)
                        HelperRegistry.getTheaterStore().saveTheater(it.theater)
                        theater = it.theater
                        it.theater.stars.clear()
                        it.theater.drafts_stars.clear()
                    }
                }
            }
        }.compose(RxSchedulers.applySchedulers()).subscribe(object : HttpResultCallback<TheaterWrapper>() {
            override fun onFailure(errorMsg: String?) {
                isEnableSubmit = true
                loadingDialog.dismiss()
                errorMsg?.let { ToastUtils.show(it) }
            }

            // Opens the new chat marked as first created, then closes this screen and every
            // TheaterRecommendActivity. It then posts the created theater to EventBus subscribers.
            override fun onSuccess(data: TheaterWrapper?) {
                loadingDialog.dismiss()
                isEnableSubmit = true
                ToastUtils.show("创建成功")
                StatisticsHelper.trackEvent(304)

                // This is the server's id when the response carried a theater. Otherwise it comes
                // from the local draft.
                val theaterId = theater.theater_id
                TheaterGroupChatActivity.routeActivityWithTheaterIdAndIsFirstCreate(this@CreateTheaterActivity, theaterId, true)

                finish()
                ActivityStack.getInstance().finishActivitiesOf(TheaterRecommendActivity::class.java)
                EventBusHelper.postEvent(TheaterHolder(theater))
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

        })
    }

    /**
     * Closes at once only when every field is still empty. Otherwise it asks before discarding the
     * form.
     */
    override fun onBackPressedSupport() {
        if (theater.cover_img.isNullOrEmpty()
            && etName.text.toString().trim().isEmpty() && filterUStars().isEmpty()
            && theater.theater_affiche.isNullOrEmpty()
            && tvType.text.toString().trim().isEmpty()
            && etAnnouncement.text.toString().trim().isEmpty()
            && filterTags().isEmpty()
        ) {
            finish()
        } else {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("确定要退出并清空内容吗？")
            tipDialog.setPositiveText("确定", true)
            tipDialog.setNegativeText("取消", true)
            tipDialog.setConfirmListener {
                finish()
            }
            tipDialog.show(supportFragmentManager, TipDialog::class.java.simpleName)
        }
    }

    /**
     * Collects the person_key of each type-0 member. The contact picker receives these keys so it
     * knows who is already chosen.
     */
    private fun getUStarPersonKeys(): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        if (this.list.isEmpty()) {
            return list
        }
        for (uStar in this.list) {
            if (uStar.type == 0) {
                list.add((uStar as UStar).person_key)
            }
        }
        return list
    }

    /**
     * Lays the members out in five columns with 16 dp spacing. The adapter and the handlers share
     * the same list object.
     */
    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val spanCount = 5
        recyclerView.layoutManager = GridLayoutManager(this, spanCount)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(16F), DensityUtils.dp2px(16F), resources.getColor(R.color.transparent)))
        adapter = TheaterGroupUStarAdapter(list)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener { adapter, view, position ->
            KeyboardUtils.hideKeyboard(this)
            val uStar = this.list[position]
            // Type 0 edits a member, type 2 opens bulk deletion and type 1 adds members.
            when (uStar.type) {
                0 -> {
                    if (uStar is UStar) {
                        val params = UStarTransParams(uStar, EnterType(EnterType.PAGE_FROM_CREATE_THEATER))
                        // Passes the position so the edited member returns through
                        // AddStarSuccessEvent and is updated in place.
                        AddTheaterUStarActivity.routeActivity(this, params, position)
                    }
                }
                2 -> {
                    if (filterUStars().isEmpty()) {
                        return@setOnItemClickListener
                    }
                    val intent = Intent(this, DeleteTheaterUStarActivity::class.java)
                    // Sends only real members. The result replaces the whole list in
                    // onActivityResult.
                    intent.putExtra(DeleteTheaterUStarActivity.USTAR_LIST, filterUStars() as Serializable)
                    startActivityForResult(intent, DeleteTheaterUStarActivity.INTENT_REQUEST_DELETE_USTAR)
                }
                1 -> {
                    // Stops adding once 50 real members exist.
                    if (filterUStars().size >= 50) {
                        ToastUtils.showWarning("群聊成员已达上限50人")
                        return@setOnItemClickListener
                    }
                    val enterType = EnterType(EnterType.PAGE_FROM_CREATE_THEATER)
                    TheaterAddContactActivity.routeActivity(this, enterType, getUStarPersonKeys(), theater.group_chat_key)
                }
            }
        }
    }

    /**
     * Runs on the main thread because it changes the list and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAddStarSuccessEvent(addStarSuccessEvent: AddStarSuccessEvent) {
        refreshData(addStarSuccessEvent.uStar, addStarSuccessEvent.position)
    }
    /**
     * A null member is ignored. With index 0 or more, only the nick and head image of the UStar at
     * that index change. A negative index inserts a new member before the add and remove objects.
     */
    private fun refreshData(uStar: UStar?, index: Int) {
        uStar ?: return
        if (index >= 0) {
            val iUStar = list[index]
            if (iUStar is UStar) {
                iUStar.star_nick = uStar.star_nick
                iUStar.headimg = uStar.headimg
                adapter.notifyItemChanged(index)
            }
        } else {
            // Sets operate to 1 only on newly inserted members. In-place updates leave operate
            // unchanged.
            uStar.operate = 1
            list.add(getInsertPosition(), uStar)
            syncAddRemoveItems()
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Returns the index just before the trailing add and remove objects. For example, [A, B, add,
     * remove] gives 4 - 2 = 2, and [add] gives 0. An empty list gives -1, which is clamped to 0.
     */
    private fun getInsertPosition(): Int {
        var insertPosition = if (list.contains(removeUStar)) {
            list.size - 2
        } else {
            list.size - 1
        }

        insertPosition = if (insertPosition < 0) 0 else insertPosition
        return insertPosition

    }

    /**
     * Appends addUStar when it is missing, and keeps removeUStar only while real members exist.
     * Because both are appended at the end, getInsertPosition can assume they come last.
     */
    private fun syncAddRemoveItems() {
        if (!list.contains(addUStar)) {
            list.add(addUStar)
        }
        if (filterUStars().isNotEmpty()) {
            if (!list.contains(removeUStar)) {
                this.list.add(removeUStar)
            }
        } else {
            if (this.list.contains(removeUStar)) {
                this.list.remove(removeUStar)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                TheaterAddTagsActivity.INTENT_REQUEST_ADD_TAG -> {
                    // An empty old tag means an addition, and a non-empty one names the tag being
                    // edited.
                    val oldTag = data?.getStringExtra("INTENT_TAG") ?: ""
                    data?.getStringExtra("INTENT_RESULT")?.let {
                        // Empty or duplicate results are ignored.
                        if (it.isNotEmpty() && !listTags.contains(it)) {
                            // 新增
                            if (oldTag.isEmpty()) {
                                if (listTags.size == 0) {
                                    listTags.add(0, it)
                                } else {
                                    // Inserts before the placeholder, for example [a, placeholder]
                                    // plus b gives [a, b, placeholder].
                                    listTags.add(listTags.size - 1, it)
                                }

                            } else {
                                // 编辑
                                val index = listTags.indexOf(oldTag)
                                // Does nothing when the edited tag is no longer in the list.
                                if (index == -1) {
                                    return
                                }
                                listTags[index] = it
                            }
                            tagLayout.adapter.notifyDataChanged()
                        }
                    }
                }
                DeleteTheaterUStarActivity.INTENT_REQUEST_DELETE_USTAR -> {
                    // The delete screen returns the full remaining list, which replaces this one.
                    // A null result empties it, and syncAddRemoveItems then restores addUStar.
                    val delList = data?.getSerializableExtra(DeleteTheaterUStarActivity.USTAR_LIST) as ArrayList<IUStar>?
                    this.list.clear()
                    this.list.addAll(delList ?: ArrayList())
                    syncAddRemoveItems()
                    adapter.notifyDataSetChanged()
                }
                // Uses only the first picked path. handleImage reports the processed URL, which
                // becomes cover_img and is loaded into the avatar, and its subscription is
                // registered through addDisposable.
                REQUEST_CODE_TAKE_IMAGE -> {
                    data?.let {
                        val list = AlbumResultHelper.parseResult(it)
                        if (!list.isNullOrEmpty()) {
                            val path = list[0]
                            if (TextUtils.isEmpty(path)) {
                                return
                            }
                            AlbumResultHelper.handleImage(this, path, { url ->
                                theater.cover_img = url
                                ImageLoaderManager.withContext(this@CreateTheaterActivity).asBitmap().setUrl(url).setFallbackResId(R.drawable.icon_theater_avatar_place_holder).into(ivAvatar)
                            }) {
                                addDisposable(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the type-0 entries cast to UStar, in list order, without the add and remove objects.
     */
    private fun filterUStars(): List<UStar> {
        val list = ArrayList<UStar>()
        if (this.list.isEmpty()) {
            return list
        }

        for (uStar in this.list) {
            if (uStar.type == 0) {
                list.add(uStar as UStar)
            }
        }
        return list
    }

    /**
     * Copies every tag except the last, and the last is skipped only when it is the placeholder.
     */
    private fun filterTags(): List<String> {
        val list = ArrayList<String>()
        if (listTags.isEmpty()) {
            return list
        }
        for (i in 0 until listTags.size) {
            if (i == listTags.size - 1 && listTags[i].equals("添加标签")) {
                continue
            }
            list.add(listTags[i])
        }
        return list
    }

    /**
     * Used when routeActivityWithUStar reaches an existing instance. A missing position becomes
     * -1, which makes refreshData append the member.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        val uStar = intent.getSerializableExtra(INTENT_USTAR) as UStar?
        val position = intent.getIntExtra(INTENT_POSITION, -1)
        refreshData(uStar, position)
    }
}
