/*
 * Connects the tag-search screen's views to a SearchYcTagFragment held in mFragment. The data flow
 * matches the star search screen: text changes, editor actions and clicks on hintText go through
 * three index-tagged listeners to the fragment, and the fragment's adapter is placed on
 * recyclerView. mDirtyFlags uses bit 0x1 for a fragment change and bit 0x2 for a full rebind;
 * setFragment and invalidateAll set the bits and executeBindings clears them. The HistoryTagView
 * is mapped into a field but nothing here binds data to it.
 */
package com.ralteto.mobile.hhjz.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.IndexedTextListener;
import com.ralteto.mobile.hhjz.click.PositionClickListener;
import com.ralteto.mobile.hhjz.click.PositionTextListener;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchYcTagAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.OnEditorActionListener;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.OnTextChangedListener;

public class FragmentSearchYcTagBindingImpl extends FragmentSearchYcTagBinding implements IndexedTextListener.IndexedTextCallback, PositionTextListener.PositionTextCallback, PositionClickListener.ClickCallback {

    /**
     * No included layouts are declared for this screen.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // rlInput and historyTagView are found by id into slots 4 and 5 of the six-slot array from
        // mapBindings.
        sViewsWithIds.put(R.id.rlInput, 4);
        sViewsWithIds.put(R.id.historyTagView, 5);
    }

    /**
     * Every bit is set at first, then invalidateAll in the constructor replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final OnEditorActionListener cancelListener;
    @Nullable
    private final OnTextChangedListener textListener;
    @Nullable
    private final android.view.View.OnClickListener clickListener;


    /**
     * Fired by cancelListener, built with index 2. The text is passed to the fragment's
     * onEditorAction, and the index and view are unused.
     */
    @Override
    public final void onIndexedText(int index, @Nullable android.view.View referrer, @Nullable java.lang.String s) {
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcTagFragment fragment = this.mFragment;
        boolean fragmentNotNull = (fragment) != (null);
        if (fragmentNotNull) {
            fragment.onEditorAction(s);
        }
    }

    /**
     * Fired by textListener, built with index 3, for text changes in searchInput. The text goes to
     * the fragment's onTextChanged when a fragment is set.
     */
    @Override
    public final void onPositionText(int index, @Nullable android.view.View referrer, @Nullable java.lang.String s) {
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcTagFragment fragment = this.mFragment;
        boolean fragmentNotNull = (fragment) != (null);
        if (fragmentNotNull) {
            fragment.onTextChanged(s);
        }
    }

    /**
     * Fired by clickListener, built with index 1, when hintText is clicked; the view is handed to
     * the fragment's onCancel.
     */
    @Override
    public final void onViewClick(int index, @Nullable android.view.View referrer) {
        // Reads mFragment once, so a concurrent setFragment cannot clear it between the null check
        // and the call.
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcTagFragment fragment = this.mFragment;
        boolean fragmentNotNull = (fragment) != (null);
        if (fragmentNotNull) {
            fragment.onCancel(referrer);
        }
    }

    public FragmentSearchYcTagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Six slots: 0 root, 1 hintText, 2 searchInput, 3 recyclerView, 4 rlInput, 5
        // historyTagView, as the casts below confirm.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentSearchYcTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        // The arguments follow the base constructor's order, so the history view at slot 5 is
        // passed second.
        super(bindingComponent, root, 0
                , (com.ralteto.mobile.hhjz.widget.ClearEditText) bindings[2]
                , (com.ralteto.mobile.hhjz.ui.theater.widget.HistoryTagView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.RelativeLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the mapping tags; historyTagView and inputContainer were found by id, so their
        // tags are not touched.
        this.searchInput.setTag(null);
        this.recyclerView.setTag(null);
        this.rootLayout.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // listeners
        this.cancelListener = new com.ralteto.mobile.hhjz.click.IndexedTextListener(this, 2);
        this.textListener = new com.ralteto.mobile.hhjz.click.PositionTextListener(this, 3);
        this.clickListener = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        // Sets the full-rebind bit so the first pass attaches the listeners and the adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that setFragment and executeBindings use.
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
        // Id 16 is the only variable this binding accepts; for any other id it returns false
        // without storing anything.
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcTagFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcTagFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        // Requests a pass that refreshes the adapter only, because bit 0x1 does not meet the 0x2
        // test that guards the listener setup.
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
            // The flags are copied and zeroed atomically, so bits set by a later setFragment
            // survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcTagFragment fragment = this.mFragment;

        SearchYcTagAdapter fragmentAdapter = null;
        // Either bit refreshes the adapter. A null fragment leaves fragmentAdapter null, which
        // then clears the list's adapter.
        if ((dirtyFlags & 0x3L) != 0) {


                if (fragment != null) {
                    // read fragment.adapter
                    fragmentAdapter = fragment.getAdapter();
                }
        }
        // Runs only on a full rebind. The listeners read mFragment at event time, so they need no
        // rebinding when the fragment changes.
        if ((dirtyFlags & 0x2L) != 0) {

            // searchInput receives the search drawable, the value 500L and both text listeners
            // through the SearchEditTextKt helper.
            com.ralteto.mobile.hhjz.ui.cosplay.widget.SearchEditTextKtKt.onTextChanged(this.searchInput, androidx.appcompat.content.res.AppCompatResources.getDrawable(searchInput.getContext(), R.drawable.flower_search), 500L, (com.ralteto.mobile.hhjz.ui.cosplay.widget.OnTextChangedListener)(textListener), (com.ralteto.mobile.hhjz.ui.cosplay.widget.OnEditorActionListener)(cancelListener));
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.hintText, clickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.recyclerView.setAdapter(fragmentAdapter);
        }
    }
}
