/*
 * A bottom-anchored dialog that wires its action rows to an EmoticonViewModel and observes two of
 * its result streams. Import and delete only send requests from the click. The toast, the events
 * and the closing happen in the observers once the view model reports back. Complain opens the
 * complaint screen with the image id and closes the dialog at once.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DeleteEmoticonEvent
import com.ralteto.mobile.hhjz.event.ImportEmoticonEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity

/**
 * The menu of a sticker's detail page: import it into one's own library, delete it, or complain
 * about it. An entry shows only when the detail allows it (null while the detail is loading).
 * Import and delete post their events so the sticker lists update.
 */
class EmoticonDetailSettingDialog(
    private val imageId: String,
    private val starId: String,
    private val canComplain: Boolean?,
    private val canDelete: Boolean?,
    private val canImport: Boolean?
) : BaseDialogFragment() {

    /**
     * Scoped to this dialog by ViewModelProvider(this), so it is not the detail page's view model
     * and is created lazily on first use in initViews.
     */
    private val emoticonViewModel by lazy { ViewModelProvider(this).get(EmoticonViewModel::class.java) }

    override fun getLayoutId(): Int = R.layout.dialog_emoticon_detail_setting

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initViews(view: View) {
        val tvImport = view.findViewById<View>(R.id.tvImport)
        val tvDelete = view.findViewById<View>(R.id.tvDelete)
        val tvComplain = view.findViewById<View>(R.id.tvComplain)
        // Only an explicit true shows a row; false and null both hide it.
        tvImport.visibility = if (canImport == true) View.VISIBLE else View.GONE
        tvDelete.visibility = if (canDelete == true) View.VISIBLE else View.GONE
        tvComplain.visibility = if (canComplain == true) View.VISIBLE else View.GONE
        tvImport.clickWithTrigger { emoticonViewModel.importEmoticonLib(imageId, starId) }
        tvDelete.clickWithTrigger { emoticonViewModel.deleteEmoticon(imageId, starId) }
        tvComplain.clickWithTrigger {
            ComplainCommentOrPostActivity.start(requireContext(), ComplainEmoticon(imageId))
            dismiss()
        }
        view.findViewById<View>(R.id.tvCancel).clickWithTrigger { dismiss() }
        // Observed with the dialog as owner. The toast, the ImportEmoticonEvent and the dismiss
        // run only when the view model publishes an import result, not when the row is clicked. A
        // delete result likewise posts DeleteEmoticonEvent before closing.
        emoticonViewModel.importEmoticonLib.observe(this) {
            ToastUtils.show("导入成功！")
            EventBusHelper.post(ImportEmoticonEvent(imageId))
            dismiss()
        }
        emoticonViewModel.deleteEmoticon.observe(this) {
            EventBusHelper.post(DeleteEmoticonEvent(imageId))
            dismiss()
        }
    }
}
