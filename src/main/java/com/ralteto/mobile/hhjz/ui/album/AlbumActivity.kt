/*
 * Shows the device's local photos or videos in a grid and returns the chosen file paths to the
 * caller as an activity result. A caller goes through one of the two `openAlbum` helpers. They
 * check storage permission and then launch the screen with an `OpenAlbumStrategy` extra that sets
 * the mode, the limits, the visible buttons, the camera header and the crop options. `initView`
 * reads the strategy, checks permission again, and then `loadImages` builds the grid, the album
 * popup and the listeners before it queries the media. The loader callbacks fill `albumList`,
 * `list` (the album now shown) and `allList` (every item), and the grid adapter reads `list`. The
 * screen returns one path at once in click-return mode, after an optional rotation fix or crop;
 * otherwise it toggles selections and returns them all when the user submits.
 */
package com.ralteto.mobile.hhjz.ui.album

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.dispatcher.AlbumExecutor
import com.ralteto.mobile.hhjz.ui.album.entity.Album
import com.ralteto.mobile.hhjz.ui.album.entity.MediaItem
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.loader.LocalMediaQuery
import com.ralteto.mobile.hhjz.ui.album.ui.adapter.AlbumAdapter
import com.ralteto.mobile.hhjz.ui.album.ui.adapter.AlbumItemAdapter
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.publish.activity.EditImageActivity
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.utils.PhotoSaver
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.crop.CropOptions
import com.ralteto.mobile.hhjz.widget.crop.ImageIntents
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_album.*
import java.io.File

open class AlbumActivity : BaseActivity() {
    /**
     * Drop-down album chooser anchored under the title; it is built in `initListPopupWindow` and
     * shown or hidden by the title click.
     */
    private lateinit var listPopupWindow: ListPopupWindow
    private lateinit var loadingDialog: LoadingDialog2
    /**
     * Items of the album now shown; adapter click positions (minus the header) index this list, so
     * it must stay in step with the adapter data.
     */
    private lateinit var list: MutableList<MediaItem>
    /**
     * Every loaded item, whatever album is shown; the submit button and `selectedList` scan this
     * list to collect selected paths.
     */
    private lateinit var allList: MutableList<MediaItem>
    private lateinit var adapter: AlbumItemAdapter
    /**
     * Number of items now marked selected; only `onItemClicked` changes it, and it is kept at or
     * below `strategy.getMaxSelectable()`.
     */
    private var selectCount = 0
    private var getDataDisposable: Disposable? = null
    private val rxPermissions: RxPermissions = RxPermissions(this)
    private lateinit var strategy: OpenAlbumStrategy
    /**
     * Target file for the camera capture; it is set again before each capture and read back when
     * request 104 returns.
     */
    private lateinit var cameraFile: File
    /**
     * Albums from the loader; the popup adapter is given this same list, so items added later
     * appear in the popup.
     */
    private val albumList: MutableList<Album> = ArrayList()
    /**
     * Opens the image editor for the path, with the strategy's crop options or the 1:1 default
     * when the strategy has none.
     */
    private fun cropAction(path: String) {
        val options: CropOptions = strategy.getCropOptions() ?: defaultCropOption
        EditImageActivity.startActivityForResult(this, path, options, CROP_IMAGE_REQUEST_CODE)
    }

    /**
     * Shows the loading dialog and starts the media query; the dialog is dismissed only in
     * `onMediaLoaded`.
     */
    private fun getLocalPhotos() {
        loadingDialog.show()
        LocalMediaQuery.getInstance(this).loadAlbums(
            strategy,
            object : LocalMediaQuery.LoadCallback {
                override fun onAlbumsLoaded(albums: Map<Int, Album>) {
                    // Appends each album in the map's iteration order without clearing first, so
                    // the popup rows follow that order.
                    for (album in albums.entries) {
                        albumList.add(album.value)
                    }
                }

                override fun onMediaLoaded(mediaItems: List<MediaItem>) {
                    // Both lists get the same items; `list` is what the grid shows and `allList`
                    // keeps the full set for submission.
                    list.clear()
                    list.addAll(mediaItems)
                    allList.clear()
                    allList.addAll(mediaItems)
                    // An empty adapter gets `setNewData`, and one that already holds data gets
                    // `replaceData`.
                    if (adapter.data.size == 0) {
                        adapter.setNewData(list)
                    } else {
                        adapter.replaceData(list)
                    }
                    // Dismissing a dialog of a finishing or destroyed activity is skipped, because
                    // the query can complete after the user leaves.
                    if (!isDestroyed && !isFinishing) {
                        loadingDialog.dismiss()
                    }
                }
            })
    }

