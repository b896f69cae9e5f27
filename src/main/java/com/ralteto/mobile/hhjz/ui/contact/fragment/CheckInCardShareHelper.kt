/*
 * Builds a memorize-word check-in card from a MemorizeWordRelationInfo and offers it in a
 * ShotShareDialog. On the user's choice, the card is rendered to a bitmap, which is either written
 * to a file and handed to a share action or saved under the pictures folder. showShareCard must
 * run first: it inflates and fills the card and keeps it in the card field, which the dialog
 * callbacks render on demand.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.graphics.Bitmap
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordRelationInfo
import com.ralteto.mobile.hhjz.ui.contact.widget.ShotShareDialog
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.io.File
import java.util.Locale

/**
 * The contact chat's headless helper for a memorize-word check-in: draws the card (the star, the
 * user, the days together and the words learned) and shares it to a platform or saves it.
 */
class CheckInCardShareHelper : Fragment() {
    companion object {
        val tag = "CheckInCardShareHelper"
    }

    /**
     * Null until showShareCard runs; until then drawCard returns null, and both share and save
     * quietly do nothing.
     */
    private var card: View? = null

    fun showShareCard(info: MemorizeWordRelationInfo) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_check_in_share_card, null)
        view.findViewById<TextView>(R.id.tv_star_nick).text = info.starNick
        view.findViewById<TextView>(R.id.tv_user_nick).text = info.userNick
        // %d needs an integer value; with togetherDays 12, the slot in the sentence reads 12.
        view.findViewById<TextView>(R.id.tv_together_days).text = String.format(Locale.CHINA, "在一起%d天", info.togetherDays)
        view.findViewById<TextView>(R.id.tv_learn_num).text = String.format(Locale.CHINA, "一起背了%d个单词", info.learnNum)
        card = view
        // The dialog is added through this helper's childFragmentManager, so the helper must
        // already be attached to an activity.
        ShotShareDialog().apply {
            setShareListener(object : ShotShareDialog.ShareListener {
                override fun onShare(platform: SHARE_MEDIA) = shareCard(platform)

                override fun onSave() = saveCard()
            })
        }.show(childFragmentManager, tag)
    }

    private fun drawCard(): Bitmap? {
        val view = card ?: return null
        // Hands the unattached card to BitmapUtils with bounds of 300 by 600 dp, converted to
        // device pixels.
        return BitmapUtils.measureViewBitmap(view, DensityUtils.dpToPx(300f), DensityUtils.dpToPx(600f))
    }

    private fun shareCard(platform: SHARE_MEDIA) {
        val bitmap = drawCard() ?: return
        // The millisecond timestamp in the name gives each share its own file.
        val file = File(AppFileUtils.getUserDirectory(requireContext()), "check_in_${System.currentTimeMillis()}.jpg")
        if (!BitmapUtils.saveBitmapToFile(bitmap, file)) {
            ToastUtils.show("分享失败")
            return
        }
        ShareAction(requireActivity()).setPlatform(platform).withMedia(UMImage(requireContext(), file)).share()
    }

    private fun saveCard() {
        val bitmap = drawCard() ?: return
        // getExternalFilesDir returns null when shared storage is unavailable, and the app's
        // internal files directory is used instead.
        val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: requireContext().filesDir
        val saved = BitmapUtils.saveBitmapToFile(bitmap, File(dir, "check_in_${System.currentTimeMillis()}.jpg"))
        ToastUtils.show(if (saved) "保存成功" else "保存失败")
    }
}
