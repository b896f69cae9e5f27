package com.nex3z.flowlayout2;

import com.ralteto.mobile.hhjz.ui.cosplay.activity.AddOrEditYcActivityInjector;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragmentInjector;
import com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCViewComponent;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivityInjector;
import com.ralteto.mobile.hhjz.ui.mine.fragment.MineFragmentEntryPoint;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import javax.inject.Singleton;

// hilt生成的代码
public final class HiltComponents {
    /**
     * Only a holder for the nested types below; the private constructor keeps it from being
     * instantiated.
     */
    private HiltComponents() {
    }

    @h.k_2
    @h.m.f.o.f_2
    public abstract static class ServiceComponent implements h.m.f.i.g_2, h.m.i.b {
        @h.k_2.a
        interface Builder extends h.m.f.j.c.g_2 {
        }
    }

    @h.k_2(modules = {ServiceComponentModule.class})
    @h.m.f.o.c
    public abstract static class ActivityRetainedComponent implements SearchYcStarFragmentInjector, MineFragmentEntryPoint, h.m.f.i.c, dagger.hilt.android.internal.lifecycle.a.c, ViewComponentManager.b, h.m.i.b {
        @h.k_2.a
        interface Builder extends h.m.f.j.c.c {
        }
    }

    @h.k_2
    @h.m.f.o.f_2
    public abstract static class ViewWithFragmentComponent implements OcAndYuCViewComponent, h.m.f.i.e_2, h.m.i.b {
        @h.k_2.a
        interface Builder extends h.m.f.j.c.e_2 {
        }
    }


    @h.k_2(modules = {dagger.hilt.android.internal.lifecycle.f_2.class})
    @h.m.f.o.e_2
    public abstract static class ViewModelComponent implements h.m.f.i.f_2, HiltViewModelFactory.c, h.m.i.b {
        @h.k_2.a
        interface Builder extends h.m.f.j.c.f_2 {
        }
    }

    /**
     * The nesting follows these modules lists, not the class names: each listed module names the
     * subcomponent it creates.
     */
    @h.k_2(modules = {h.m.f.j.g.f_2.class, dagger.hilt.android.internal.lifecycle.d_2.class, ActivityRetainedComponentModule.class, ViewWithFragmentComponentModule.class})
    @h.m.f.o.b
    public abstract static class ApplicationComponent implements AddOrEditYcActivityInjector, HomeActivityInjector, h.m.f.i.a, dagger.hilt.android.internal.lifecycle.a.a_2, dagger.hilt.android.internal.lifecycle.e_2, dagger.hilt.android.internal.managers.g_2.a, ViewComponentManager.a, h.m.i.b {
        @h.k_2.a
        interface ApplicationComponentBuilder extends h.m.f.j.c.a {
        }
    }

    /**
     * This lists ApplicationComponentModule, so ApplicationComponent is reached from here and not
     * the other way round.
     */
    @h.k_2(modules = {dagger.hilt.android.internal.managers.j_2.class, ApplicationComponentModule.class, ViewModelComponentModule.class})
    @h.m.f.o.a
    public abstract static class ActivityComponent implements h.m.f.i.b, dagger.hilt.android.internal.managers.a.a_2, dagger.hilt.android.internal.managers.i_2, h.m.i.b {
        @h.k_2.a
        interface Builder extends h.m.f.j.c.b {
        }
    }

    @h.k_2
    @h.m.f.o.d_2
    public abstract static class FragmentComponent implements h.m.f.i.d_2, h.m.i.b {
        @h.k_2.a
        interface Builder extends h.m.f.j.c.d_2 {
        }
    }

    /**
     * The only type here not named as a subcomponent by any module below, so every other component
     * is reached from this one.
     */
    @Singleton
    @h.d_2(modules = {h.m.f.j.g.c.class, ActivityComponentModule.class, FragmentComponentModule.class})
    public abstract static class SingletonComponent implements AppInjector, dagger.hilt.android.internal.managers.h_2, dagger.hilt.android.internal.managers.k_2.a, h.m.h.a, h.m.i.b {
    }

    @h.m.j.b
    @h.h_2(subcomponents = ServiceComponent.class)
    interface ServiceComponentModule {
        /**
         * Takes the component's own Builder and returns it as the builder supertype it extends.
         * The same shape repeats for each module below.
         */
        @h.a
        h.m.f.j.c.g_2 createServiceComponentBuilder(ServiceComponent.Builder builder);
    }

    @h.m.j.b
    @h.h_2(subcomponents = ActivityRetainedComponent.class)
    interface ActivityRetainedComponentModule {
        @h.a
        h.m.f.j.c.c createActivityRetainedComponentBuilder(ActivityRetainedComponent.Builder builder);
    }

    @h.m.j.b
    @h.h_2(subcomponents = ViewWithFragmentComponent.class)
    interface ViewWithFragmentComponentModule {
        @h.a
        h.m.f.j.c.e_2 createViewWithFragmentComponentBuilder(ViewWithFragmentComponent.Builder builder);
    }

    @h.m.j.b
    @h.h_2(subcomponents = ViewModelComponent.class)
    interface ViewModelComponentModule {
        @h.a
        h.m.f.j.c.f_2 createViewModelComponentBuilder(ViewModelComponent.Builder builder);
    }

    @h.m.j.b
    @h.h_2(subcomponents = ApplicationComponent.class)
    interface ApplicationComponentModule {
        @h.a
        h.m.f.j.c.a createApplicationComponentBuilder(ApplicationComponent.ApplicationComponentBuilder builder);
    }

    @h.m.j.b
    @h.h_2(subcomponents = ActivityComponent.class)
    interface ActivityComponentModule {
        @h.a
        h.m.f.j.c.b createActivityComponentBuilder(ActivityComponent.Builder builder);
    }

    @h.m.j.b
    @h.h_2(subcomponents = FragmentComponent.class)
    interface FragmentComponentModule {
        @h.a
        h.m.f.j.c.d_2 createFragmentComponentBuilder(FragmentComponent.Builder builder);
    }
}
