/*
 * Connects the search screen's views to a SearchYcStarFragment. It maps the inflated layout into
 * typed view fields, forwards text, editor-action and click events to the fragment, and puts the
 * fragment's adapter on the list. State lives in mDirtyFlags: bit 0x1 means the fragment changed
 * and bit 0x2 means a full rebind. setFragment and invalidateAll set these bits and request a
 * rebind, and executeBindings later consumes them. The three listeners are built once in the
 * constructor and look up the current fragment only when an event arrives, so a fragment change
 * does not require rebinding them.
 */
package com.ralteto.mobile.hhjz.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.IndexedTextListener;
import com.ralteto.mobile.hhjz.click.PositionClickListener;
import com.ralteto.mobile.hhjz.click.PositionTextListener;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchYcStarAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.OnEditorActionListener;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.OnTextChangedListener;

public class FragmentSearchYcStarBindingImpl extends FragmentSearchYcStarBinding implements PositionClickListener.ClickCallback, PositionTextListener.PositionTextCallback, IndexedTextListener.IndexedTextCallback {

    /**
     * No included layouts, so mapBindings has no include entries to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // rlInput has no binding expression, so it is found by id and placed in slot 4 of the
        // five-slot array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlInput, 4);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2 before any
     * binding pass runs.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    @Nullable
    private final OnTextChangedListener textListener;
    @Nullable
    private final OnEditorActionListener cancelListener;


    /**
     * Receives events from textListener, built with index 3. The index and view are ignored, and
     * only the text reaches the fragment's onTextChanged.
     */
    @Override
    public final void onPositionText(int index, @Nullable android.view.View referrer, @Nullable java.lang.String s) {
        // this.fragment is read once, so a concurrent setFragment cannot null it between the check and
        // the call. With no fragment the event is dropped.
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment fragment = this.fragment;
        boolean fragmentNotNull = (fragment) != (null);
        if (fragmentNotNull) {
            fragment.onTextChanged(s);
        }
    }

    /**
     * Receives events from cancelListener, built with index 2, and passes only the text on to the
     * fragment's onEditorAction.
     */
    @Override
    public final void onIndexedText(int index, @Nullable android.view.View referrer, @Nullable java.lang.String s) {
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment fragment = this.fragment;
        boolean fragmentNotNull = (fragment) != (null);
        if (fragmentNotNull) {
            fragment.onEditorAction(s);
        }
    }

    /**
     * Receives clicks from clickListener, built with index 1, and hands the clicked view to the
     * fragment's onCancel. The click is dropped if no fragment is set.
     */
    @Override
    public final void onViewClick(int index, @Nullable android.view.View referrer) {
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment fragment = this.fragment;
        boolean fragmentNotNull = (fragment) != (null);
        if (fragmentNotNull) {
            fragment.onCancel(referrer);
        }
    }

    public FragmentSearchYcStarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The casts in the next constructor show the slot layout: slot 0 is the root
        // ConstraintLayout, slot 1 the cancel text, slot 2 the input field, slot 3 the list and
        // slot 4 rlInput.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentSearchYcStarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        // The zero is the count of observed local fields, which is why onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0
                , (com.ralteto.mobile.hhjz.widget.ClearEditText) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.RelativeLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the view tags left over from mapping.
        this.etKey.setTag(null);
        this.recyclerView.setTag(null);
        this.rootLayout.setTag(null);
        this.cancelText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        this.textListener = new com.ralteto.mobile.hhjz.click.PositionTextListener(this, 3);
        this.cancelListener = new com.ralteto.mobile.hhjz.click.IndexedTextListener(this, 2);
        // Marks a full rebind so the listeners and the adapter are applied on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x2 alone still reaches every branch in executeBindings,
            // because both masks there include it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, that is, from a setFragment or invalidateAll call until
        // the next executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 16 is recognised; any other id returns false. A value of the wrong type
        // makes the cast throw ClassCastException.
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment Fragment) {
        // The field is written before the dirty bit is set, so the pass that follows reads the new
        // fragment.
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        // Only bit 0x1 is added. With flags 0x1, the test 0x1 & 0x3 is nonzero, so the adapter is
        // refreshed, while 0x1 & 0x2 is zero, so the listeners are skipped.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock. A setFragment that runs during this
            // pass then sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment fragment = this.fragment;

        SearchYcStarAdapter fragmentAdapter = null;
        // Either bit refreshes the adapter. With a null fragment the adapter stays null, and the
        // list gets no adapter.
        if ((dirtyFlags & 0x3L) != 0) {


                if (fragment != null) {
                    // read fragment.adapter
                    fragmentAdapter = fragment.getAdapter();
                }
        }
        // The listeners are final and read this.fragment when an event fires. They are bound only on a
        // full rebind, not when the fragment changes.
        if ((dirtyFlags & 0x2L) != 0) {

            // Hands etKey, the search drawable, the value 500L and both text listeners to the
            // SearchEditTextKt helper in one call.
            com.ralteto.mobile.hhjz.ui.cosplay.widget.SearchEditTextKtKt.onTextChanged(this.etKey, androidx.appcompat.content.res.AppCompatResources.getDrawable(etKey.getContext(), R.drawable.flower_search), 500L, (com.ralteto.mobile.hhjz.ui.cosplay.widget.OnTextChangedListener)(textListener), (com.ralteto.mobile.hhjz.ui.cosplay.widget.OnEditorActionListener)(cancelListener));
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.cancelText, clickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.recyclerView.setAdapter(fragmentAdapter);
        }
    }
}
