/*
 * Concrete binding for the family capital layout. It resolves fourteen view slots, passes twelve
 * views to the parent and keeps the root and a bold text view for itself. It then fills the
 * member's row from a FamilyCapital and routes clicks on that bold view to
 * FamilyCapitalFragment.onQuestion. Setting either variable ORs a bit into mDirtyFlags and
 * requests a rebind, and executeBindings later takes and clears the flags under the lock and
 * updates only the views tied to the set bits. Bit 0x1 marks the fragment, 0x2 the capital and 0x4
 * a full invalidation.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.PositionClickListener;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyCapitalFragment;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital;
import com.ralteto.mobile.hhjz.ui.family.widget.CpViewBinderKt;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView;
import com.ralteto.mobile.hhjz.ui.family.widget.SortWithIconView;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public class FragmentFamilyCapitalBindingImpl extends FragmentFamilyCapitalBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // binding slots of the views that carry an id but no expression
        sViewsWithIds = new SparseIntArray();
        // Views that have an id but no bound expression take slots 8 to 13, and slot 0 is the
        // root. Note that the ids tvWeek and tvTotal lead to the SortWithIconView fields sortTime
        // and sortCapital, not to the TextView fields named tvWeek and tvTotal, which sit in slots
        // 6 and 7.
        sViewsWithIds.put(R.id.commonBgView, 8);
        sViewsWithIds.put(R.id.etKey, 9);
        sViewsWithIds.put(R.id.tvWeek, 10);
        sViewsWithIds.put(R.id.tvTotal, 11);
        // A raw numeric id fills slot 12, which the constructor casts to the RecyclerView.
        sViewsWithIds.put(2131299262, 12);
        sViewsWithIds.put(R.id.myCapitalView, 13);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CustomerBoldTextView mboundView1;
    @Nullable
    private final View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;

    public FragmentFamilyCapitalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots, numbered 0 to 13: one more than the highest slot number above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentFamilyCapitalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FamilyWithCPAvatarView) bindings[3]
            , (View) bindings[8]
            , (ClearEditText) bindings[9]
            , (ConstraintLayout) bindings[13]
            , (RecyclerView) bindings[12]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (SortWithIconView) bindings[11]
            , (TextView) bindings[7]
            , (SortWithIconView) bindings[10]
            , (TextView) bindings[6]
            );
        // Tags are cleared on the views that take part in an expression or carry the click
        // listener, that is, slots 0 to 7; the id-only views are left as they are.
        this.cpAvatarView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CustomerBoldTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvLevel.setTag(null);
        this.tvCpName.setTag(null);
        this.tvRank.setTag(null);
        this.tvTotal.setTag(null);
        this.tvWeek.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so it already exists when the first executeBindings
        // attaches it; the 1 is passed back as sourceId to onViewClick.
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No setter uses 0x4, so it means "everything": it passes the 0x6 mask that
                // refreshes the row and the 0x4 test that attaches the click listener.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 16 and 22 are the ones setFragment and setCapital pass to notifyPropertyChanged.
        // Any other id returns false, which tells the caller this layout does not hold that
        // variable.
        if (16 == variableId) {
            setFragment((FamilyCapitalFragment) variable);
        }
        else if (22 == variableId) {
            setCapital((FamilyCapital) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable FamilyCapitalFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 starts no view update in executeBindings, because the fragment is read only
            // when a click arrives; a new fragment therefore takes effect without a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setCapital(@Nullable FamilyCapital Capital) {
        this.mCapital = Capital;
        synchronized(this) {
            // Bit 0x2 falls under the 0x6 mask, so a new capital refreshes the avatar and all five
            // texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a setter running during this pass sets
            // its bit again and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FamilyCapital capital = mCapital;
        String capitalWeekValue = null;
        int capitalRankPosition = 0;
        String stringValueOfCapitalRankPosition = null;
        String capitalMemberName = null;
        String capitalWeekValueWeekValue = null;
        String capitalJieZhiUrl = null;
        String capitalTouShiUrl = null;
        String capitalMemberHead = null;
        String capitalTotalValue = null;
        String capitalTotalValueTotalValue = null;
        String capitalCpAvatar = null;
        String capitalLevel = null;
        String capitalLevelLevel = null;
        String capitalCpName = null;

        // Example: after only setFragment, dirtyFlags is 0x1, and 0x1 & 0x6 is 0, so neither row
        // block runs. After setCapital it is 0x2, and both blocks run.
        if ((dirtyFlags & 0x6L) != 0) {
                // With a null capital every value keeps its default, and the rank becomes 0, shown
                // as "0". String concatenation turns each null field into the text null, so a null
                // level shows as "Lvnull", while a level of "3" shows as "Lv3".
                if (capital != null) {
                    // read capital.weekValue
                    capitalWeekValue = capital.getWeekValue();
                    // read capital.rankPosition
                    capitalRankPosition = capital.getRankPosition();
                    // read capital.memberName
                    capitalMemberName = capital.getMemberName();
                    // read capital.jieZhiUrl
                    capitalJieZhiUrl = capital.getJieZhiUrl();
                    // read capital.touShiUrl
                    capitalTouShiUrl = capital.getTouShiUrl();
                    // read capital.memberHead
                    capitalMemberHead = capital.getMemberHead();
                    // read capital.totalValue
                    capitalTotalValue = capital.getTotalValue();
                    // read capital.cpAvatar
                    capitalCpAvatar = capital.getCpAvatar();
                    // read capital.level
                    capitalLevel = capital.getLevel();
                    // read capital.cpName
                    capitalCpName = capital.getCpName();
                }

                // read ("周贡献"+capital.weekValue)
                capitalWeekValueWeekValue = ("周贡献"+capitalWeekValue);
                // read (capital.rankPosition)
                stringValueOfCapitalRankPosition = String.valueOf(capitalRankPosition);
                // read ("总贡献"+capital.totalValue)
                capitalTotalValueTotalValue = ("总贡献"+capitalTotalValue);
                // read ("Lv"+capital.level)
                capitalLevelLevel = ("Lv"+capitalLevel);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Avatar and name go through CpViewBinderKt helpers instead of setText; the name
            // helper also receives the ic_family_cp drawable and the number 5.
            CpViewBinderKt.setAvatarBinding(this.cpAvatarView, capitalMemberHead, capitalCpAvatar, capitalTouShiUrl, capitalJieZhiUrl);
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals what
            // it already shows, so an unchanged capital causes no text reset.
            TextViewBindingAdapter.setText(this.tvLevel, capitalLevelLevel);
            CpViewBinderKt.setNameWithCP(this.tvCpName, capitalMemberName, capitalCpName, R.drawable.ic_family_cp, 5);
            TextViewBindingAdapter.setText(this.tvRank, stringValueOfCapitalRankPosition);
            TextViewBindingAdapter.setText(this.tvTotal, capitalTotalValueTotalValue);
            TextViewBindingAdapter.setText(this.tvWeek, capitalWeekValueWeekValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only when the full-invalidation bit is set, which means after construction and
            // after any later invalidateAll; the same listener object is attached each time.
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

    /**
     * sourceId is not checked, because this binding creates one listener, with id 1, so every call
     * comes from the bold text view.
     */
    @Override
    public final void onViewClick(int sourceId , View callbackArg_0) {
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        FamilyCapitalFragment fragment = mFragment;

        // A click can arrive before setFragment is called or after the fragment is set to null; in
        // that case the click is ignored.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {
            fragment.onQuestion();
        }
    }
}
