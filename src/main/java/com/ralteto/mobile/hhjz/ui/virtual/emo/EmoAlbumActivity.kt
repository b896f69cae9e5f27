/*
 * Album picker for custom emoji that limits the total to 100, counting the emoji the caller says
 * are already added. openAlbum launches it for a result when both storage permissions are granted.
 * Otherwise it first asks for them with an explanation, launches on success, or shows a toast on
 * refusal. The launch intent carries the open strategy and the already-selected count, which
 * mainLogic reads back.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.tbruyelle.rxpermissions2.RxPermissions

class EmoAlbumActivity: AlbumActivity() {

  override fun mainLogic() {
    // Read before the base album logic runs, so the limit is known from the start.
    selectedSize = intent.getIntExtra(SELECTED_SIZE, 0)
    super.mainLogic()
  }

  private var selectedSize = 0

  private val maxSize = 100

  companion object {
    const val SELECTED_SIZE = "selected_size"


    @SuppressLint("CheckResult")
    fun openAlbum(activity: FragmentActivity, strategy: OpenAlbumStrategy, requestCode: Int, selectedSize: Int) {
      val rxPermission = RxPermissions(activity)
      val writeP = rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
      val readP = rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
      // Both storage permissions must already be granted to skip the request dialog.
      if (writeP && readP) {
        val intent = Intent(activity, EmoAlbumActivity::class.java)
        intent.putExtra("intent_open_strategy", strategy)
        intent.putExtra(SELECTED_SIZE, selectedSize)
        activity.startActivityForResult(intent, requestCode)
      } else {
        val content = activity.getString(R.string.read_write_permission_desc)
        PermissionDescUtils.requestPermissionWithDesc(
            rxPermission,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            content,
            activity.supportFragmentManager,
            onSuccess = { success ->
              if (success) {
                val intent = Intent(activity, EmoAlbumActivity::class.java)
                intent.putExtra("intent_open_strategy", strategy)
                intent.putExtra(SELECTED_SIZE, selectedSize)
                activity.startActivityForResult(intent, requestCode)
              } else {
                ToastUtils.show("打开相册需要叨叨的存储权限")
              }
            })
      }
    }
  }

  /**
   * With include true, the count covers the item about to be added. Example: 95 already added and
   * 5 picked gives 5 + 95 + 1 = 101, which is refused, and the toast reports 5 more allowed.
   * Without include, 5 + 95 = 100 is still valid.
   */
  override fun onItemClickValid(include: Boolean): Boolean {
    val currentSize = selectedList.size

    val isEnable = if (include) {
      currentSize + selectedSize + 1 <= maxSize
    } else {
      currentSize + selectedSize <= maxSize
    }
    if (!isEnable) {
      ToastUtils.show("你已添加${selectedSize}张表情，本次最多可再添加${maxSize - selectedSize}张")
    }
    return isEnable
  }
}
