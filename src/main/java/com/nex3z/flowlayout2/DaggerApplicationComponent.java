/*
 * Builds the dependency graph as a tree of component objects. The root hands itself to builders
 * for retained and service components. Retained components seed activity builders, and activity
 * components seed fragment, view and view-model builders; the fragment component in turn seeds the
 * view-with-fragment builder. Each builder needs one seed object, rejects null and refuses to
 * build until the seed is set, then passes its ancestors down so each child can reach them. Real
 * work is small: two targets get fresh adapters, the retained lifecycle is the only cached object,
 * and the view-model key set and map are empty.
 */
package com.nex3z.flowlayout2;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ralteto.mobile.hhjz.ui.cosplay.activity.AddOrEditYcActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchYcStarAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment_MembersInjector;
import com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCView;
import com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCView_MembersInjector;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.fragment.MineFragment;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Root of the tree, created only through Builder; it holds the context module and no cached
 * bindings.
 */
@DaggerGenerated
public final class DaggerApplicationComponent extends HiltComponents.SingletonComponent {
  /**
   * Read by ActivityComponentImpl.getHiltInternalFactoryFactory to obtain the Application for each
   * view-model factory it creates.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Handed to every child builder as the root reference, so all descendants point back to this
   * same instance.
   */
  private final DaggerApplicationComponent self = this;

  /**
   * Private: the only way in is Builder.build, which has already checked that the module was set.
   */
  private DaggerApplicationComponent(ApplicationContextModule applicationContextModuleParam) {

    this.applicationContextModule = applicationContextModuleParam;
  }

  /**
   * Each call returns a fresh, empty Builder; the context module must be supplied before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Called from HiltBaseApplication.onCreate; the body is empty, so no member of QnApplication is
   * set here.
   */
  @Override
  public void injectApplication(QnApplication qnApplication) {
  }

  /**
   * This builder needs no seed object and can build straight away; each build yields a separate
   * retained component.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilderImpl(self);
  }

  /**
   * Returns a new builder per call, and that builder must be given a Service before build.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilderImpl(self);
  }

  /**
   * Holds the single required module; calling applicationContextModule twice keeps the last value.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module is rejected here with a NullPointerException, so a stored module is never
      // null.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public HiltComponents.SingletonComponent build() {
      // Throws IllegalStateException if applicationContextModule was never called, so no component
      // is built without its Application source.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerApplicationComponent(applicationContextModule);
    }
  }

  /**
   * Builds retained components without any seed, and each one gets its own lifecycle provider in
   * its constructor.
   */
  private static final class ActivityRetainedComponentBuilderImpl implements HiltComponents.ActivityRetainedComponent.Builder {
    private final DaggerApplicationComponent component;

    private ActivityRetainedComponentBuilderImpl(DaggerApplicationComponent component) {
      this.component = component;
    }

    @Override
    public HiltComponents.ActivityRetainedComponent build(
        ) {
      // Creates a new component on each call, so two builds never share an
      // ActivityRetainedLifecycle.
      return new ActivityRetainedComponentImpl(component);
    }
  }

  /**
   * The service given to service(...) is handed to ServiceComponentImpl on build.
   */
  private static final class ServiceComponentBuilderImpl implements HiltComponents.ServiceComponent.Builder {
    /**
     * Root reference copied into the built service component.
     */
    private final DaggerApplicationComponent component;

    private Service service;

