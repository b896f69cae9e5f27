package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;

import h.m.i.d_2;
import h.m.i.f_2;
import h.m.i.i_2;

/**
 * inject casts to MineFragment and uses MineFragmentEntryPoint, so this base only suits
 * MineFragment.
 */
abstract class HiltMvpFragment<P extends MvpPresenter> extends MvpBaseFragment<P> implements d_2 {
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    /**
     * Both onAttach overloads call inject. This flag makes injection happen at most once per
     * instance.
     */
    private boolean injected = false;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            // Created on first need and then kept for the fragment's lifetime.
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    /**
     * Fetches the component manager for this Fragment.
     */
    @Override
    public final dagger.hilt.android.internal.managers.FragmentComponentManager h6() {
        // Double-checked locking. The field is volatile, so the unsynchronized read sees a fully
        // built manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to change the creation process.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    /**
     * Injects the Fragment.
     */
    protected void inject() {
        if (!injected) {
            // The flag is set before the call, so a nested attach cannot inject a second time.
            injected = true;
            ((MineFragmentEntryPoint) b9()).injectMineFragment((MineFragment) i_2.a(this));
        }
    }

    @Override
    public final Object b9() {
        return h6().b9();
    }

    @Override
    public Context getContext() {
        // Without a host context and without a wrapper there is nothing to return
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        // Once built, the wrapper is returned even when super.getContext() is later null.
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is wrapped too, so views inflated here receive the fragment's wrapped
        // context.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // contextWrapper exists only after an earlier attach. Its activity is compared with the
        // newly attached one.
        f_2.d(
                contextWrapper == null
                        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        inject();
    }
}
