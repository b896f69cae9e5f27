/*
 * Shows three actions for the chat partner named by id: file a complaint, open their main page, or
 * cancel. The layout comes from getResourcesId. initView finds the three text views, hides the
 * main-page action unless showMainPage is set, and wires up the clicks. The complaint action opens
 * ComplainIMClerkActivity with id. Unless isAnonymous is true, the main-page action opens
 * SquareMainPageActivity with id and the star key/value pair. Each action that navigates away, and
 * cancel, dismisses the dialog.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity

class ComplainClerkDialog(
    val id: String,
    val showMainPage: Boolean = false,
    var isAnonymous: Boolean = false,
    var starKey: String = "0",
    var starValue: String = "0"
) : BaseDialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the user is gone then, so onCreate closes it.
    constructor() : this("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * Assigned only in initView, so reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvMainPage: TextView
    private lateinit var tvComplaint: TextView
    private lateinit var tvCancel: TextView

    override fun getResourcesId(): Int {
        return R.layout.dialog_im_clerk_setting
    }

    override fun initView(view: View?) {
        // With no view there is nothing to bind, so the fields stay unset and no click handlers
        // exist.
        view ?: return

        tvMainPage = view.findViewById(R.id.tvMainPage)
        tvComplaint = view.findViewById(R.id.tvComplaint)
        tvCancel = view.findViewById(R.id.tvCancel)

        if (showMainPage) {
            tvMainPage.visibility = View.VISIBLE
        } else {
            tvMainPage.visibility = View.GONE
        }

        tvComplaint.click {
            ComplainIMClerkActivity.startActivity(requireContext(), id)
            dismiss()
        }

        tvMainPage.click {
            if (isAnonymous) {
                // For an anonymous partner only a toast is shown, and the dialog stays open.
                ToastUtils.show("对方匿名中，无法查看主页")
            } else {
                SquareMainPageActivity.start(
                    requireContext(),
                    id.toInt(),
                    null,
                    starKey,
                    starValue
                )
                dismiss()
            }
        }

        tvCancel.click {
            dismiss()
        }

    }

}
