/*
 * Base class that performs Hilt field injection for AddOrEditYcActivity on top of BaseDbActivity.
 * The constructor registers a context listener, so inject runs when the activity first gets a
 * context. inject lazily obtains the component manager, asks it for the activity component, and
 * casts that component to AddOrEditYcActivityInjector. The injected flag makes injection happen at
 * most once per instance. ViewModel creation is routed through Hilt's activity factory.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.ralteto.mobile.hhjz.mvvm.base.BaseDbActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AddOrEditYcActivity<DB extends ViewDataBinding> extends BaseDbActivity<DB> implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the double-checked locking in componentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_AddOrEditYcActivity() {
        registerContextListener();
    }

    /**
     * Injects the activity as soon as a context is available.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock so that two threads racing past the first check
                // still create only one manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so any later call on this instance is skipped.
            injected = true;
            ((AddOrEditYcActivityInjector) generatedComponent()).inject(UnsafeCasts.<AddOrEditYcActivity>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory is passed in, so Hilt's factory can build ViewModels with
        // injected dependencies.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
