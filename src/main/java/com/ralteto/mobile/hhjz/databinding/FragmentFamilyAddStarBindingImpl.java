/*
 * Concrete binding for the add-star layout. Its constructor resolves the layout's views into an
 * eight-slot array through mapBindings, hands slots 1 to 7 to the parent constructor and keeps
 * slot 0, the root LinearLayout, for itself. The layout binds no variables or expressions, so the
 * dirty-flag methods only track whether a rebind is pending. invalidateAll sets one bit,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;

public class FragmentFamilyAddStarBindingImpl extends FragmentFamilyAddStarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // binding slots of the views that carry an id
        sViewsWithIds = new SparseIntArray();
        // Each slot number indexes the array returned by mapBindings, and the constructor casts
        // each slot to the type it expects. Changing a number here means changing the matching
        // cast below.
        sViewsWithIds.put(R.id.cardView, 1);
        sViewsWithIds.put(R.id.tv_call_desc, 2);
        sViewsWithIds.put(R.id.tv_call, 3);
        sViewsWithIds.put(R.id.divider_call, 4);
        sViewsWithIds.put(R.id.avatarParent, 5);
        // These two entries are keyed by raw numeric ids; they fill slots 6 and 7, which the
        // constructor reads as the avatar and the shadow layout.
        sViewsWithIds.put(2131297616, 6);
        sViewsWithIds.put(2131296911, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts at -1, with all bits set, so the binding already counts as pending before the
     * constructor's invalidateAll narrows it to bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentFamilyAddStarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the slot count: slot 0 for the root plus slots 1 to 7 above. A slot number of 8
        // or more in sViewsWithIds would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentFamilyAddStarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[5]
            , (CardView) bindings[1]
            , (ShadowLayout) bindings[7]
            , (View) bindings[4]
            , (RoundedImageView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // After the root's tag is cleared, setRootTag tags the root with this binding, and
        // invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; any id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending bit; there is no expression to evaluate, so the views keep
            // whatever the layout gave them.
            mDirtyFlags = 0;
        }
    }
}
