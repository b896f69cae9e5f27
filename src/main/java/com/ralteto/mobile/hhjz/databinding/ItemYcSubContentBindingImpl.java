/*
 * Binds one YcActorBean onto a list-item layout, filling an avatar, a name, a time with an online
 * icon, a count, a text body, a title whose visibility depends on the bean, and a badge image.
 * setYcActorBean stores the bean, sets a bit in mDirtyFlags and asks for a rebind, and
 * executeBindings later reads the bean and pushes its values into the views. The mask is shared
 * state guarded by synchronizing on this. invalidateAll sets a full-refresh bit instead, and
 * either bit makes executeBindings refresh every bound view. Views are looked up once in the
 * constructor through mapBindings.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class ItemYcSubContentBindingImpl extends ItemYcSubContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tvDynamic has an id but no binding expression, so it is located by id into slot 8 of the
        // 9-slot bindings array and handed to the base class.
        sViewsWithIds.put(R.id.tvDynamic, 8);
    }
    /**
     * These three views carry expressions but no id, so slots 3, 6 and 7 are reachable only
     * through these private fields.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public ItemYcSubContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 9-entry array, by layout tag for
        // bound views and by sViewsWithIds for the rest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemYcSubContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, so changes inside the
        // bean reach the views only through the setter or invalidateAll.
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (com.lihang.ShadowLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the placeholder tag each bound view carried from the layout once it has been
        // found, leaving the view tag free.
        this.avatarImage.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.shadowLayout.setTag(null);
        this.titleText.setTag(null);
        this.nameText.setTag(null);
        this.badge.setTag(null);
        // Stores this binding on the root so a later bind or lookup on the same view finds this
        // instance.
        setRootTag(root);
        // Forces a first pass even if no bean is ever set; with a null bean the texts become null
        // and the count shows "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the full-refresh bit; assigning instead of OR-ing is harmless
                // because executeBindings rebinds everything for either bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value, so a new binding reports
            // pending work until its first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 38 is the binding id of the YcActorBean variable
        if (38 == variableId) {
            setYcActorBean((com.ralteto.mobile.hhjz.ui.cosplay.bean.YcActorBean) variable);
        }
        else {
            variableSet = false;
        }
            // False tells the caller that this layout declares no variable with that id.
            return variableSet;
    }

    @Override
    public void setYcActorBean(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.YcActorBean ycActorBean) {
        // Only the reference is kept; the bean is not observed, so later edits to its fields stay
        // invisible until this setter or invalidateAll runs again.
        this.mYcActor = ycActorBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks registered on this binding, separate from the view update
        // that requestRebind schedules.
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock so a setter running during this pass
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ycActorContentContent = null;
        java.lang.String ycActorTime = null;
        boolean ycActorSelf = false;
        com.ralteto.mobile.hhjz.ui.cosplay.bean.YcActorBean ycActor = this.mYcActor;
        java.lang.String ycActorActorHead = null;
        java.lang.String ycActorYcHead = null;
        int ycActorStatusCount = 0;
        java.lang.String ycActorName = null;
        boolean ycActorOnline = false;
        java.lang.String javaLangStringValueOfYcActorStatusCount = null;
        com.ralteto.mobile.hhjz.ui.cosplay.bean.YcActorBean.Dynamic ycActorContent = null;
        int ycActorYcNameInt8Visible = 0;
        android.graphics.drawable.Drawable mboundView3AndroidDrawableDrawableOnlineMboundView3AndroidDrawableShapeEmpty = null;

        // 0x3 is the bean bit or the full-refresh bit; after invalidateAll the mask is 0x2, 0x2 &
        // 0x3 is non-zero, so all values are recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null bean the locals keep their defaults: null strings, false flags and a
                // count of 0.
                if (ycActor != null) {
                    // read ycActor.ycName
                    ycActorName = ycActor.getYcName();
                    // read ycActor.actorHead
                    ycActorActorHead = ycActor.getActorHead();
                    // read ycActor.time
                    ycActorTime = ycActor.getTime();
                    // read ycActor.content
                    ycActorContent = ycActor.getContent();
                    // read ycActor.statusCount
                    ycActorStatusCount = ycActor.getStatusCount();
                    // read ycActor.self
                    ycActorSelf = ycActor.isSelf();
                    // read ycActor.online
                    ycActorOnline = ycActor.isOnline();
                    // read ycActor.ycHead
                    ycActorYcHead = ycActor.getYcHead();
                }


                // read String.valueOf(ycActor.statusCount)
                javaLangStringValueOfYcActorStatusCount = java.lang.String.valueOf(ycActorStatusCount);
            // Bits 0x4 to 0x20 only record which branch of the self and online choices was taken;
            // nothing later in this method reads them.
            if((dirtyFlags & 0x3L) != 0) {
                if(ycActorSelf) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(ycActorOnline) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read ycActor.self ? View.GONE : View.VISIBLE
                ycActorYcNameInt8Visible = ycActorSelf ? android.view.View.GONE : android.view.View.VISIBLE;
                // read ycActor.online ? @drawable/ic_online : @drawable/shape_empty
                mboundView3AndroidDrawableDrawableOnlineMboundView3AndroidDrawableShapeEmpty = ycActorOnline ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.ic_online) : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.shape_empty);

            // The text body is nested one level down, so a null content object leaves that text
            // null without failing.
            if (ycActorContent != null) {
                // read ycActor.content.content
                ycActorContentContent = ycActorContent.getContent();
            }
        }
        // Example: a bean with self true and online true hides titleText with GONE and puts the
        // ic_online drawable at the start of the time text.
        if ((dirtyFlags & 0x3L) != 0) {

            // Both images fall back to default_avatar; the avatar passes false and the badge
            // passes true as the last argument.
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.avatarImage, ycActorActorHead, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.default_avatar), false);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.mboundView3, mboundView3AndroidDrawableDrawableOnlineMboundView3AndroidDrawableShapeEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, ycActorTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, javaLangStringValueOfYcActorStatusCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, ycActorContentContent);
            this.titleText.setVisibility(ycActorYcNameInt8Visible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, ycActorName);
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.badge, ycActorYcHead, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.badge.getContext(), R.drawable.default_avatar), true);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requires a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ycActor
        flag 1 (0x2L): null
        flag 2 (0x4L): ycActor.online ? @drawable/ic_online : @drawable/shape_empty
        flag 3 (0x8L): ycActor.online ? @drawable/ic_online : @drawable/shape_empty
        flag 4 (0x10L): ycActor.self ? View.GONE : View.VISIBLE
        flag 5 (0x20L): ycActor.self ? View.GONE : View.VISIBLE
    flag mapping end*/
}
