/*
 * Sets up Hilt dependency injection for SearchYcStarFragment, with the data-binding base fragment
 * below it. On attach, it wraps the host context with the fragment's component manager and injects
 * the fragment once. The same wrapper backs getContext and the layout inflater. The component
 * manager is created lazily and shared, and the default ViewModel factory is routed through Hilt.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SearchYcStarFragment<DB extends ViewDataBinding> extends BaseDbFragment<DB> implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    private boolean injected;
    /**
     * Volatile so that the double-checked creation in componentManager() publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock;

    public Hilt_SearchYcStarFragment() {
        componentLock = new Object();
        injected = false;
    }

    private void initComponentContext() {
        if (contextWrapper == null) {
            // Created once and reused afterwards. The first call must come after attach, when
            // super.getContext() is non-null.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }


    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // The lock guards against two threads each creating a manager, and the second null
            // check stops a thread that waited on the lock from replacing one already set.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public Context getContext() {
        // Returns null before the fragment is first attached. After that, it always returns the
        // wrapped context.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        initComponentContext();
        return contextWrapper;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // The flag limits injection to one time even though both onAttach overloads call inject.
        if (!injected) {
            injected = true;
            ((SearchYcStarFragmentInjector) generatedComponent()).injectSearchYcStarFragment(UnsafeCasts.<SearchYcStarFragment>unsafeCast(this));
        }
    }


    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework's default factory is passed to Hilt's factory, which returns the factory
        // the fragment uses for its ViewModels.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the inflater's context so that views inflated by this fragment see the same
        // component context as getContext.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = contextWrapper;
        // Throws if an existing wrapper belongs to a different activity than the one now
        // attaching, which happens when the fragment instance is re-attached to a new activity.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