    /**
     * A photo click on an item that is not yet selected must pass `onItemClickValid(true)`;
     * unselecting skips that check. Files over the size limit are rejected with a toast.
     */
    private fun handleChoosePhoto(position: Int) {
        val mediaItem = list[position]
        if (!mediaItem.isSelected && !onItemClickValid(true)) {
            return
        }
        val path = mediaItem.path
        if (!isUploadEnable(path)) return
        if (strategy.isClickReturnMode()) {
            // Reads the same position from the adapter data, which holds the same `list` contents.
            val mediaItem1 = adapter.data[position] as MediaItem
            var oriPath: String = mediaItem1.path
            // A photo with a non-zero EXIF rotation is saved as a rotated copy; if saving gives
            // null, the original path is used.
            val angle = PhotoSaver.getExifRotationAngle(oriPath)
            if (angle != 0f) {
                oriPath = PhotoSaver.saveRotatedPhoto(oriPath, this) ?: oriPath
            }
            if (strategy.getCropOptions() == null) {
                setResultAndFinish(oriPath)
            } else {
                cropAction(oriPath)
            }
        } else {
            // Multi-select mode only toggles the selection; paths are returned later by the submit
            // button.
            onItemClicked(position)
        }
    }

    /**
     * Same gates as `handleChoosePhoto`, but click-return mode returns the path at once, with no
     * rotation fix or crop.
     */
    private fun handleChooseVideo(position: Int) {
        val mediaItem = list[position]
        if (!mediaItem.isSelected && !onItemClickValid(true)) {
            return
        }
        val path = mediaItem.path
        if (!isUploadEnable(path)) return
        if (strategy.isClickReturnMode()) {
            setResultAndFinish(mediaItem.path)
        } else {
            onItemClicked(position)
        }
    }

    private fun initListPopupWindow() {
        listPopupWindow = ListPopupWindow(this)
        // Semi-transparent black background; the popup spans the full screen width and is modal,
        // so it takes touches until it is dismissed.
        listPopupWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        listPopupWindow.setAdapter(AlbumAdapter(albumList, this))
        listPopupWindow.width = ScreenUtil.queryScreenWidth()
        listPopupWindow.setAnchorView(tv_title)
        listPopupWindow.setDropDownGravity(Gravity.START)
        listPopupWindow.isModal = true
        // Choosing album `i` swaps the grid to that album's items and closes the popup.
        listPopupWindow.setOnItemClickListener { _, _, i, _ ->
            val album = albumList[i]
            list.clear()
            list.addAll(album.mediaItems)
            adapter.replaceData(list)
            listPopupWindow.dismiss()
            // Marks only the chosen album with `isAllAlbum = true` and clears it on all others,
            // for example choosing index 2 of 4 leaves only index 2 true.
            for (position in albumList.indices) {
                albumList[position].isAllAlbum = position == i
            }
            tv_title.text = album.bucketName
        }
        // However the popup closes, the title arrow state and the dimming shadow are reset.
        listPopupWindow.setOnDismissListener {
            tv_title.isSelected = false
            shadow_view.visibility = View.GONE
        }
    }

