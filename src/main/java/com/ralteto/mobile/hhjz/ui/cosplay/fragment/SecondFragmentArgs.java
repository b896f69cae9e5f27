/*
 * Holds the single integer argument userId for the second fragment and converts it to and from a
 * Bundle. fromBundle and toBundle both fall back to 0 when the key is absent. The Builder copies
 * or fills the same kind of map that the getters, equals and hashCode read.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SecondFragmentArgs implements NavArgs {
  private final HashMap argMap = new HashMap();

  private SecondFragmentArgs() {
  }

  private SecondFragmentArgs(HashMap argMap) {
    // Copies the builder's map, so later builder changes do not reach an args object already
    // built.
    this.argMap.putAll(argMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SecondFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SecondFragmentArgs __result = new SecondFragmentArgs();
    // Sets the class loader before reading, so values inside the bundle resolve with this app's
    // classes.
    bundle.setClassLoader(SecondFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("userId")) {
      int userId;
      userId = bundle.getInt("userId");
      __result.argMap.put("userId", userId);
    } else {
      // A missing key becomes 0, so an instance from fromBundle always has a userId; for example,
      // an empty bundle yields userId 0.
      __result.argMap.put("userId", 0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getUserId() {
    return (int) argMap.get("userId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (argMap.containsKey("userId")) {
      int userId = (int) argMap.get("userId");
      __result.putInt("userId", userId);
    } else {
      // Mirrors the default in fromBundle, so an args object without userId still writes userId 0,
      // and a round trip reads back 0.
      __result.putInt("userId", 0);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SecondFragmentArgs that = (SecondFragmentArgs) object;
    if (argMap.containsKey("userId") != that.argMap.containsKey("userId")) {
      return false;
    }
    if (getUserId() != that.getUserId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + getUserId();
    return result;
  }

  @Override
  public String toString() {
    return "SecondFragmentArgs{"
        + "userId=" + getUserId()
        + "}";
  }

  public static class Builder {
    private final HashMap argMap = new HashMap();

    /**
     * Starts from a copy of an existing args object's values, so one field can be changed without
     * touching the original.
     */
    public Builder(SecondFragmentArgs original) {
      this.argMap.putAll(original.argMap);
    }

    public Builder() {
    }

    @NonNull
    public SecondFragmentArgs build() {
      SecondFragmentArgs result = new SecondFragmentArgs(argMap);
      return result;
    }

    @NonNull
    public Builder setUserId(int userId) {
      this.argMap.put("userId", userId);
      return this;
    }

    public int getUserId() {
      return (int) argMap.get("userId");
    }
  }
}
