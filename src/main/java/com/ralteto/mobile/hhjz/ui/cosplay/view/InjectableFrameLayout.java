/*
 * Provides a FrameLayout base that injects OcAndYuCView's dependencies through Hilt as soon as the
 * view is constructed. Every constructor calls injectIfNecessary. That method obtains the view
 * component from a lazily built ViewComponentManager, casts it to OcAndYuCViewComponent and
 * injects this instance. The injected flag limits injection to one pass per instance.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFrameLayout extends FrameLayout implements GeneratedComponentManagerHolder {

    private boolean injected;
    private ViewComponentManager componentManager;

    /**
     * This runs inside the constructor, before any subclass field initializers, so an override
     * must not depend on subclass state.
     */
    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    /**
     * The cast assumes the concrete instance is an OcAndYuCView. The flag is set before injecting,
     * so a nested call cannot inject twice.
     */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((OcAndYuCViewComponent) this.generatedComponent()).inject(UnsafeCasts.<OcAndYuCView>unsafeCast(this));
        }
    }

    @Override
    public final ViewComponentManager componentManager() {
        if (componentManager == null) {
            this.componentManager = createComponentManager();
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    InjectableFrameLayout(Context context) {
        super(context);
        injectIfNecessary();
    }

    InjectableFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        injectIfNecessary();
    }

    InjectableFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectIfNecessary();
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    InjectableFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectIfNecessary();
    }
}
