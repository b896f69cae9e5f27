/*
 * Hilt injection base for HomeActivity. The constructor registers a context-available listener
 * that calls inject(). inject() gets the activity component from the lazily built
 * ActivityComponentManager and injects the activity through HomeActivityInjector. The same manager
 * backs generatedComponent() and Hilt's view model factory lookup.
 */
package com.ralteto.mobile.hhjz.ui.home.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltActivityBase<P extends MvpPresenter> extends MvpBaseActivity<P> implements GeneratedComponentManagerHolder {

    private volatile ActivityComponentManager componentManager;

    private final Object lock = new Object();
    private boolean injected = false;

    /**
     * Registering here, during construction, puts the listener in place before the activity's
     * context becomes available.
     */
    HiltActivityBase() {
        registerContextListener();
    }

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
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }



    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag makes any later call return early, so injection runs once. The casts assume
        // this instance is a HomeActivity, the type HomeActivityInjector accepts.
        if (injected) {
            return;
        }
        injected = true;
        ((HomeActivityInjector) generatedComponent()).inject(UnsafeCasts.<HomeActivity>unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory in Hilt's activity factory, which builds Hilt view models and
        // hands the rest to the default one.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }


}
