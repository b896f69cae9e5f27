/*
 * Lets a DialogFragment stand in where an ISupportFragment is expected, while doing none of that
 * interface's work. Queries return null or false, and callbacks and scheduled actions are ignored.
 */
package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;

/**
 * Implements ISupportFragment with no behaviour. Every method returns null or false, or does nothing.
 */
public class BaseDialogFragment extends DialogFragment implements ISupportFragment {

    @Override
    public ExtraTransaction extraTransaction() {
        return null;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        // There is no delegate, so callers that use it get null.
        return null;
    }

    @Override
    public void onNewBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setFragmentResult(int requestCode, Bundle bundle) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public boolean isSupportVisible() {
        // Always reports not visible, whatever the dialog's real state.
        return false;
    }

    @Override
    public void enqueueAction(Runnable action) {

    }

    @Override
    public void onSupportVisible() {

    }

    @Override
    public void putNewBundle(Bundle bundle) {

    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {

    }

    @Override
    public void onSupportInvisible() {

    }

    @Override
    public void post(Runnable runnable) {

    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return null;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false reports the back press as not handled here.
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {

    }
}
