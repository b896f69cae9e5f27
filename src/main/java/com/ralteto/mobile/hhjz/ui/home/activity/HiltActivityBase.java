package com.ralteto.mobile.hhjz.ui.home.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;

import dagger.hilt.android.internal.managers.a;

import h.m.i.i_2;

/**
 * inject casts the activity to HomeActivity, so HomeActivity must be the only subclass.
 */
abstract class HiltActivityBase<P extends MvpPresenter> extends MvpBaseActivity<P> implements h.m.i.d_2 {

    private volatile a componentManager;

    private final Object lock = new Object();
    private boolean injected = false;

    HiltActivityBase() {
        // Registered in the constructor so inject runs when ComponentActivity dispatches context
        // availability during onCreate.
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
    public final a h6() {
        // Double-checked locking. The volatile field ensures the unlocked read sees a fully
        // created instance.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }



    protected a createComponentManager() {
        return new a(this);
    }

    protected void inject() {
        // Guards against injecting twice if the context callback fires again.
        if (injected) {
            return;
        }
        injected = true;
        ((HomeActivityInjector) b9()).inject(((HomeActivity) i_2.a(this)));
    }

    @Override
    public final Object b9() {
        return h6().b9();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.a.a(
                this, super.getDefaultViewModelProviderFactory());
    }


}