    /**
     * Sets up the three-column grid and its adapter, adds an optional camera header cell, and
     * routes clicks by mode.
     */
    private fun initRecyclerView() {
        allList = ArrayList()
        list = ArrayList()
        // The adapter is created here over the same `list` instance that `getLocalPhotos` fills
        // later.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter = AlbumItemAdapter(this, list, strategy.getShowSelectableMark())
        recyclerView.adapter = adapter
        if (strategy.getShowCamera()) {
            val headerView =
                LayoutInflater.from(this).inflate(R.layout.header_ablum, null)
            //初始化上的headerview
            var layoutParams = headerView.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            // Sizes the camera header to match one grid cell: (screenWidth − 52dp) / 3, square.
            // For example, a 1080px screen at density 3 gives 52dp = 156px, so (1080 − 156) / 3 =
            // 308px.
            layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            val width = ScreenUtil.queryScreenWidth()
            layoutParams.width = (width - DensityUtils.dp2px(52f)) / 3
            layoutParams.height = layoutParams.width
            headerView.layoutParams = layoutParams
            adapter.addHeaderView(headerView)
            adapter.headerLayout.setPadding(0, DensityUtils.dp2px(8f), DensityUtils.dp2px(8f), 0)
            // The header is laid out as a flow item, so it takes one grid cell beside the media
            // items.
            adapter.setHeaderViewAsFlow(true)
            headerView.click {
                // With camera permission granted, a new timestamped `.jpg` in the "pic" cache
                // subfolder is created and the capture starts; the result comes back in
                // `onActivityResult`.
                if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                    LogUtils.logDebug("onTouch", "isGranted")

                    // 启动拍照
                    cameraFile = File(
                        AppFileUtils.getSubCacheDirectory(
                            this,
                            "pic"
                        ),
                        System.currentTimeMillis()
                            .toString() + ".jpg"
                    )
                    ImageIntents.captureImage(this,
                        cameraFile
                    )
                } else {
                    // Without permission, the request runs with an explanatory description; a
                    // granted request captures, and an error closes the screen.
                    val desc = getString(R.string.camera_permission_desc)
                    addDisposable(
                        PermissionDescUtils.requestPermissionWithDesc(
                            rxPermissions,
                            500L, arrayOf(Manifest.permission.CAMERA), desc, supportFragmentManager,
                            { success: Boolean ->
                                // 启动拍照
                                if (success) {
                                    cameraFile = File(
                                        AppFileUtils.getSubCacheDirectory(this, "pic"),
                                        System.currentTimeMillis().toString() + ".jpg"
                                    )
                                    ImageIntents.captureImage(this, cameraFile)
                                }
                            },
                            { _: Throwable -> finish() }
                        )
                    )
                }
            }
        }
        // When both modes are set, photo handling takes precedence over video.
        adapter.setOnItemClickListener { _, _, position ->
            if (strategy.getChoosePhotos()) {
                handleChoosePhoto(position)
            } else if (strategy.getChooseVideo()) {
                handleChooseVideo(position)
            }
        }
        // Pauses image loading while the grid scrolls and resumes it when the grid is idle,
        // skipping both once the activity is finishing.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isFinishing) {
                        return
                    }
                    ImageLoaderManager.withContext(this@AlbumActivity).resumeRequests()
                } else {
                    if (isFinishing) {
                        return
                    }
                    ImageLoaderManager.withContext(this@AlbumActivity).pauseRequests()
                }
            }
        })
    }

    /**
     * Picks the size limit and toast text by mode; in neither mode it returns false, so the click
     * does nothing.
     */
    private fun isUploadEnable(path: String): Boolean {
        return if (strategy.getChoosePhotos()) {
            isUploadEnable(path, strategy.getImageSizeLimit(), "请上传" + strategy.getImageSizeLimit() + "M以下的图片")
        } else if (strategy.getChooseVideo()) {
            isUploadEnable(path, strategy.getVideoSizeLimit(), "请上传" + strategy.getVideoSizeLimit() + "M以下的视频")
        } else {
            false
        }
    }

    /**
     * Rejects only files strictly larger than `limit` MB, so a file exactly at the limit passes;
     * on rejection it shows `msg`.
     */
    private fun isUploadEnable(path: String, limit: Int, msg: String): Boolean {
        if (AppFileUtils.getFileSizeMb(path) > limit) {
            ToastUtils.show(msg, false)
            return false
        }
        return true
    }

    /**
     * The order is required: the grid creates `list`, `allList` and `adapter`; the popup must
     * exist before the title listener shows it; the query runs last because its callbacks write
     * into those objects.
     */
    private fun loadImages() {
        initRecyclerView()
        initListPopupWindow()
        initListener()
        getLocalPhotos()
    }

    override fun getResId(): Int {
        return R.layout.activity_album
    }

    override fun initView() {
        // Gives `cameraFile` a value before any capture, so the lateinit field is initialized if
        // request 104 returns before a capture file is chosen in this instance.
        cameraFile = File(AppFileUtils.getSubCacheDirectory(this, "pic"), System.currentTimeMillis().toString() + ".jpg")
        lifecycle.addObserver(AlbumExecutor.getInstance())
        // Throws if the launching intent has no strategy extra or another type under
        // `INTENT_OPEN_STRATEGY`.
        strategy =
            intent.getSerializableExtra(INTENT_OPEN_STRATEGY) as OpenAlbumStrategy
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        loadingDialog = LoadingDialog2(this)
        tv_title.text = strategy.getTitle()
        tvDefaultCover.visibility =
            if (strategy.getDefaultCoverButtonVisible()) View.VISIBLE else View.GONE
        tv_submit.visibility =
            if (strategy.getSubmitButtonVisible()) View.VISIBLE else View.GONE
        // Loading needs both read and write storage permission; if either is missing, both are
        // requested.
        val granted = rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (granted) {
            //拥有了权限
            loadImages()
            return
        }
        val desc = getString(R.string.read_write_permission_desc)
        val disposable = PermissionDescUtils.requestPermissionWithDesc(
            rxPermissions,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            desc, supportFragmentManager, { success: Boolean ->
                if (success) {
                    loadImages()
                } else {
                    ToastUtils.show("请到设置中打开示例App的存储权限")
                    finish()
                }
            }
        ) { _: Throwable -> finish() }
        addDisposable(disposable)
    }

    override fun mainLogic() {}
    /**
     * Toggles selection of `list[position]`. At the limit a new selection is refused with a toast
     * and no state changes, but the counter label and the row are still refreshed.
     */
    private fun onItemClicked(position: Int) {
        val mediaItem = list[position]
        if (mediaItem.isSelected) {
            mediaItem.isSelected = false
            selectCount--
        } else {
            if (selectCount >= strategy.getMaxSelectable()) {
                ToastUtils.show("最多选择" + strategy.getMaxSelectable() + if (strategy.getChoosePhotos()) "张图片" else "个视频")
            } else {
                mediaItem.isSelected = true
                selectCount++
            }
        }
        showSelectCount()
        // Adapter positions include header rows, so with the camera header `list` position 0 is
        // adapter position 1.
        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any failure path ends in `setResultAndFinish("")`, which closes the screen without an OK
        // result.
        when (requestCode) {
            // 修图页返回
            CROP_IMAGE_REQUEST_CODE ->
                if (resultCode != RESULT_OK) {
                    setResultAndFinish("")
                } else {
                    try {
                        // The editor returns the edited file path under "image_path"; a missing
                        // intent throws and is caught below.
                        val cropPath = data!!.getStringExtra("image_path")
                        if (cropPath != null && cropPath.isNotEmpty()) {
                            setResultAndFinish(cropPath)
                        } else {
                            setResultAndFinish("")
                        }
                    } catch (e: Exception) {
                        setResultAndFinish("")
                    }
                }
            // 拍照返回，需要裁剪时启动修图页
            104 ->
                if (resultCode != RESULT_OK) {
                    setResultAndFinish("")
                } else {
                    try {
                        // Parsing the plain file path as a Uri and taking `path` yields that same
                        // path for ordinary file names.
                        val uri = Uri.parse(cameraFile.path)
                        val cropPath = uri.path
                        Log.d("AlbumActivity", "cropPath:$cropPath")
                        if (cropPath != null && cropPath.isNotEmpty()) {
                            if (strategy.getCropOptions() == null) {
                                setResultAndFinish(cropPath)
                            } else {
                                cropAction(cropPath)
                            }
                        } else {
                            setResultAndFinish("")
                        }
                    } catch (e: Exception) {
                        setResultAndFinish("")
                    }
                }
        }
    }

    /**
     * Returns one path as a single-item list under `EXTRA_RESULT_SELECTION_PATH`; an empty path
     * skips `setResult`, so the caller sees the default cancelled result.
     */
    private fun setResultAndFinish(path: String) {
        val intent = Intent()
        if (path.isNotEmpty()) {
            val pathList = ArrayList<String>()
            pathList.add(path)
            intent.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, pathList)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    private fun showSelectCount() {
        // The submit label shows the running count, for example "完成(3)" with three items selected.
        tv_submit.text = "完成($selectCount)"
    }

    private fun initListener() {
        tv_back.click { finish() }
        // Toggles the album popup; the `isSelected` state of the title is the open flag that the
        // dismiss listener resets.
        tv_title.click {
            val isSelected = tv_title.isSelected
            if (isSelected) {
                tv_title.isSelected = false
                listPopupWindow.dismiss()
            } else {
                tv_title.isSelected = true
                // The popup is 72dp per album, capped at six rows: 3 albums give 216dp and 10
                // albums give 432dp.
                listPopupWindow.height = (if (albumList.size > 6) 6 * DensityUtils.dp2px(72f) else albumList.size * DensityUtils.dp2px(72f))
                listPopupWindow.show()
                shadow_view.visibility = View.VISIBLE
            }
        }
        // Collects selected paths from `allList`, so items selected in other albums are also
        // submitted.
        tv_submit.click {
            val selectedList = ArrayList<String>()
            for (i in allList.indices) {
                val mediaItem = allList[i]
                if (mediaItem.isSelected) {
                    selectedList.add(mediaItem.path)
                }
            }
            // An empty selection shows a toast for the current mode and returns no result.
            if (selectedList.isEmpty()) {
                if (strategy.getChoosePhotos()) {
                    ToastUtils.show("至少选择一张图片哦", false)
                } else if (strategy.getChooseVideo()) {
                    ToastUtils.show("至少选择一个视频哦", false)
                }
                return@click
            }
            // Subclasses can veto submission through `onItemClickValid(false)`.
            if (onItemClickValid(false)) {
                val intent = Intent()
                intent.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selectedList)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        // Returns `RESULT_OK` with no data intent, which callers can tell apart from a selection
        // because no path list is present.
        tvDefaultCover.click {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Override point for subclasses: `include` is true for an item click that would add a
     * selection and false for submit. This default always allows.
     */
    open fun onItemClickValid(include: Boolean): Boolean {
        return true
    }

    /**
     * Selected paths in `allList` order, built fresh on each read for use by subclasses.
     */
    protected val selectedList: List<String>
        protected get() {
            val selectedList: MutableList<String> = ArrayList()
            for (i in allList.indices) {
                val mediaItem = allList[i]
                if (mediaItem.isSelected) {
                    selectedList.add(mediaItem.path)
                }
            }
            return selectedList
        }

    companion object {
        const val INTENT_OPEN_STRATEGY = "intent_open_strategy"
        const val EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path"
        /**
         * Request code of the image editor launched by `cropAction`.
         */
        const val CROP_IMAGE_REQUEST_CODE = 30000
        /**
         * Builds a new 1:1 crop configuration on each read.
         */
        val defaultCropOption: CropOptions
            get() = CropOptions.Builder()
                .setAspectX(1)
                .setAspectY(1)
                .create()

        /**
         * Launches the album from a fragment so the result is delivered to that fragment; it does
         * nothing if the fragment is detached.
         */
        @SuppressLint("CheckResult")
        fun openAlbum(
            fragment: Fragment,
            strategy: OpenAlbumStrategy,
            requestCode: Int
        ) {
            val rxPermissions = RxPermissions(fragment)
            val granted =
                rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && rxPermissions.isGranted(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            if (granted) {
                if (fragment.activity != null) {
                    val intent = Intent(fragment.activity, AlbumActivity::class.java)
                    intent.putExtra(INTENT_OPEN_STRATEGY, strategy)
                    fragment.startActivityForResult(intent, requestCode)
                }
            } else {
                val desc = fragment.getString(R.string.read_write_permission_desc)
                // Denied or failed requests simply do not open the album; errors while starting it
                // are swallowed.
                PermissionDescUtils.requestPermissionWithDesc(rxPermissions,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    desc,
                    fragment.childFragmentManager,
                    { success: Boolean ->
                        if (success && fragment.activity != null) {
                            try {
                                val intent = Intent(fragment.activity, AlbumActivity::class.java)
                                intent.putExtra(
                                    INTENT_OPEN_STRATEGY,
                                    strategy
                                )
                                fragment.startActivityForResult(intent, requestCode)
                            } catch (throwable: Throwable) {
                                // do nothing
                            }
                        }
                    }
                )
            }
        }

        /**
         * Same as the fragment variant, with the result delivered to `activity` and the permission
         * dialog placed on its support fragment manager.
         */
        @SuppressLint("CheckResult")
        fun openAlbum(
            activity: FragmentActivity,
            strategy: OpenAlbumStrategy,
            requestCode: Int
        ) {
            val rxPermissions = RxPermissions(activity)
            val granted =
                rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && rxPermissions.isGranted(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            if (granted) {
                val intent = Intent(activity, AlbumActivity::class.java)
                intent.putExtra(INTENT_OPEN_STRATEGY, strategy)
                activity.startActivityForResult(intent, requestCode)
            } else {
                val desc = activity.getString(R.string.read_write_permission_desc)
                PermissionDescUtils.requestPermissionWithDesc(rxPermissions,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    desc,
                    activity.supportFragmentManager,
                    { success: Boolean ->
                        if (success) {
                            try {
                                val intent = Intent(activity, AlbumActivity::class.java)
                                intent.putExtra(
                                    INTENT_OPEN_STRATEGY,
                                    strategy
                                )
                                activity.startActivityForResult(intent, requestCode)
                            } catch (throwable: Throwable) {
                                // do nothing
                            }
                        }
                    }
                )
            }
        }
    }
}
