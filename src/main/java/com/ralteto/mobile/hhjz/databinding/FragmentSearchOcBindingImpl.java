/*
 * Binds the OC search layout to a SearchYcOcFragment. The constructor maps six views, clears the
 * tags of the four bound ones, creates text, editor-action and click listeners, and then
 * invalidates everything. executeBindings reads mDirtyFlags: either bit (0x3) refreshes the
 * recycler view's adapter from the fragment, and only full invalidation (0x2) attaches the
 * listeners to etKey and cancelText. The three callback methods each read the current fragment
 * when they fire and forward the text or the clicked view to it. Because of that, setFragment only
 * has to flag bit 0x1 for the adapter to be swapped.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.IndexedTextListener;
import com.ralteto.mobile.hhjz.click.PositionClickListener;
import com.ralteto.mobile.hhjz.click.PositionTextListener;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchOcAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcOcFragment;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.OnEditorActionListener;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.OnTextChangedListener;
import com.ralteto.mobile.hhjz.ui.theater.widget.HistoryTagView;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public class FragmentSearchOcBindingImpl extends FragmentSearchOcBinding implements IndexedTextListener.IndexedTextCallback, PositionTextListener.PositionTextCallback, PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final OnEditorActionListener mCallbackTag;
    @Nullable
    private final OnTextChangedListener mCallbackText;
    @Nullable
    private final View.OnClickListener mCallbackClick;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two views are found by id: rlInput goes into slot 4 and tagView into slot 5.
        // Neither is bound, so their tags stay as they are.
        sViewsWithIds.put(R.id.rlInput, 4);
        sViewsWithIds.put(R.id.tagView, 5);
    }

    public FragmentSearchOcBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 6 slots. Slots 0 to 3 hold the root layout, cancel text, etKey and
        // recyclerView, the four views whose tags the constructor clears.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }


    private FragmentSearchOcBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ClearEditText) bindings[2]
                , (HistoryTagView) bindings[5]
                , (RecyclerView) bindings[3]
                , (RelativeLayout) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[1]
        );
        etKey.setTag(null);
        recyclerView.setTag(null);
        rootLayout.setTag(null);
        cancelText.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackTag = new IndexedTextListener(this, 2);
        // Text changes arrive in onPositionText and go to the fragment's onTextChanged.
        mCallbackText = new PositionTextListener(this, 3);
        // Cancel clicks arrive in onViewClick, which passes the clicked view on to onCancel.
        mCallbackClick = new PositionClickListener(this, 1);
        // Sets the flags to 2, so the first pass attaches all listeners. No fragment exists yet,
        // so that pass sets a null adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain store that drops any pending 0x1 bit. That is enough, because the 0x3 checks
            // also match 0x2.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Id 16 is the only accepted variable. For any other id the method returns false and
        // stores nothing.
        if (16 == variableId) {
            setFragment((SearchYcOcFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable SearchYcOcFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            // Bit 0x1 alone makes the next pass re-read the adapter but leaves the listeners as
            // they are.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(16);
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
            // Snapshotting and clearing under the lock keeps flags set during the pass for the
            // next round.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchOcAdapter fragmentAdapter = null;
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcOcFragment fragment = this.fragment;

        // The mask 0x3 matches either bit. For example, after only setFragment the flags are 0x1:
        // the adapter is re-read here, while the 0x2 block below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null fragment, fragmentAdapter stays null, and the last step then clears
                // the recycler view's adapter.
                if (fragment != null) {
                    // read fragment.adapter
                    fragmentAdapter = fragment.getAdapter();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Sets up etKey with the flower_search drawable, the constant 500L, the text-change
            // callback and the editor-action callback. This runs only on full invalidation,
            // because the callbacks look up the fragment when they fire.
            com.ralteto.mobile.hhjz.ui.cosplay.widget.SearchEditTextKtKt.onTextChanged(
                    this.etKey
                    , AppCompatResources.getDrawable(etKey.getContext(), R.drawable.flower_search)
                    , 500L, this.mCallbackText, this.mCallbackTag);
            // The cancel click is wired through ClickBindingAdapterKt.onClick rather than by
            // calling setOnClickListener directly.
            ClickBindingAdapterKt.onClick(this.cancelText, mCallbackClick);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // This runs for either bit, so a new fragment's adapter replaces the old one, and a
            // null fragment leaves the list with no adapter.
            this.recyclerView.setAdapter(fragmentAdapter);
        }
    }

    // callback impls
    @Override
    public final void onPositionText(int sourceId, android.view.View callbackArg_0, java.lang.String callbackArg_1) {
        // localize variables for thread safety
        SearchYcOcFragment fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;


        // Reading the field into a local keeps the check and the call on one reference. Text that
        // changes while no fragment is set is dropped.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {

            fragment.onTextChanged(callbackArg_1);
        }
    }
    @Override
    public final void onIndexedText(int sourceId, android.view.View callbackArg_0, java.lang.String callbackArg_1) {
        // localize variables for thread safety
        SearchYcOcFragment fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;


        // Editor actions before a fragment is set are ignored; otherwise the text goes to
        // onEditorAction.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {



            fragment.onEditorAction(callbackArg_1);
        }
    }
    @Override
    public final void onViewClick(int sourceId, android.view.View callbackArg) {
        // localize variables for thread safety
        SearchYcOcFragment fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;


        // Unlike the family bindings, this onCancel receives the clicked view. No call is made
        // while the fragment is null.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.onCancel(callbackArg);
        }
    }

}