    private ServiceComponentBuilderImpl(DaggerApplicationComponent component) {
      this.component = component;
    }

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      // Rejects null at once, so build only ever sees an unset or non-null service.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public HiltComponents.ServiceComponent build() {
      // Fails with IllegalStateException when service(...) was skipped.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(component, service);
    }
  }

  /**
   * Carries all four ancestors down to the view-with-fragment component; the view is the only
   * value the caller supplies.
   */
  private static final class ViewWithFragmentComponentBuilderImpl implements HiltComponents.ViewWithFragmentComponent.Builder {
    private final DaggerApplicationComponent component;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ActivityComponentImpl activityComponent;

    private final FragmentComponentImpl fragmentComponent;

    /**
     * Unset until view(...) is called, and build refuses to run while it is null.
     */
    private View view;

    private ViewWithFragmentComponentBuilderImpl(DaggerApplicationComponent component,
        ActivityRetainedComponentImpl retainedComponent, ActivityComponentImpl activityComponent,
        FragmentComponentImpl fragmentComponent) {
      this.component = component;
      this.retainedComponent = retainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;
    }

    @Override
    public ViewWithFragmentComponentBuilderImpl view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HiltComponents.ViewWithFragmentComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // The ancestors come from the FragmentComponentImpl that created this builder.
      return new ViewWithFragmentComponentImpl(component, retainedComponent, activityComponent, fragmentComponent, view);
    }
  }

  /**
   * Created by an activity component, which passes itself as the activity ancestor; the fragment
   * must be supplied before build.
   */
  private static final class FragmentComponentBuilderImpl implements HiltComponents.FragmentComponent.Builder {
    private final DaggerApplicationComponent component;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ActivityComponentImpl activityComponent;

    private Fragment fragment;

    private FragmentComponentBuilderImpl(DaggerApplicationComponent component,
        ActivityRetainedComponentImpl retainedComponent, ActivityComponentImpl activityComponent) {
      this.component = component;
      this.retainedComponent = retainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public HiltComponents.FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Builds a new fragment component per call, linked to the same activity and retained
      // ancestors.
      return new FragmentComponentImpl(component, retainedComponent, activityComponent, fragment);
    }
  }

  /**
   * Works like the fragment builder but is seeded with a View; used for views whose component
   * hangs directly off an activity.
   */
  private static final class ViewComponentBuilderImpl implements HiltComponents.ViewComponent.Builder {
    private final DaggerApplicationComponent component;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ActivityComponentImpl activityComponent;

    private View view;

    private ViewComponentBuilderImpl(DaggerApplicationComponent component,
        ActivityRetainedComponentImpl retainedComponent, ActivityComponentImpl activityComponent) {
      this.component = component;
      this.retainedComponent = retainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public ViewComponentBuilderImpl view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HiltComponents.ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Each build produces a new ViewComponentImpl, so the adapters injected through it belong to
      // one view.
      return new ViewComponentImpl(component, retainedComponent, activityComponent, view);
    }
  }

  /**
   * Created by ActivityRetainedComponentImpl.activityComponentBuilder, so all activity components
   * under one retained component share its lifecycle provider.
   */
  private static final class ActivityComponentBuilderImpl implements HiltComponents.ActivityComponent.Builder {
    private final DaggerApplicationComponent component;

    private final ActivityRetainedComponentImpl retainedComponent;

    private Activity activity;

    private ActivityComponentBuilderImpl(DaggerApplicationComponent component,
        ActivityRetainedComponentImpl retainedComponent) {
      this.component = component;
      this.retainedComponent = retainedComponent;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public HiltComponents.ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Refuses to build without an activity, then links the new component to the retained parent.
      return new ActivityComponentImpl(component, retainedComponent, activity);
    }
  }

  /**
   * Seeded with a SavedStateHandle; ActivityComponentImpl creates one for
   * getViewModelComponentBuilder and another for each view-model factory.
   */
  private static final class ViewModelComponentBuilderImpl implements HiltComponents.ViewModelComponent.Builder {
    private final DaggerApplicationComponent component;

    private final ActivityRetainedComponentImpl retainedComponent;

    private SavedStateHandle handle;

    private ViewModelComponentBuilderImpl(DaggerApplicationComponent component,
        ActivityRetainedComponentImpl retainedComponent) {
      this.component = component;
      this.retainedComponent = retainedComponent;
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
      // A null handle fails here rather than at build time.
      this.handle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public HiltComponents.ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(handle, SavedStateHandle.class);
      // Each build gives a new view-model component tied to the same retained parent.
      return new ViewModelComponentImpl(component, retainedComponent, handle);
    }
  }

  /**
   * Keeps only the root reference and declares no injection methods of its own.
   */
  private static final class ServiceComponentImpl extends HiltComponents.ServiceComponent {
    private final DaggerApplicationComponent component;

    private final ServiceComponentImpl serviceComponentImpl = this;

    private ServiceComponentImpl(DaggerApplicationComponent component, Service serviceParam) {
      this.component = component;
    }
  }

  /**
   * Leaf of the fragment branch: it stores its four ancestors and offers no injection or builder
   * of its own.
   */
  private static final class ViewWithFragmentComponentImpl extends HiltComponents.ViewWithFragmentComponent {
    private final DaggerApplicationComponent component;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ActivityComponentImpl activityComponent;

    private final FragmentComponentImpl fragmentComponent;

    private final ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = this;

    private ViewWithFragmentComponentImpl(DaggerApplicationComponent component,
        ActivityRetainedComponentImpl retainedComponent, ActivityComponentImpl activityComponent,
        FragmentComponentImpl fragmentComponent, View viewParam) {
      this.component = component;
      this.retainedComponent = retainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;


    }
  }

  /**
   * Fragment-level node: it passes itself to the view-with-fragment builder and leaves view-model
   * factory creation to its activity.
   */
  private static final class FragmentComponentImpl extends HiltComponents.FragmentComponent {
    private final DaggerApplicationComponent component;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ActivityComponentImpl activityComponent;

    /**
     * Passed as the fragment ancestor when view-with-fragment components are built.
     */
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private FragmentComponentImpl(DaggerApplicationComponent component,
        ActivityRetainedComponentImpl retainedComponent, ActivityComponentImpl activityComponent,
        Fragment fragmentParam) {
      this.component = component;
      this.retainedComponent = retainedComponent;
      this.activityComponent = activityComponent;


    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Hands down the current chain plus this fragment component, so a child view can reach all
      // of them.
      return new ViewWithFragmentComponentBuilderImpl(component, retainedComponent, activityComponent, fragmentComponentImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the owning activity, so each call builds a fresh factory with the same
      // Application, an empty key set and a new view-model builder.
      return activityComponent.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectSearchYcStarFragment(SearchYcStarFragment searchYcStarFragment) {
      // Goes through the private helper, which does the field injection.
      injectSearchYcStarFragment2(searchYcStarFragment);
    }

    /**
     * Empty body: MineFragment receives nothing from this component.
     */
    @Override
    public void injectMineFragment(MineFragment mineFragment) {
    }

    /**
     * Creates a new SearchYcStarAdapter on every call and sets it through the members injector, so
     * each injected fragment gets its own adapter and never a shared one; the same instance is
     * returned.
     */
    private SearchYcStarFragment injectSearchYcStarFragment2(
        SearchYcStarFragment instance) {
      SearchYcStarFragment_MembersInjector.injectAdapter(instance, new SearchYcStarAdapter());
      return instance;
    }
  }

  /**
   * View node under an activity; its only work is injecting OcAndYuCView.
   */
  private static final class ViewComponentImpl extends HiltComponents.ViewComponent {
    private final DaggerApplicationComponent component;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ActivityComponentImpl activityComponent;

    private final ViewComponentImpl viewComponentImpl = this;

    private ViewComponentImpl(DaggerApplicationComponent component,
        ActivityRetainedComponentImpl retainedComponent, ActivityComponentImpl activityComponent,
        View viewParam) {
      this.component = component;
      this.retainedComponent = retainedComponent;
      this.activityComponent = activityComponent;


    }

    @Override
    public void inject(OcAndYuCView ocAndYuCView) {
      // Delegates to the helper that sets both adapters.
      injectOcAndYuCView(ocAndYuCView);
    }

    /**
     * Creates two separate OcYcViewAdapter instances, so the yc and oc adapters of one view never
     * share state and each injected view gets its own pair.
     */
    private OcAndYuCView injectOcAndYuCView(OcAndYuCView instance) {
      OcAndYuCView_MembersInjector.injectYcAdapter(instance, new OcYcViewAdapter());
      OcAndYuCView_MembersInjector.injectOcAdapter(instance, new OcYcViewAdapter());
      return instance;
    }
  }

  /**
   * Activity-level node: it builds fragment, view and view-model builders that carry this
   * component and its retained parent.
   */
  private static final class ActivityComponentImpl extends HiltComponents.ActivityComponent {
    private final DaggerApplicationComponent component;

    private final ActivityRetainedComponentImpl retainedComponent;

    /**
     * Passed to fragment and view builders as their activity ancestor.
     */
    private final ActivityComponentImpl activityComponentImpl = this;

    private ActivityComponentImpl(DaggerApplicationComponent component,
        ActivityRetainedComponentImpl retainedComponent, Activity activityParam) {
      this.component = component;
      this.retainedComponent = retainedComponent;


    }

    /**
     * Empty body: AddOrEditYcActivity receives nothing here.
     */
    @Override
    public void inject(AddOrEditYcActivity addOrEditYcActivity) {
    }

    /**
     * Also empty: HomeActivity gets no fields from this component.
     */
    @Override
    public void inject(HomeActivity homeActivity) {
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder on each call; the caller must supply a SavedStateHandle before
      // build.
      return new ViewModelComponentBuilderImpl(component, retainedComponent);
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Same empty set that getHiltInternalFactoryFactory() passes along below.
      return Collections.<String>emptySet();
    }

    /**
     * Builds a new factory on every call from three parts: the Application taken from the root's
     * context module, an empty set of view-model keys, and a fresh ViewModelComponentBuilderImpl
     * tied to the same retained component. The key set and ViewModelComponentImpl's map are both
     * empty, so the factory has no view-model binding to find.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule), Collections.<String>emptySet(), new ViewModelComponentBuilderImpl(component, retainedComponent));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes itself rather than a new component, so fragments built here link back to this exact
      // activity component.
      return new FragmentComponentBuilderImpl(component, retainedComponent, activityComponentImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewComponentBuilderImpl(component, retainedComponent, activityComponentImpl);
    }
  }

  /**
   * Created for each SavedStateHandle by ViewModelComponentBuilderImpl; it holds the root and the
   * retained parent.
   */
  private static final class ViewModelComponentImpl extends HiltComponents.ViewModelComponent {
    private final DaggerApplicationComponent component;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private ViewModelComponentImpl(DaggerApplicationComponent component,
        ActivityRetainedComponentImpl retainedComponent, SavedStateHandle handleParam) {
      this.component = component;
      this.retainedComponent = retainedComponent;


    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Always an empty, immutable map: no view model is bound here.
      return Collections.<String, Provider<ViewModel>>emptyMap();
    }
  }

  /**
   * Lives for the retained scope. It owns the one provider that getActivityRetainedLifecycle() reads from.
   */
  private static final class ActivityRetainedComponentImpl extends HiltComponents.ActivityRetainedComponent {
    /**
     * Root reference, passed to the switching provider and to activity builders.
     */
    private final DaggerApplicationComponent component;

    /**
     * Handed to child builders and to the switching provider as this retained component.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * Not final, because it is assigned in initialize() rather than at its declaration.
     */
    private Provider<ActivityRetainedLifecycle> provideRetainedCacheProvider;

    private ActivityRetainedComponentImpl(DaggerApplicationComponent component) {
      this.component = component;

      // Runs in the constructor, so the provider is never null when getActivityRetainedLifecycle() is called.
      initialize();

    }

    private void initialize() {
      // Created once per retained component, and every getActivityRetainedLifecycle() call goes through this same provider.
      this.provideRetainedCacheProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(component, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // DoubleCheck creates the lifecycle through the switching provider on the first call and
      // returns that cached object on later calls.
      return provideRetainedCacheProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity component built here shares this retained component and so its single
      // lifecycle.
      return new ActivityComponentBuilderImpl(component, activityRetainedComponentImpl);
    }

    /**
     * Maps an integer id to one binding; get() switches on the id on each call and caches nothing
     * itself.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerApplicationComponent component;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      /**
       * Fixed at construction, and only 0 has a case.
       */
      private final int id;

      SwitchingProvider(DaggerApplicationComponent component,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.component = component;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // With id 0, every call returns a new ActivityRetainedLifecycle from the factory; the
        // DoubleCheck wrapper is what limits it to one.
        switch (id) {
          case 0: // ActivityRetainedLifecycle
          // Unchecked cast to T. Case 0 is only constructed for T = ActivityRetainedLifecycle.
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          // Any other id is rejected with an AssertionError that carries the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
