package app.binding

import android.app.Activity
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding

/** Automatically inflate the layout, we only need to supply the layout **/
fun <R : Activity, T : ViewDataBinding> contentView(
    @LayoutRes layoutRes: Int
): ContentViewBindingDelegate<R, T> {
    // Only the layout id is passed on; R and T fix the delegate's types.
    return ContentViewBindingDelegate(layoutRes)
}
