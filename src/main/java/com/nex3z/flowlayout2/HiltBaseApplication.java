package com.nex3z.flowlayout2;

import android.app.Application;

import androidx.annotation.CallSuper;

import h.m.f.j.g.c;

// Base application that owns the Hilt component manager.
abstract class HiltBaseApplication extends Application
    implements h.m.i.d_2 {
  /**
   * The component is created by the factory passed to the manager, with this application as its
   * context module argument.
   */
  private final dagger.hilt.android.internal.managers.d_2 componentManager =
      new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.f_2() {
        @Override
        public Object get() {
          return DaggerApplicationComponent.builder()
              .applicationContextModule(new c(HiltBaseApplication.this))
              .build();
        }
      });
  @Override
  public final dagger.hilt.android.internal.managers.d_2 h6() {
    return componentManager;
  }

  @Override
  public final Object b9() {
    return h6().b9();
  }

  /**
   * Injection runs before super.onCreate, so subclass code that follows its own super call already
   * sees injected state.
   */
  @Override
  @CallSuper
  public void onCreate() {
    // This cast is safe as long as the user properly extends this class.
    ((ApplicationEntryPoint) b9())
        .injectApplication(h.m.i.i_2.a(this));
    super.onCreate();
  }
}
