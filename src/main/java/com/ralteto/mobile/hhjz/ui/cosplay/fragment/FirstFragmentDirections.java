/*
 * Describes one navigation action, identified by R.id.action_firstFragment_to_secondFragment, with
 * an optional int argument "userId". The argument is held in a map and defaults to 0 when unset.
 * getArguments turns it into the Bundle passed to the destination. Instances come only from
 * actionFirstFragmentToSecondFragment and are filled through the chained setter setUserId.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nex3z.flowlayout2.R;

import java.util.HashMap;

public class FirstFragmentDirections {
    private FirstFragmentDirections() {
    }

    @NonNull
    public static ActionFirstFragmentToSecondFragment actionFirstFragmentToSecondFragment() {
        return new ActionFirstFragmentToSecondFragment();
    }

    public static class ActionFirstFragmentToSecondFragment implements NavDirections {
        private final HashMap values;

        private ActionFirstFragmentToSecondFragment() {
            this.values = new HashMap();
        }

        @Override
        public int getActionId() {
            return R.id.action_firstFragment_to_secondFragment;
        }

        public int getUserId() {
            // Returns 0 when setUserId was never called.
            return this.values.containsKey("userId") ? (Integer) this.values.get("userId") : 0;
        }

        @NonNull
        public ActionFirstFragmentToSecondFragment setUserId(int userId) {
            this.values.put("userId", userId);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.values.containsKey("userId")) {
                bundle.putInt("userId", (Integer) this.values.get("userId"));
            } else {
                // The Bundle always contains "userId", holding 0 when it is unset.
                bundle.putInt("userId", 0);
            }
            return bundle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ActionFirstFragmentToSecondFragment that = (ActionFirstFragmentToSecondFragment) o;
            // An unset userId and an explicit setUserId(0) produce the same Bundle, yet they
            // compare unequal because key presence is checked first.
            if (this.values.containsKey("userId") != that.values.containsKey("userId") || getUserId() != that.getUserId()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            // Worked example: userId 5 gives (5 + 31) * 31 = 1116, plus the action id.
            return (((getUserId() + 31) * 31) + getActionId());
        }

        @Override
        public String toString() {
            return "ActionFirstFragmentToSecondFragment(actionId=" + getActionId() + "){"
                    + "userId=" + getUserId()
                    + "}";
        }
    }
}
