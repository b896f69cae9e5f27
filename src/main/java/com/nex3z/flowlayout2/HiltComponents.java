/*
 * Declares a Hilt component tree for Dagger to generate at build time, with SingletonComponent as
 * its only root. Each child is reached through a module that names it in subcomponents and binds
 * its Builder to Hilt's generic builder type. SingletonComponent installs the activity-retained
 * and service modules, ActivityRetainedComponent installs the activity and view-model modules,
 * ActivityComponent installs the fragment and view modules, and FragmentComponent installs the
 * view-with-fragment module. App injector and entry-point interfaces are mixed into the component
 * whose scope their targets live in, so Dagger adds their injection methods at that level.
 */
package com.nex3z.flowlayout2;

import com.ralteto.mobile.hhjz.ui.cosplay.activity.AddOrEditYcActivityInjector;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragmentInjector;
import com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCViewComponent;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivityInjector;
import com.ralteto.mobile.hhjz.ui.mine.fragment.MineFragmentEntryPoint;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

// hilt生成的代码
public final class HiltComponents {
    /**
     * Only a namespace for the nested types; it is never instantiated.
     */
    private HiltComponents() {
    }

    /**
     * Leaf under FragmentComponent with no modules of its own, so views built here see bindings
     * from the fragment, activity, retained and singleton levels.
     */
    @Subcomponent
    @ViewScoped
    public abstract static class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * FragmentScoped bindings are shared within one instance of this component.
     * SearchYcStarFragmentInjector and MineFragmentEntryPoint are implemented here, so those
     * targets get their dependencies at fragment level, and
     * ViewWithFragmentComponentBuilderEntryPoint lets views hosted in a fragment get the child
     * builder.
     */
    @Subcomponent(modules = {ViewWithFragmentComponentModule.class})
    @FragmentScoped
    public abstract static class FragmentComponent implements SearchYcStarFragmentInjector, MineFragmentEntryPoint, dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * Child of ActivityComponent, not FragmentComponent, so OcAndYuCViewComponent, implemented
     * here, can see activity-level bindings but never fragment-scoped ones.
     */
    @Subcomponent
    @ViewScoped
    public abstract static class ViewComponent implements OcAndYuCViewComponent, dagger.hilt.android.components.ViewComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {
        }
    }


    /**
     * Child of ActivityRetainedComponent through ViewModelComponentModule, so view-model bindings
     * can use retained and singleton bindings but not activity- or fragment-scoped ones; the
     * ViewModelModule and ViewModelFactoriesEntryPoint supply what HiltViewModelFactory looks up.
     */
    @Subcomponent(modules = {HiltWrapper_HiltViewModelFactory_ViewModelModule.class})
    @ViewModelScoped
    public abstract static class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * HomeActivityInjector and AddOrEditYcActivityInjector are implemented at this level, the
     * default view-model factory module is installed, and the two builder entry points let
     * FragmentComponentManager and ViewComponentManager create child components from here.
     */
    @Subcomponent(modules = {HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class, FragmentComponentModule.class, ViewComponentModule.class})
    @ActivityScoped
    public abstract static class ActivityComponent implements AddOrEditYcActivityInjector, HomeActivityInjector, dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * This lists ActivityComponentModule, so ActivityComponent is reached from here and not
     * the other way round.
     */
    @Subcomponent(modules = {HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, ActivityComponentModule.class, ViewModelComponentModule.class})
    @ActivityRetainedScoped
    public abstract static class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        // SingletonComponent hands this builder out through the
        // ActivityRetainedComponentBuilderEntryPoint it implements; the lifecycle module and entry
        // point sit at this level so one instance can outlast an activity recreated on
        // configuration change.
        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Leaf under SingletonComponent with no modules; ServiceComponentManager gets its builder
     * through the entry point SingletonComponent implements.
     */
    @Subcomponent
    @ServiceScoped
    public abstract static class ServiceComponent implements dagger.hilt.android.components.ServiceComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }

    @Singleton
    @Component(modules = {ApplicationContextModule.class, ActivityRetainedComponentModule.class, ServiceComponentModule.class})
    public abstract static class SingletonComponent implements ApplicationEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.components.SingletonComponent, GeneratedComponent {
    }

    @DisableInstallInCheck
    @Module(subcomponents = ViewWithFragmentComponent.class)
    interface ViewWithFragmentComponentModule {
        /**
         * Aliases the generated Builder to Hilt's builder interface, so a request for
         * ViewWithFragmentComponentBuilder in the parent yields this subcomponent's builder.
         */
        @Binds
        ViewWithFragmentComponentBuilder createViewWithFragmentComponentBuilder(ViewWithFragmentComponent.Builder builder);
    }

    /**
     * Same pattern, listed by ActivityComponent.
     */
    @DisableInstallInCheck
    @Module(subcomponents = FragmentComponent.class)
    interface FragmentComponentModule {
        @Binds
        FragmentComponentBuilder createFragmentComponentBuilder(FragmentComponent.Builder builder);
    }

    /**
     * Same pattern, listed by ActivityComponent.
     */
    @DisableInstallInCheck
    @Module(subcomponents = ViewComponent.class)
    interface ViewComponentModule {
        @Binds
        ViewComponentBuilder createViewComponentBuilder(ViewComponent.Builder builder);
    }

    /**
     * Same pattern, listed by ActivityRetainedComponent.
     */
    @DisableInstallInCheck
    @Module(subcomponents = ViewModelComponent.class)
    interface ViewModelComponentModule {
        @Binds
        ViewModelComponentBuilder createViewModelComponentBuilder(ViewModelComponent.Builder builder);
    }

    /**
     * Same pattern, listed by ActivityRetainedComponent.
     */
    @DisableInstallInCheck
    @Module(subcomponents = ActivityComponent.class)
    interface ActivityComponentModule {
        @Binds
        ActivityComponentBuilder createActivityComponentBuilder(ActivityComponent.Builder builder);
    }

    /**
     * Same pattern, listed by SingletonComponent.
     */
    @DisableInstallInCheck
    @Module(subcomponents = ActivityRetainedComponent.class)
    interface ActivityRetainedComponentModule {
        @Binds
        ActivityRetainedComponentBuilder createActivityRetainedComponentBuilder(ActivityRetainedComponent.Builder builder);
    }

    /**
     * Same pattern, listed by SingletonComponent.
     */
    @DisableInstallInCheck
    @Module(subcomponents = ServiceComponent.class)
    interface ServiceComponentModule {
        @Binds
        ServiceComponentBuilder createServiceComponentBuilder(ServiceComponent.Builder builder);
    }
}
