package com.ralteto.mobile.hhjz.ui.common.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.nex3z.flowlayout2.R

/**
 * Base dialog: inflates getResId(), then calls initView, initData and initListener in that order.
 * Window size, gravity, animation and outside-touch cancel come from the set* hooks.
 */
abstract class CommonDialogFragment : DialogFragment() {
    private var internalDialog: Dialog? = null

    abstract fun getResId(): Int

    abstract fun initView(view: View)

    open fun initData() {}

    open fun initListener() {}

    open fun getArgs() {}

    open fun setWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    open fun setWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun setWindowGravity(): Int = Gravity.CENTER

    open fun setWindowAnimResId(): Int = R.style.dialogAnim

    open fun setCanceledOnTouchOutside(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getArgs()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside())
        internalDialog = dialog
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getResId(), container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(0, 0, 0, 0)
            window.setLayout(setWindowWidth(), setWindowHeight())
            window.setGravity(setWindowGravity())
            window.setWindowAnimations(setWindowAnimResId())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
        initListener()
    }

    /**
     * Drops the reference to the dialog so its listeners can't keep this fragment alive.
     */
    open fun avoidLeak() {
        internalDialog?.setOnDismissListener(null)
        internalDialog?.setOnCancelListener(null)
        internalDialog = null
    }

    /**
     * Shows this dialog tagged with its class name; a null manager does nothing.
     */
    fun showDialog(fragmentManager: FragmentManager?) {
        fragmentManager ?: return
        if (!isAdded) {
            show(fragmentManager, javaClass.canonicalName)
        }
    }
}
