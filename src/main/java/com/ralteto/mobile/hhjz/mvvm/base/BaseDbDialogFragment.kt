/*
 * Base dialog fragment that inflates a data binding, shapes its window and runs subclass hooks in
 * a fixed order. onCreate applies the optional light theme and calls getArgs. onCreateDialog
 * builds a dialog without a title. onCreateView styles the window from the overridable size,
 * gravity, padding and animation hooks and then inflates the binding. onViewCreated calls
 * initView, initData and initListener, and Rx tasks added through addTask are cleared in
 * onDestroy.
 */
package com.ralteto.mobile.hhjz.mvvm.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ralteto.mobile.hhjz.library.R
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.mvvm.util.DataBindingHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseDbDialogFragment<DB : ViewDataBinding> : DialogFragment() {
    /**
     * Holds subscriptions registered through addTask; clear disposes them but keeps the container
     * usable, so tasks can be added again after clearTasks or onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()

    /** the binding under the names the dialogs use: mDatabind, binding */
    lateinit var mDatabind: DB
    /**
     * Reading mDatabind or binding before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    val binding: DB get() = mDatabind

    /**
     * Kept from onCreateDialog so avoidLeak can reach the dialog's handler later; avoidLeak resets
     * it to null.
     */
    private var internalDialog: Dialog? = null

    fun addTask(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun clearTasks() {
        compositeDisposable.clear()
    }

    open fun getWindowAnimResId(): Int {
        return R.style.dialogAnim
    }

    open fun isLightTheme(): Boolean {
        return false
    }

    /**
     * This is a getter despite its name: onCreateDialog passes its result to
     * Dialog.setCanceledOnTouchOutside, so by default a tap outside does not cancel the dialog.
     */
    open fun setCanceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Used in onCreateView as the decor view's left and right padding in pixels, with
     * getTopPadding on top and zero at the bottom.
     */
    open fun getLeftAndRightPadding(): Int {
        return 0
    }

    open fun getTopPadding(): Int {
        return 0
    }

    /**
     * Written into the window attributes in onCreateView; by default the dialog spans the full
     * width, wraps its content height and is centered.
     */
    open fun setWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    open fun setWindowHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun setWindowGravity() = Gravity.CENTER

    /**
     * Called from onCreate, before any view exists, so values read here are ready for initView.
     */
    open fun getArgs() {}

    /**
     * 初始化view
     */
    abstract fun initView()

    open fun getResId(): Int=0

    open fun initData() {}

    open fun initListener() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("BaseDbDialogFragment", "onCreate")
        // setStyle only takes effect before the dialog is created, which is why it runs here and
        // not in onCreateDialog.
        if (isLightTheme()) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_Panel);
        }
        getArgs()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Log.d("BaseDbDialogFragment", "onCreateDialog")
        internalDialog = super.onCreateDialog(savedInstanceState)
        internalDialog?.setCanceledOnTouchOutside(setCanceledOnTouchOutside())
        // 去掉dialog的标题，需要在setContentView()之前
        internalDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return internalDialog!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("BaseDbDialogFragment", "onCreateView")
        // DialogFragment creates the dialog before asking for the view, so the window normally
        // exists here; when dialog is null, all window styling is skipped.
        val window = dialog?.window
        if (null != window) {
            // A transparent background lets the layout draw its own shape, and the decor padding
            // then sets the gap between the window edge and the content.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView
                .setPadding(
                    getLeftAndRightPadding(),
                    getTopPadding(),
                    getLeftAndRightPadding(),
                    0
                )
            window.attributes.width = setWindowWidth()
            window.attributes.height = setWindowHeight()
            window.attributes.gravity = setWindowGravity()
            window.setWindowAnimations(getWindowAnimResId())
            // The keyboard stays hidden when the dialog opens, and the window resizes if the
            // keyboard appears later.
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
        }

        // The cast to DB is unchecked and erased at runtime, so a wrong binding type shows up only
        // where a subclass reads its typed fields.
        mDatabind = DataBindingHelper.inflateBinding(
            this, inflater, container,
            false
        ) as DB
        return mDatabind.root
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
        Log.d("BaseDbDialogFragment", "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("BaseDbDialogFragment", "onDestroyView")
    }

    /**
     * Reads the framework Dialog's private mListenersHandler field by reflection and calls
     * removeCallbacksAndMessages(null) on it, which removes every queued callback and message of
     * that handler. Any reflection error is only logged. The finally block always clears
     * internalDialog, so later calls return early. No lifecycle method in this class calls it.
     */
    open fun avoidLeak() {
        // Drop pending messages of the dialog's internal listener handler via reflection
        try {
            if (internalDialog == null) {
                return
            }

            val mListenersHandlerField = Dialog::class.java.getDeclaredField("mListenersHandler")
            mListenersHandlerField.isAccessible = true
            val mListenersHandler = mListenersHandlerField.get(internalDialog) as Handler
            LogUtils.logDebug("BaseDbDialogFragment", mListenersHandler.toString())
            val removeCallbacksAndMessages = Handler::class.java.getDeclaredMethod(
                "removeCallbacksAndMessages",
                Any::class.java
            )
            removeCallbacksAndMessages.isAccessible = true
            removeCallbacksAndMessages.invoke(mListenersHandler, null as Any?)
        } catch (e: Exception) {
            LogUtils.logDebug("BaseDbDialogFragment", e.toString())
        } finally {
            internalDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("BaseDbDialogFragment", "onViewCreated")
        // These hooks run after the binding exists, so initView can use mDatabind; the order
        // initView, initData, initListener is fixed.
        initView()
        initData()
        initListener()
    }

    /**
     * Sets the same private fields that DialogFragment.show sets (mDismissed false, mShownByMe
     * true, then mViewDestroyed false after the add). It then commits with
     * commitAllowingStateLoss, so showing after onSaveInstanceState does not throw. If a field
     * lookup throws, the normal show is used instead.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Sets DialogFragment's private state via reflection so the commit may allow state loss
        try {
            val superClass = Class.forName("androidx.fragment.app.DialogFragment")
            var mDismissed = superClass.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.setBoolean(this, false)
            val mShownByMe = superClass.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.setBoolean(this, true)

            transaction.add(this, tag)
            mDismissed = superClass.getDeclaredField("mViewDestroyed")
            mDismissed.isAccessible = true
            mDismissed.setBoolean(this, false)

            val mBackStackId = superClass.getDeclaredField("mBackStackId")
            mBackStackId.isAccessible = true
            // The commit result is a back stack id, or a negative value when the transaction was
            // not added to the back stack.
            mBackStackId.setInt(this, transaction.commitAllowingStateLoss())
            return mBackStackId.getInt(this);

        } catch (e: Exception) {
            return super.show(transaction, tag)
        }


    }

    /**
     * The canonical class name is the tag, so an earlier instance of the same dialog class is
     * removed in the same transaction before this one is added. That removal goes on the back
     * stack. A null manager does nothing.
     */
    fun showDialog(fragmentManager: FragmentManager?) {
        fragmentManager?.let {
            val fragmentTransaction = fragmentManager.beginTransaction()
            val fragment = fragmentManager.findFragmentByTag(javaClass.canonicalName)
            fragment?.let {
                fragmentTransaction.remove(it)
                fragmentTransaction.addToBackStack(null)
            }
            show(fragmentTransaction, javaClass.canonicalName)
        }
    }
}
