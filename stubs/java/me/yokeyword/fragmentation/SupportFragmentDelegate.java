// Stand-in for Fragmentation's SupportFragmentDelegate: fragment transactions (root, multiple roots, start, show/hide), back presses and the visible/invisible callbacks.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private final Fragment fragment;
    private final ISupportFragment support;
    private boolean supportVisible;

    SupportFragmentDelegate(ISupportFragment support) {
        this.support = support;
        this.fragment = (Fragment) support;
    }

    boolean isSupportVisible() {
        return supportVisible;
    }

    // ---- visibility: shown, resumed, visible hint, and every parent visible ----

    void onResume() {
        updateVisible();
    }

    void onPause() {
        dispatchVisible(false);
    }

    void onHiddenChanged() {
        updateVisible();
    }

    void setUserVisibleHint() {
        updateVisible();
    }

    private void updateVisible() {
        dispatchVisible(fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint() && parentVisible());
    }

    private boolean parentVisible() {
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).isSupportVisible();
        }
        return parent == null || !parent.isHidden() && parent.getUserVisibleHint();
    }

    /**
     * Only onSupportVisible and onSupportInvisible are called here; Fragmentation also runs its
     * lazy-init and enter-animation callbacks around them.
     */
    private void dispatchVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            support.onSupportVisible();
        } else {
            support.onSupportInvisible();
        }
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment) {
                    ((ISupportFragment) child).getSupportDelegate().updateVisible();
                }
            }
        }
    }

    // ---- transactions ----

    void start(ISupportFragment to) {
        FragmentManager fm = fragment.getParentFragmentManager();
        Fragment target = (Fragment) to;
        String tag = target.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        // A FragmentAnimator made with no arguments holds four zeros, which the fragment manager
        // takes as no animation, while Fragmentation's default animator slides fragments
        // vertically.
        animate(ft, to.onCreateFragmentAnimator());
        ft.add(fragment.getId(), target, tag).hide(fragment).addToBackStack(tag);
        commit(ft);
    }

    static void loadRootFragment(FragmentManager fm, int containerId, ISupportFragment to) {
        Fragment target = (Fragment) to;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, target, target.getClass().getName());
        commit(ft);
    }

    static void loadMultipleRootFragment(FragmentManager fm, int containerId, int showPosition, ISupportFragment... tos) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment target = (Fragment) tos[i];
            ft.add(containerId, target, target.getClass().getName());
            if (i != showPosition) {
                ft.hide(target);
            }
        }
        commit(ft);
    }

    /** Shows the fragment and hides the others in its container. */
    static void showHideFragment(FragmentManager fm, ISupportFragment show) {
        Fragment target = (Fragment) show;
        FragmentTransaction ft = fm.beginTransaction().show(target);
        for (Fragment other : fm.getFragments()) {
            if (other != target && other.getId() == target.getId() && !other.isHidden()) {
                ft.hide(other);
            }
        }
        commit(ft);
    }

    private static void animate(FragmentTransaction ft, FragmentAnimator animator) {
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
    }

    private static void commit(FragmentTransaction ft) {
        if (Fragmentation.getDefault().isDebug()) {
            ft.commit();
        } else {
            ft.commitAllowingStateLoss();
        }
    }

    // ---- back press: the top visible fragment, its children first ----

    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isResumed() && !f.isHidden()) {
                if (dispatchBackPressed(f.getChildFragmentManager())) {
                    return true;
                }
                if (((ISupportFragment) f).onBackPressedSupport()) {
                    return true;
                }
                FragmentManager children = f.getChildFragmentManager();
                if (children.getBackStackEntryCount() > 0) {
                    children.popBackStack();
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
