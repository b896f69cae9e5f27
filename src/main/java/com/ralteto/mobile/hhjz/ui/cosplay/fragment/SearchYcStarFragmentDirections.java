/*
 * Builds the navigation action from the star search screen to the create screen, carrying a
 * YcStarInfo and an isAdd flag. Callers get an action object from the static factory and may
 * adjust its arguments through the chained setters. They then hand it to the navigation
 * controller, which reads getActionId and getArguments. Both arguments live in one untyped map
 * that the getters, equals, hashCode and toString all read from.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcStarInfo;

import java.io.Serializable;
import java.util.HashMap;

public class SearchYcStarFragmentDirections {
  /**
   * Private constructor: the outer class only holds the static factory and the nested action type,
   * so it is never instantiated.
   */
  private SearchYcStarFragmentDirections() {
  }

  @NonNull
  public static ActionSearchYcStarToCreateYcStar actionSearchYcStarToCreateYcStar(@NonNull YcStarInfo ycStar,
      boolean isAdd) {
    return new ActionSearchYcStarToCreateYcStar(ycStar, isAdd);
  }

  public static class ActionSearchYcStarToCreateYcStar implements NavDirections {
    /**
     * Keys are the argument names "ycStar" and "isAdd". The constructor puts both, so the getters'
     * casts and the unboxing in isAdd() always find a value.
     */
    private final HashMap argMap = new HashMap();

    private ActionSearchYcStarToCreateYcStar(@NonNull YcStarInfo ycStar, boolean isAdd) {
      // Null is refused here and again in setYcStar, so getYcStar can keep its non-null contract.
      if (ycStar == null) {
        throw new IllegalArgumentException("Argument \"ycStar\" is marked as non-null but was passed a null value.");
      }
      argMap.put("ycStar", ycStar);
      argMap.put("isAdd", isAdd);
    }

    @NonNull
    public ActionSearchYcStarToCreateYcStar setYcStar(@NonNull YcStarInfo ycStar) {
      if (ycStar == null) {
        throw new IllegalArgumentException("Argument \"ycStar\" is marked as non-null but was passed a null value.");
      }
      this.argMap.put("ycStar", ycStar);
      return this;
    }

    @NonNull
    public ActionSearchYcStarToCreateYcStar setIsAdd(boolean isAdd) {
      this.argMap.put("isAdd", isAdd);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (argMap.containsKey("ycStar")) {
        YcStarInfo ycStar = (YcStarInfo) argMap.get("ycStar");
        // The type test decides how the star is written to the bundle: Parcelable first, then
        // Serializable. A null value also takes the Parcelable path, since casting null succeeds
        // for either interface.
        if (Parcelable.class.isAssignableFrom(YcStarInfo.class) || ycStar == null) {
          __result.putParcelable("ycStar", Parcelable.class.cast(ycStar));
        } else if (Serializable.class.isAssignableFrom(YcStarInfo.class)) {
          __result.putSerializable("ycStar", Serializable.class.cast(ycStar));
        } else {
          // Reached only if YcStarInfo implements neither interface, so building the arguments
          // then fails on every call rather than silently dropping the star.
          throw new UnsupportedOperationException(YcStarInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (argMap.containsKey("isAdd")) {
        // Unboxes the Boolean stored by the constructor or by setIsAdd.
        boolean isAdd = (boolean) argMap.get("isAdd");
        __result.putBoolean("isAdd", isAdd);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_searchYcStar_to_createYcStar;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public YcStarInfo getYcStar() {
      return (YcStarInfo) argMap.get("ycStar");
    }

    @SuppressWarnings("unchecked")
    public boolean isAdd() {
      return (boolean) argMap.get("isAdd");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSearchYcStarToCreateYcStar that = (ActionSearchYcStarToCreateYcStar) object;
      // Two actions are equal only when key presence, star (compared with equals), flag and action
      // id all match. The null-safe star comparison holds even though the setters refuse null.
      if (argMap.containsKey("ycStar") != that.argMap.containsKey("ycStar")) {
        return false;
      }
      if (getYcStar() != null ? !getYcStar().equals(that.getYcStar()) : that.getYcStar() != null) {
        return false;
      }
      if (argMap.containsKey("isAdd") != that.argMap.containsKey("isAdd")) {
        return false;
      }
      if (isAdd() != that.isAdd()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds star, flag and action id with the multiplier 31, matching the fields that equals
      // compares. For example, a null star, isAdd true and action id N give 31*(31*(31+0)+1)+N =
      // 29822+N.
      result = 31 * result + (getYcStar() != null ? getYcStar().hashCode() : 0);
      result = 31 * result + (isAdd() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchYcStarToCreateYcStar(actionId=" + getActionId() + "){"
          + "ycStar=" + getYcStar()
          + ", isAdd=" + isAdd()
          + "}";
    }
  }
}
