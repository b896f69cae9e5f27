/*
 * Carries two required navigation arguments, a non-null YcStarInfo under the key "ycStar" and a
 * boolean under "isAdd", between an Android Bundle and typed getters. fromBundle checks and copies
 * both keys out of a Bundle into a string-keyed map, and toBundle writes that map back into a new
 * Bundle. The nested Builder fills the same map for callers who create the arguments in code.
 * equals, hashCode and toString all read through the getters, so they share the map's key names.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcStarInfo;

import java.io.Serializable;
import java.util.HashMap;

public class AddOrEditYcStarFragmentArgs implements NavArgs {
    /**
     * Holds at most the two keys "ycStar" and "isAdd". Every instance comes from fromBundle or
     * from a Builder constructed with both values, so both keys are present.
     */
    private final HashMap values = new HashMap();

    private AddOrEditYcStarFragmentArgs() {
    }

    private AddOrEditYcStarFragmentArgs(HashMap hashMap) {
        // The Builder's map is copied here, so setters called on the Builder after build() do not
        // change instances that were already built.
        this.values.putAll(hashMap);
    }

    @NonNull
    public static AddOrEditYcStarFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AddOrEditYcStarFragmentArgs addOrEditYcStarFragmentArgs = new AddOrEditYcStarFragmentArgs();
        // The bundle must use this class's loader before bundle.get, otherwise a Parcelable or
        // Serializable YcStarInfo may not be found while it is unmarshalled.
        bundle.setClassLoader(AddOrEditYcStarFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("ycStar")) {
            // This tests the YcStarInfo type, not the stored value. If the type implements neither
            // interface, any bundle that holds "ycStar" is rejected.
            if (!Parcelable.class.isAssignableFrom(YcStarInfo.class) && !Serializable.class.isAssignableFrom(YcStarInfo.class)) {
                throw new UnsupportedOperationException(YcStarInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            YcStarInfo ycStarInfo = (YcStarInfo) bundle.get("ycStar");
            if (ycStarInfo == null) {
                throw new IllegalArgumentException("Argument \"ycStar\" is marked as non-null but was passed a null value.");
            }
            addOrEditYcStarFragmentArgs.values.put("ycStar", ycStarInfo);
            // "isAdd" is only checked after "ycStar" is accepted. A bundle that lacks both keys
            // therefore reports the missing "ycStar" first.
            if (bundle.containsKey("isAdd")) {
                addOrEditYcStarFragmentArgs.values.put("isAdd", Boolean.valueOf(bundle.getBoolean("isAdd")));
                return addOrEditYcStarFragmentArgs;
            }
            throw new IllegalArgumentException("Required argument \"isAdd\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"ycStar\" is missing and does not have an android:defaultValue");
    }

    public boolean getIsAdd() {
        // Unboxes the stored Boolean. This relies on "isAdd" always being present, as described
        // for the map.
        return ((Boolean) this.values.get("isAdd")).booleanValue();
    }

    @NonNull
    public YcStarInfo getYcStar() {
        return (YcStarInfo) this.values.get("ycStar");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.values.containsKey("ycStar")) {
            YcStarInfo ycStarInfo = (YcStarInfo) this.values.get("ycStar");
            // The Parcelable branch is used when YcStarInfo is Parcelable or when the stored value
            // is null. A non-null value of a type that is only Serializable goes through
            // putSerializable instead.
            if (!Parcelable.class.isAssignableFrom(YcStarInfo.class) && ycStarInfo != null) {
                if (Serializable.class.isAssignableFrom(YcStarInfo.class)) {
                    bundle.putSerializable("ycStar", (Serializable) Serializable.class.cast(ycStarInfo));
                } else {
                    throw new UnsupportedOperationException(YcStarInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                bundle.putParcelable("ycStar", (Parcelable) Parcelable.class.cast(ycStarInfo));
            }
        }
        if (this.values.containsKey("isAdd")) {
            bundle.putBoolean("isAdd", ((Boolean) this.values.get("isAdd")).booleanValue());
        }
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AddOrEditYcStarFragmentArgs addOrEditYcStarFragmentArgs = (AddOrEditYcStarFragmentArgs) obj;
        // Presence of each key is compared before its value, so two instances are equal only when
        // they hold the same keys with equal values.
        if (this.values.containsKey("ycStar") != addOrEditYcStarFragmentArgs.values.containsKey("ycStar")) {
            return false;
        }
        if (getYcStar() == null ? addOrEditYcStarFragmentArgs.getYcStar() != null : !getYcStar().equals(addOrEditYcStarFragmentArgs.getYcStar())) {
            return false;
        }
        return this.values.containsKey("isAdd") == addOrEditYcStarFragmentArgs.values.containsKey("isAdd") && getIsAdd() == addOrEditYcStarFragmentArgs.getIsAdd();
    }

    @Override
    public int hashCode() {
        // Worked example: ycStar hash 10 and isAdd true give (10 + 31) * 31 + 1 = 1272.
        return (((getYcStar() != null ? getYcStar().hashCode() : 0) + 31) * 31) + (getIsAdd() ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AddOrEditYcStarFragmentArgs{ycStar=" + getYcStar() + ", isAdd=" + getIsAdd() + "}";
    }

    public static class Builder {
        private final HashMap values = new HashMap();

        public Builder(@NonNull YcStarInfo ycStarInfo, boolean isAdd) {
            if (ycStarInfo == null) {
                throw new IllegalArgumentException("Argument \"ycStar\" is marked as non-null but was passed a null value.");
            }
            this.values.put("ycStar", ycStarInfo);
            this.values.put("isAdd", Boolean.valueOf(isAdd));
        }

        /**
         * Copies the source's map so that edits made through this Builder leave the source
         * instance unchanged.
         */
        public Builder(AddOrEditYcStarFragmentArgs addOrEditYcStarFragmentArgs) {
            this.values.putAll(addOrEditYcStarFragmentArgs.values);
        }

        @NonNull
        public AddOrEditYcStarFragmentArgs build() {
            return new AddOrEditYcStarFragmentArgs(this.values);
        }

        public boolean getIsAdd() {
            return ((Boolean) this.values.get("isAdd")).booleanValue();
        }

        @NonNull
        public YcStarInfo getYcStar() {
            return (YcStarInfo) this.values.get("ycStar");
        }

        @NonNull
        public Builder setIsAdd(boolean z) {
            this.values.put("isAdd", Boolean.valueOf(z));
            return this;
        }

        @NonNull
        public Builder setYcStar(@NonNull YcStarInfo ycStarInfo) {
            // Null is rejected here just as in the first constructor, so "ycStar" in the map is
            // never null.
            if (ycStarInfo != null) {
                this.values.put("ycStar", ycStarInfo);
                return this;
            }
            throw new IllegalArgumentException("Argument \"ycStar\" is marked as non-null but was passed a null value.");
        }
    }
}
