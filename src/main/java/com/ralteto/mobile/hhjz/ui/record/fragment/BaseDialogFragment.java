package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.b;
import me.yokeyword.fragmentation.e_2;
import me.yokeyword.fragmentation.g_2;

/**
 * Implements e_2 with no behaviour. Every method returns null or false, or does nothing.
 */
public class BaseDialogFragment extends DialogFragment implements e_2 {

    @Override
    public b U1() {
        return null;
    }

    @Override
    public FragmentAnimator J() {
        return null;
    }

    @Override
    public g_2 H0() {
        return null;
    }

    @Override
    public void z5(Bundle savedInstanceState) {

    }

    @Override
    public void n3(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void t2(int requestCode, Bundle bundle) {

    }

    @Override
    public void B5(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public boolean K1() {
        return false;
    }

    /**
     * The action is discarded and never runs.
     */
    @Override
    public void y1(Runnable action) {

    }

    @Override
    public void r4() {

    }

    @Override
    public void t1(Bundle bundle) {

    }

    @Override
    public void R0(FragmentAnimator fragmentAnimator) {

    }

    @Override
    public void W5() {

    }

    /**
     * The runnable is discarded and never runs.
     */
    @Override
    public void post(Runnable runnable) {

    }

    @Override
    public FragmentAnimator J1() {
        return null;
    }

    @Override
    public boolean s1() {
        return false;
    }

    @Override
    public void k6(int requestCode, int resultCode, Bundle data) {

    }
}
