/*
 * Supplies the argument-free navigation action from the third fragment back to the first. The
 * static factory wraps the action id in an ActionOnlyNavDirections, whose arguments bundle is
 * empty.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nex3z.flowlayout2.R;

public class ThirdToFirstFragmentDirections {
  private ThirdToFirstFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionToFirstFragment() {
    return new ActionOnlyNavDirections(R.id.action_thirdFragment_to_firstFragment);
  }
}
