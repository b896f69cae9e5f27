/*
 * Builds the application's dependency component lazily and injects the application with it at
 * startup. The supplier builds DaggerApplicationComponent with an ApplicationContextModule
 * wrapping this application. componentManager and generatedComponent expose the manager that holds
 * the component. onCreate casts that component to ApplicationEntryPoint and injects before the
 * platform onCreate runs.
 */
package com.nex3z.flowlayout2;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

// Base application that owns the Hilt component manager.
abstract class HiltBaseApplication extends Application
    implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          // Runs when the manager first needs the component, not when this object is constructed.
          return DaggerApplicationComponent.builder()
              .applicationContextModule(new ApplicationContextModule(HiltBaseApplication.this))
              .build();
        }
      });
  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  @CallSuper
  public void onCreate() {
    // This cast is safe as long as the user properly extends this class.
    ((ApplicationEntryPoint) generatedComponent())
        .injectApplication(UnsafeCasts.<QnApplication>unsafeCast(this));
    // Injection finishes before the platform onCreate and before any subclass code that follows
    // its super call.
    super.onCreate();
  }
}
