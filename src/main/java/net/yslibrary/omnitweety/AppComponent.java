/*
 * Wires the app's objects with Dagger and Hilt runtime types as a tree of components: one
 * application-wide AppComponentImpl, and below it activity-retained, activity, fragment, view
 * model and service components that each keep references to their parents. Each level builds
 * objects through a SwitchingProvider whose integer id picks what to construct. Application
 * objects meant to be shared are wrapped in DoubleCheck, so each is made once per AppComponentImpl
 * on its first get. Child-level helper methods create new objects on every call but draw shared
 * state from the parent's cached providers, and each builder's build throws if a required input
 * was not set.
 */
package net.yslibrary.omnitweety;

import analytics.AnalyticsTracker;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import app.cache.ClearWebsiteCache;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.compose.ComposeTagA;
import app.compose.ComposeFeatures;
import app.compose.ComposeTagB;
import app.compose.ComposeViewModel;

import device.ConnectivityStatusSource;
import connectivity.NetworkStateTracker;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import data.LocalStoreProvider;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import di.ActivityComponentBase;
import di.ActivityRetainedComponentBase;
import di.AppComponentBase;
import di.ApplicationContextProvider;
import di.ConnectivityManagerProvider;
import di.FragmentComponentBase;
import di.InjectionHelper;
import di.NotificationManagerProvider;
import di.PackageManagerProvider;
import di.ServiceComponentBase;
import di.TwitterTextProvider;
import di.ViewModelComponentBase;
import di.WindowManagerProvider;

import app.website.WebsiteRepository;

import injection.ActivityInjector;

import java.util.Map;
import java.util.Set;

import device.ComponentStateManager;


import modules.AnalyticsModule;
import modules.AnalyticsProvider;
import modules.MiscModule;
import modules.PageTitleExtractorProvider;

import net.yslibrary.omnitweety.compose.TweetComposeActivity;
import net.yslibrary.omnitweety.compose.TweetComposeFragment;
import net.yslibrary.omnitweety.setting.SettingsActivity;
import net.yslibrary.omnitweety.setting.SettingsFragment;
import net.yslibrary.omnitweety.share.listener.ShareIntentListenerActivity;
import net.yslibrary.omnitweety.share.listener.ViewIntentListenerActivity;
import net.yslibrary.omnitweety.share.popup.SharePopupService;
import net.yslibrary.omnitweety.share.popup.SharePopupViewModel;
import net.yslibrary.omnitweety.status.UpdateStatusService;

import network.NetworkInfoProvider;

import app.event.SendEvent;

import app.overlay.OverlayFeatures;
import app.overlay.OverlayTag;
import app.overlay.OverlayViewModel;

import net.yslibrary.omnitweety.share.popup.ShareFeatures;
import net.yslibrary.omnitweety.share.popup.ShareTag;
import popup.SharePopupServiceInjector;

import ui.settings.FeatureFlags;
import ui.settings.LogTags;
import ui.settings.PrefTags;
import settings.SettingsPresenter;
import ui.settings.ShareFragment;

import share.ShareActivityInjector;
import share.ShareHelper;
import share.ViewIntentHelper;

import app.status.presenter.BuildAndUpdateStatusPresenter;
import app.status.presenter.UpdatePrebuiltStatusPresenter;
import status.UpdateStatusServiceInjector;

import storage.TweetStorageImpl;


import website.PageTitleCache;
import website.PageTitleProvider;

import app.tweet.MentionPrefixer;
import app.tweet.ReplyComposer;
import app.tweet.TweetTrimmer;
import app.tweet.TweetValidator;
import app.tweet.TitleResolver;

import app.cursor.CursorPositionStateManager;
import app.domain.FollowDeveloperAskedStore;
import app.domain.OverlayPermissionRequestedStore;
import app.domain.PrefixStateManager;
import app.domain.PutFollowDeveloperAsked;
import app.domain.PutOverlayPermissionRequested;
import app.domain.ShowComposerStateManager;
import app.domain.SuffixStateManager;
import domain.ConnectivityCheck;
import domain.OverlayPermissionCheck;
import usecase.GetAlwaysShowComposeDialogEnabledUseCase;
import usecase.GetAutoDisplayEnabledUseCase;
import app.prefs.PreferencesRepository;
import usecase.SettingsUseCase;

/**
 * An abstract holder with no instance members of its own: it offers the static builder entry point
 * and groups the component, builder and provider classes as nested types.
 */
public abstract class AppComponent {
  /**
   * Returns a new builder on each call; its caller must set contextModule before build, as
   * BaseApplication does with an ApplicationContextModule wrapping the application.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Only contextModule has a setter; the other three modules are plain public fields that build
   * fills with new default instances while they are still null, so a caller may assign them
   * directly beforehand to replace the defaults.
   */
  public static final class AppComponentBuilder {
    public AppModule appModule;

    public ApplicationContextModule contextModule;

    public AnalyticsModule analyticsModule;

    public MiscModule miscModule;

    public AppComponentBuilder() {
    }

    public AppComponentBuilder contextModule(ApplicationContextModule contextModule) {
      // checkNotNull throws at once on null, so a null module is caught here instead of surfacing
      // later in build; returning this lets the calls chain.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Each call constructs a new AppComponentImpl, so building twice yields two separate component
     * trees, each with its own cached singletons. Because appModule is defaulted before the
     * requirement check, a failed build still leaves appModule filled on this builder.
     */
    public AppComponentBase build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Throws IllegalStateException when contextModule was never set; unlike the other modules it
      // gets no default, since it has to be created around the running application.
      Preconditions.checkBuilderRequirement(contextModule, ApplicationContextModule.class);
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (miscModule == null) {
        this.miscModule = new MiscModule();
      }
      return new AppComponentImpl(appModule, contextModule, analyticsModule, miscModule);
    }
  }

  /**
   * Root of the tree: it holds the four modules and the application-wide provider fields. Child
   * builders receive this instance and read its providers, so anything cached here is shared by
   * every activity, view model and service component built from it.
   */
  public static final class AppComponentImpl extends AppComponentBase {
    /**
     * A field initializer, so it is already set before the constructor body runs and before
     * initialize hands it to each SwitchingProvider.
     */
    public final AppComponentImpl appComponentImpl = this;

    /**
     * Each provider field below stays null until initialize assigns it at the end of the
     * constructor; fields wrapped in DoubleCheck return the object they first created on every
     * later get.
     */
    public Provider<Omnitweety.LifecycleCallbacks> lifecycleCallbacksProvider;

    public Provider<ComponentStateManager> componentStateManagerProvider;

    public Provider<ComponentStateManager> componentStateManagerSingleton;

    public Provider<NetworkStateTracker> networkStateTrackerProvider;

    public Provider<NetworkInfoProvider> networkInfoProvider;

    public Provider<ConnectivityStatusSource> connectivityStatusSourceProvider;

    public Provider<DataStore<Preferences>> dataStoreProvider;

    public Provider<PreferencesRepository> preferencesRepositoryProvider;

    public Provider<PreferencesRepository> preferencesRepositorySingleton;

    /**
     * A second cache in front of preferencesRepositorySingleton: id 5 only forwards to that field,
     * so settingsProvider and preferencesRepositorySingleton both return one and the same
     * PreferencesRepository.
     */
    public Provider<PreferencesRepository> settingsProvider;

    public Provider<ShowComposerStateManager> showComposerStateManagerProvider;

    public Provider<AnalyticsTracker> analyticsTrackerProvider;

    public Provider<AnalyticsTracker> analyticsTrackerSingleton;

    public Provider<TweetStorageImpl> tweetStorageProvider;

    public Provider<TweetStorageImpl> tweetStorageSingleton;

    public Provider<PageTitleProvider> pageTitleProviderProvider;

    public Provider<WebsiteRepository> websiteRepositoryProvider;

    public Provider<WebsiteRepository> websiteRepositorySingleton;

    /**
     * As with settingsProvider, id 11 only forwards to websiteRepositorySingleton, so both fields
     * yield one WebsiteRepository.
     */
    public Provider<WebsiteRepository> websiteProvider;

    /**
     * The modules are read on every call of the lookup methods below and inside
     * SwitchingProvider.get; being final, they never change after construction.
     */
    public final AppModule appModule;

    public final ApplicationContextModule contextModule;

    public final AnalyticsModule analyticsModule;

    public final MiscModule miscModule;

    public AppComponentImpl(AppModule appModuleParam, ApplicationContextModule contextModuleParam,
        AnalyticsModule analyticsModuleParam, MiscModule miscModuleParam) {

      // The modules are stored first, but the providers created in initialize read them only
      // later, through appComponentImpl, when get runs.
      this.appModule = appModuleParam;
      this.contextModule = contextModuleParam;
      this.analyticsModule = analyticsModuleParam;
      this.miscModule = miscModuleParam;
      initialize(appModuleParam, contextModuleParam, analyticsModuleParam, miscModuleParam);

    }

    /**
     * Creates provider objects only and constructs no binding. Each SwitchingProvider reads its
     * dependencies from appComponentImpl at get time, so the assignment order below does not
     * matter. What matters is that every field is set before any get, which holds because nothing
     * calls get until the constructor has returned.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final AppModule appModuleParam, final ApplicationContextModule contextModuleParam,
        final AnalyticsModule analyticsModuleParam, final MiscModule miscModuleParam) {
      // Cached, so injectOmnitweety hands the same LifecycleCallbacks to every injection; building
      // it through id 0 also resolves the application and a NotificationManager.
      this.lifecycleCallbacksProvider = DoubleCheck.provider(new SwitchingProvider<Omnitweety.LifecycleCallbacks>(appComponentImpl, 0));
      // These are paired fields: the bare provider makes a new ComponentStateManager per call, and
      // the Singleton wrapper caches one. Dependents read the Singleton field; reading the bare
      // one would give each of them a separate copy.
      this.componentStateManagerProvider = new SwitchingProvider<ComponentStateManager>(appComponentImpl, 2);
      this.componentStateManagerSingleton = DoubleCheck.provider(componentStateManagerProvider);
      // Cached, so connectivityManager is consulted only once, on the first get, to build the
      // single NetworkStateTracker.
      this.networkStateTrackerProvider = DoubleCheck.provider(new SwitchingProvider<NetworkStateTracker>(appComponentImpl, 4));
      this.networkInfoProvider = DoubleCheck.provider(new SwitchingProvider<NetworkInfoProvider>(appComponentImpl, 3));
      // Resolving this pulls in ids 3 and 4 in turn: the network info provider,
      // which needs the state tracker and a ConnectivityManager.
      this.connectivityStatusSourceProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityStatusSource>(appComponentImpl, 1));
      // Cached, so every PreferencesRepository built through id 6 receives the same DataStore; in
      // practice that is one repository, since only preferencesRepositorySingleton calls get on
      // the bare provider.
      this.dataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(appComponentImpl, 7));
      // This uses the same bare/Singleton split as the component state manager, and likewise for
      // the analytics tracker, tweet storage and WebsiteRepository below.
      this.preferencesRepositoryProvider = new SwitchingProvider<PreferencesRepository>(appComponentImpl, 6);
      this.preferencesRepositorySingleton = DoubleCheck.provider(preferencesRepositoryProvider);
      // This resolves to the PreferencesRepository of id 6, which depends on the DataStore
      // from id 7. Most view model and service helpers share this one instance.
      this.settingsProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesRepository>(appComponentImpl, 5));
      // The first get walks 8 -> 5 -> 6 -> 7: the manager needs settingsProvider, which forwards
      // to the cached repository, which needs the DataStore.
      this.showComposerStateManagerProvider = DoubleCheck.provider(new SwitchingProvider<ShowComposerStateManager>(appComponentImpl, 8));
      // Tweet storage (id 9) reads the cached wrapper rather than this bare provider, so it and
      // any other user share one AnalyticsTracker and a single FirebaseAnalytics lookup.
      this.analyticsTrackerProvider = new SwitchingProvider<AnalyticsTracker>(appComponentImpl, 10);
      this.analyticsTrackerSingleton = DoubleCheck.provider(analyticsTrackerProvider);
      this.tweetStorageProvider = new SwitchingProvider<TweetStorageImpl>(appComponentImpl, 9);
      this.tweetStorageSingleton = DoubleCheck.provider(tweetStorageProvider);
      this.pageTitleProviderProvider = DoubleCheck.provider(new SwitchingProvider<PageTitleProvider>(appComponentImpl, 13));
      this.websiteRepositoryProvider = new SwitchingProvider<WebsiteRepository>(appComponentImpl, 12);
      this.websiteRepositorySingleton = DoubleCheck.provider(websiteRepositoryProvider);
      // The chain runs 11 -> 12 -> 13: id 11 hands on the cached WebsiteRepository, which needs
      // the cached PageTitleProvider.
      this.websiteProvider = DoubleCheck.provider(new SwitchingProvider<WebsiteRepository>(appComponentImpl, 11));
    }

    /**
     * Returns a new builder per call; each service must pass itself in through service before
     * build, and each build gives a new ServiceComponentImpl.
     */
    @Override
    public ServiceComponentBuilder serviceBuilder() {
      return new ServiceBuilder(appComponentImpl);
    }

    /**
     * This is the inject(Omnitweety) that BaseApplication.injectIfNeeded reaches on the component
     * built by its supplier; it only delegates.
     */
    @Override
    public void inject(Omnitweety app) {
      injectOmnitweety(app);
    }

    @Override
    public Set fragmentContextFixFlags() {
      return ImmutableSet.of();
    }

    /**
     * Each build from the returned builder makes a new ActivityRetainedComponentImpl with its own
     * cached lifecycle, and all of them share this AppComponentImpl.
     */
    @Override
    public ActivityRetainedComponentBuilder activityRetainedBuilder() {
      return new ActivityRetainedBuilder(appComponentImpl);
    }

    /**
     * Not cached: every call looks the service up again from the application. Its only caller here
     * is id 4, whose result is cached, so in practice it runs once.
     */
    public ConnectivityManager connectivityManager() {
      return ConnectivityManagerProvider.provideConnectivityManager(appModule,
          ApplicationContextModule_ProvideApplicationFactory.provideApplication(contextModule));
    }

    /**
     * Looked up on each call; only id 10 uses it, and analyticsTrackerSingleton limits that to a
     * single AnalyticsTracker.
     */
    public FirebaseAnalytics getFirebaseAnalytics() {
      return AnalyticsProvider.provideFirebaseAnalytics(analyticsModule, getApplicationContext());
    }

    /**
     * Recomputed on each call by passing the module's context through ApplicationContextProvider
     * with appModule. The network, component-state, DataStore and FirebaseAnalytics bindings take
     * this context, while the system-service lookups take the Application object.
     */
    public Context getApplicationContext() {
      return ApplicationContextProvider.provideApplicationContext(appModule,
          ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
    }

    /**
     * lifecycleCallbacksProvider is DoubleCheck-wrapped, so repeated injection would hand over the
     * same LifecycleCallbacks. BaseApplication.injectIfNeeded limits this to one call.
     */
    public final Omnitweety injectOmnitweety(Omnitweety instance) {
      // The first call triggers id 0, which in turn resolves getNotificationManager; the field is
      // then written directly by OmnitweetyMembersInjector.
      OmnitweetyMembersInjector.injectLifecycleCallbacks(instance, lifecycleCallbacksProvider.get());
      return instance;
    }

    /**
     * Not cached: each call looks the manager up again from the Application object, and the
     * package and window managers below work the same way.
     */
    public NotificationManager getNotificationManager() {
      return NotificationManagerProvider.provideNotificationManager(appModule,
          ApplicationContextModule_ProvideApplicationFactory.provideApplication(contextModule));
    }

    public PackageManager getPackageManager() {
      return PackageManagerProvider.providePackageManager(appModule,
          ApplicationContextModule_ProvideApplicationFactory.provideApplication(contextModule));
    }

    public WindowManager getWindowManager() {
      return WindowManagerProvider.provideWindowManager(appModule,
          ApplicationContextModule_ProvideApplicationFactory.provideApplication(contextModule));
    }

    // Creates the application-wide binding selected by id.
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final AppComponentImpl appComponentImpl;

      /**
       * Selects the switch case in get, with 0 to 13 valid; an unknown id is accepted here and
       * fails with AssertionError only when get runs.
       */
      public final int id;

      public SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Every case either builds a new object or forwards to another provider, so caching comes
        // only from the DoubleCheck wrappers set up in initialize. Dependencies come from
        // appComponentImpl's provider fields, so one case can start a chain of nested gets.
        switch (id) {
          case 0:
          return (T) LifecycleCallbacksFactory.create(appComponentImpl.appModule,
              ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.contextModule),
              appComponentImpl.getNotificationManager());

          case 1:
          return (T) new ConnectivityStatusSource(appComponentImpl.getApplicationContext(), appComponentImpl.networkInfoProvider.get());

          case 2:
          return (T) new ComponentStateManager(appComponentImpl.getApplicationContext(), appComponentImpl.getPackageManager());

          case 3:
          return (T) new NetworkInfoProvider(appComponentImpl.getApplicationContext(), appComponentImpl.networkStateTrackerProvider.get());

          case 4:
          return (T) new NetworkStateTracker(appComponentImpl.getApplicationContext(), appComponentImpl.connectivityManager());

          case 5:
          // Takes the cached PreferencesRepository; the bare preferencesRepositoryProvider would
          // hand over a different instance.
          return (T) appComponentImpl.preferencesRepositorySingleton.get();

          case 6:
          // Takes the cached DataStore, so even a fresh repository built through the bare provider
          // would wrap the same store.
          return (T) new PreferencesRepository(appComponentImpl.dataStoreProvider.get());

          case 7:
          // Built from the application context; the DoubleCheck on dataStoreProvider limits this
          // to one call per component.
          return (T) LocalStoreProvider.provideLocalStore(appComponentImpl.getApplicationContext());

          case 8:
          return (T) new ShowComposerStateManager(appComponentImpl.settingsProvider.get());

          case 9:
          // Reads the cached tracker, so building the first TweetStorageImpl also triggers id 10
          // and the FirebaseAnalytics lookup.
          return (T) new TweetStorageImpl(appComponentImpl.analyticsTrackerSingleton.get());

          case 10:
          return (T) new AnalyticsTracker(appComponentImpl.getFirebaseAnalytics());

          case 11:
          return (T) appComponentImpl.websiteRepositorySingleton.get();

          case 12:
          return (T) new WebsiteRepository(appComponentImpl.pageTitleProviderProvider.get());

          case 13:
          // A new PageTitleCache is created each time this case runs, but because
          // pageTitleProviderProvider is cached, that happens only once per component.
          return (T) PageTitleExtractorProvider.providePageTitleExtractor(appComponentImpl.miscModule, new PageTitleCache());

          // Reached only for an id outside 0 to 13; the AssertionError carries the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Both savedStateHandle and viewModelLifecycle are required. build checks savedStateHandle first
   * and throws IllegalStateException naming whichever one is missing.
   */
  public static final class ViewModelBuilder implements ViewModelComponentBuilder {
    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public final AppComponentImpl appComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public ViewModelBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    /**
     * Each call yields a new ViewModelComponentImpl, so its four providers and helpers are fresh
     * per view model component while still reading this builder's AppComponentImpl caches.
     */
    @Override
    public ViewModelComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }

    /**
     * Both setters reject null with a NullPointerException and return this so calls chain.
     */
    @Override
    public ViewModelBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  /**
   * Per view model component: none of its four providers is wrapped in DoubleCheck, so every get
   * builds a new view model, and each helper method returns a new object on every call. Shared
   * state reaches them only through appComponentImpl's cached providers.
   */
  public static final class ViewModelComponentImpl extends ViewModelComponentBase {

    public Provider<SettingsPresenter> settingsPresenterProvider;
    public Provider<OverlayViewModel> overlayViewModelProvider;
    public Provider<SharePopupViewModel> popupViewModelProvider;
    public Provider<ComposeViewModel> composeViewModelProvider;

    public final ViewModelComponentImpl viewModelComponentImpl = this;
    public final AppComponentImpl appComponentImpl;
    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public ViewModelComponentImpl(AppComponentImpl appComponentImpl,
                                   ActivityRetainedComponentImpl activityRetainedComponentImpl,
                                   SavedStateHandle savedStateHandleParam,
                                   ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(
        final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The ids map to the switch in SwitchingProvider.get as 0 SettingsPresenter, 1
      // OverlayViewModel, 2 SharePopupViewModel and 3 ComposeViewModel; no view model exists until
      // a get.
      this.settingsPresenterProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.overlayViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.popupViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.composeViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
    }

    @Override
    public Map getEmptyViewModelMap() {
      return ImmutableMap.of();
    }

    // View model providers keyed by the lazily resolved class names.
    @Override
    public Map getViewModelMap() {
      // ImmutableMap.of throws IllegalArgumentException if two tags are equal and
      // NullPointerException on a null tag, so either case makes this method throw on every call.
      // Each call returns a new map over the same four provider fields.
      return LazyClassKeyMap.of(ImmutableMap.of(
          PrefTags.tag, settingsPresenterProvider,
          OverlayTag.tag, overlayViewModelProvider,
          ShareTag.tag, popupViewModelProvider,
          ComposeTagA.tag, composeViewModelProvider
      ));
    }

    /**
     * Like the helpers after it, builds a new object per call; what the instances share is the
     * cached PreferencesRepository behind settingsProvider.
     */
    public ReplyComposer replyComposer() {
      return new ReplyComposer(appComponentImpl.settingsProvider.get());
    }

    public MentionPrefixer mentionPrefixer() {
      // TwitterTextProvider is called again each time, so each MentionPrefixer gets whatever it
      // returns then, since nothing caches that result.
      return new MentionPrefixer(TwitterTextProvider.provideTwitterText(appComponentImpl.appModule));
    }

    public ClearWebsiteCache clearWebsiteCache() {
      // Every ClearWebsiteCache made here or by the service component wraps the same cached
      // WebsiteRepository.
      return new ClearWebsiteCache(appComponentImpl.websiteProvider.get());
    }

    public CursorPositionStateManager cursorPositionStateManager() {
      return new CursorPositionStateManager(appComponentImpl.settingsProvider.get());
    }

    public SettingsUseCase settingsUseCase() {
      return new SettingsUseCase(appComponentImpl.settingsProvider.get());
    }

    public TitleResolver titleResolver() {
      // Reads two caches, so building the first TitleResolver may start both the DataStore chain
      // (5 -> 6 -> 7) and the website chain (11 -> 12 -> 13).
      return new TitleResolver(appComponentImpl.settingsProvider.get(), appComponentImpl.websiteProvider.get());
    }

    public GetAlwaysShowComposeDialogEnabledUseCase getAlwaysShowComposeDialogEnabledUseCase() {
      return new GetAlwaysShowComposeDialogEnabledUseCase(appComponentImpl.settingsProvider.get());
    }

    public FollowDeveloperAskedStore followDeveloperAskedStore() {
      return new FollowDeveloperAskedStore(appComponentImpl.settingsProvider.get());
    }

    public OverlayPermissionCheck overlayPermissionCheck() {
      // Uses the same ConnectivityStatusSource as the activity component's checks, since all of
      // them read the one cached provider.
      return new OverlayPermissionCheck(appComponentImpl.connectivityStatusSourceProvider.get());
    }

    public OverlayPermissionRequestedStore overlayPermissionRequestedStore() {
      return new OverlayPermissionRequestedStore(appComponentImpl.settingsProvider.get());
    }

    public PrefixStateManager prefixStateManager() {
      return new PrefixStateManager(appComponentImpl.settingsProvider.get());
    }

    public PutFollowDeveloperAsked putFollowDeveloperAsked() {
      return new PutFollowDeveloperAsked(appComponentImpl.settingsProvider.get());
    }

    public PutOverlayPermissionRequested putOverlayPermissionRequested() {
      return new PutOverlayPermissionRequested(appComponentImpl.settingsProvider.get());
    }

    public SendEvent sendEvent() {
      // Each SendEvent is new but wraps the one cached TweetStorageImpl; the first use also builds
      // the AnalyticsTracker it needs.
      return new SendEvent(appComponentImpl.tweetStorageSingleton.get());
    }

    public SuffixStateManager suffixStateManager() {
      return new SuffixStateManager(appComponentImpl.settingsProvider.get());
    }

    public GetAutoDisplayEnabledUseCase getAutoDisplayEnabledUseCase() {
      return new GetAutoDisplayEnabledUseCase(appComponentImpl.componentStateManagerSingleton.get());
    }

    // Creates the view model selected by id.
    public static final class SwitchingProvider<T> implements Provider<T> {

      public final AppComponentImpl appComponentImpl;

      public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      public final ViewModelComponentImpl viewModelComponentImpl;

      /**
       * Selects the case in get, with 0 to 3 valid; any other value throws AssertionError on get.
       */
      public final int id;

      public SwitchingProvider(AppComponentImpl appComponentImpl,
                        ActivityRetainedComponentImpl activityRetainedComponentImpl,
                        ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
            // Each SettingsPresenter gets three new helpers. Two of them share the cached
            // PreferencesRepository, and the third uses the cached ComponentStateManager.
            return (T) new SettingsPresenter(
                viewModelComponentImpl.settingsUseCase(),
                viewModelComponentImpl.getAutoDisplayEnabledUseCase(),
                viewModelComponentImpl.cursorPositionStateManager());

          // OverlayViewModel mixes per-call helpers with showComposerStateManagerProvider, the
          // cached ShowComposerStateManager shared by every OverlayViewModel.
          case 1:
            return (T) new OverlayViewModel(
                viewModelComponentImpl.prefixStateManager(),
                viewModelComponentImpl.suffixStateManager(),
                appComponentImpl.showComposerStateManagerProvider.get(),
                viewModelComponentImpl.overlayPermissionRequestedStore(),
                viewModelComponentImpl.putOverlayPermissionRequested(),
                viewModelComponentImpl.overlayPermissionCheck(),
                viewModelComponentImpl.followDeveloperAskedStore(),
                viewModelComponentImpl.putFollowDeveloperAsked());

          case 2:
            // Built the same way as ServiceComponentImpl.sharePopupViewModel but from this
            // component's helpers. The two routes give separate view models that share one
            // TweetStorageImpl and one PreferencesRepository.
            return (T) new SharePopupViewModel(
                viewModelComponentImpl.getAlwaysShowComposeDialogEnabledUseCase(),
                viewModelComponentImpl.sendEvent());
          // ComposeViewModel gets a new TweetTrimmer and TweetValidator each time.
          // cursorPositionStateManager() here and in SettingsPresenter yields separate
          // CursorPositionStateManager instances.
          case 3:
            return (T) new ComposeViewModel(viewModelComponentImpl.mentionPrefixer(), viewModelComponentImpl.titleResolver(),
                viewModelComponentImpl.replyComposer(), new TweetTrimmer(), new TweetValidator(),
                viewModelComponentImpl.sendEvent(), viewModelComponentImpl.clearWebsiteCache(), viewModelComponentImpl.cursorPositionStateManager());

          // Only an id outside 0 to 3 lands here.
          default:
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One SavedStateHandleHolder is required; build throws IllegalStateException without it.
   */
  public static final class ActivityRetainedBuilder implements ActivityRetainedComponentBuilder {
    public SavedStateHandleHolder savedStateHandleHolder;

    public final AppComponentImpl appComponentImpl;

    public ActivityRetainedBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityRetainedComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponentImpl, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(holder);
      return this;
    }
  }

  /**
   * The Service must be set before build, or build throws IllegalStateException; the builder keeps
   * it only to pass it to the new ServiceComponentImpl.
   */
  public static final class ServiceBuilder implements ServiceComponentBuilder {
    public Service service;

    public final AppComponentImpl appComponentImpl;

    public ServiceBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceComponentBase build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponentImpl, service);
    }

    @Override
    public ServiceBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * Per service component. Its two presenter providers are uncached and are handed to
   * UpdateStatusService as providers, so each get on them there builds a new presenter with new
   * helpers.
   */
  public static final class ServiceComponentImpl extends ServiceComponentBase {
    public Provider<UpdatePrebuiltStatusPresenter> updatePrebuiltStatusPresenterProvider;

    public Provider<BuildAndUpdateStatusPresenter> buildAndUpdateStatusPresenterProvider;

    public final ServiceComponentImpl serviceComponentImpl = this;

    public final AppComponentImpl appComponentImpl;

    public ServiceComponentImpl(AppComponentImpl appComponentImpl, Service serviceParam) {
      this.appComponentImpl = appComponentImpl;


      initialize(serviceParam);

    }

    @Override
    public void inject(UpdateStatusService updateStatusService) {
      injectUpdateStatusService(updateStatusService);
    }

    @Override
    public void inject(SharePopupService sharePopupService) {
      injectSharePopupService(sharePopupService);
    }

    /**
     * The helpers from here down repeat the construction used by ViewModelComponentImpl. Service
     * and view model code therefore build the same kinds of objects over the same application
     * caches, but never share helper instances.
     */
    public ReplyComposer replyComposer() {
      return new ReplyComposer(appComponentImpl.settingsProvider.get());
    }

    public MentionPrefixer mentionPrefixer() {
      return new MentionPrefixer(TwitterTextProvider.provideTwitterText(appComponentImpl.appModule));
    }

    public ClearWebsiteCache clearWebsiteCache() {
      return new ClearWebsiteCache(appComponentImpl.websiteProvider.get());
    }

    public TitleResolver titleResolver() {
      return new TitleResolver(appComponentImpl.settingsProvider.get(), appComponentImpl.websiteProvider.get());
    }

    public GetAlwaysShowComposeDialogEnabledUseCase getAlwaysShowComposeDialogEnabledUseCase() {
      return new GetAlwaysShowComposeDialogEnabledUseCase(appComponentImpl.settingsProvider.get());
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final Service serviceParam) {
      // Id 0 builds UpdatePrebuiltStatusPresenter and id 1 BuildAndUpdateStatusPresenter; nothing
      // is built until a get.
      this.updatePrebuiltStatusPresenterProvider = new SwitchingProvider<>(appComponentImpl, serviceComponentImpl, 0);
      this.buildAndUpdateStatusPresenterProvider = new SwitchingProvider<>(appComponentImpl, serviceComponentImpl, 1);
    }

    /**
     * The SharePopupViewModel is built at injection time, once per service instance, with its own
     * helpers. Each service also gets a new InjectionHelper.
     */
    public final SharePopupService injectSharePopupService(SharePopupService instance) {
      // The WindowManager is looked up at inject time and is not cached.
      SharePopupServiceInjector.injectWindowManager(instance, appComponentImpl.getWindowManager());
      SharePopupServiceInjector.injectHelper(instance, new InjectionHelper());
      SharePopupServiceInjector.injectViewModel(instance, sharePopupViewModel());
      return instance;
    }

    public final UpdateStatusService injectUpdateStatusService(UpdateStatusService instance) {
      // Passes the provider objects, not presenters, so the service decides when and how often get
      // is called.
      UpdateStatusServiceInjector.injectPrebuiltPresenter(instance, updatePrebuiltStatusPresenterProvider);
      UpdateStatusServiceInjector.injectBuildPresenter(instance, buildAndUpdateStatusPresenterProvider);
      // The NotificationManager is looked up once here, at inject time.
      UpdateStatusServiceInjector.injectNotificationManager(instance, appComponentImpl.getNotificationManager());
      return instance;
    }

    public SendEvent sendEvent() {
      return new SendEvent(appComponentImpl.tweetStorageSingleton.get());
    }

    /**
     * Builds a new view model on every call.
     */
    public SharePopupViewModel sharePopupViewModel() {
      return new SharePopupViewModel(getAlwaysShowComposeDialogEnabledUseCase(), sendEvent());
    }

    // Creates the status presenter selected by id.
    public static final class SwitchingProvider<T> implements Provider<T> {

      public final AppComponentImpl appComponentImpl;

      public final ServiceComponentImpl serviceComponentImpl;

      /**
       * 0 or 1 selects a presenter; any other value throws AssertionError on get.
       */
      public final int id;

      public SwitchingProvider(AppComponentImpl appComponentImpl,
                        ServiceComponentImpl serviceComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.serviceComponentImpl = serviceComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
              // Both presenters use sendEvent() and clearWebsiteCache(), but each call yields
              // separate instances over the shared singletons.
              return (T) new UpdatePrebuiltStatusPresenter(serviceComponentImpl.sendEvent(), serviceComponentImpl.clearWebsiteCache());
          case 1:
              // Each get builds every helper anew, including a new TweetTrimmer; the shared pieces
              // are the cached PreferencesRepository, WebsiteRepository and TweetStorageImpl
              // behind them.
              return (T) new BuildAndUpdateStatusPresenter(serviceComponentImpl.mentionPrefixer(), serviceComponentImpl.titleResolver(),
                      serviceComponentImpl.replyComposer(), new TweetTrimmer(), serviceComponentImpl.sendEvent(), serviceComponentImpl.clearWebsiteCache());
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per retained activity scope: it caches one ActivityRetainedLifecycle and is the shared parent
   * of the activity components and view model builders created under it.
   */
  public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    public Provider<ActivityRetainedLifecycle> lifecycleProvider;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    public final AppComponentImpl appComponentImpl;

    public ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.appComponentImpl = appComponentImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes lifecycle return one object for the life of this component, however many
      // times it is called.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    /**
     * Every activity component built from the returned builder shares this retained component and,
     * through it, the same lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityBuilder() {
      return new ActivityBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle lifecycle() {
      return lifecycleProvider.get();
    }

    public static final class SwitchingProvider<T> implements Provider<T> {

      public final AppComponentImpl appComponentImpl;

      public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      public final int id;

      public SwitchingProvider(AppComponentImpl appComponentImpl,
                        ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
              // The only valid id; the lifecycle object comes from Hilt's retained-lifecycle
              // factory.
              return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The Activity must be set before build, or build throws IllegalStateException.
   */
  public static final class ActivityBuilder implements ActivityComponentBuilder {

    public Activity activity;

    public final AppComponentImpl appComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public ActivityBuilder(AppComponentImpl appComponentImpl,
                                     ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * Per activity: supplies the activity's view model factory and injects the four activity types.
   * The helpers it makes are new on each call but read the application's cached
   * ConnectivityStatusSource.
   */
  public static final class ActivityComponentImpl extends ActivityComponentBase {

    public final ActivityComponentImpl activityComponentImpl = this;

    public final AppComponentImpl appComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public ActivityComponentImpl(AppComponentImpl appComponentImpl,
                                  ActivityRetainedComponentImpl activityRetainedComponentImpl,
                                  Activity activityParam) {

      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

    }

    /**
     * Each call builds a new factory with a freshly computed key map and a new ViewModelBuilder
     * tied to this activity's retained component, so view models created through it get that
     * retained component as their parent.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getViewModelFactories() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(),
              new ViewModelBuilder(appComponentImpl, activityRetainedComponentImpl));
    }

    // View model keys of this activity, resolved lazily by class name.
    public Map viewModelKeys() {
      // Each isEnabled call runs again whenever the map is built, and ImmutableMap.of throws
      // IllegalArgumentException if two of the tags are equal.
      return LazyClassKeyMap.of(ImmutableMap.of(LogTags.tag,
          FeatureFlags.isEnabled(),
          OverlayTag.tag,
          OverlayFeatures.isEnabled(),
          ShareTag.tag,
          ShareFeatures.isEnabled(), ComposeTagB.tag, ComposeFeatures.isEnabled()
      ));
    }

    public OverlayPermissionCheck overlayPermissionCheck() {
      return new OverlayPermissionCheck(appComponentImpl.connectivityStatusSourceProvider.get());
    }

    /**
     * Each activity instance gets a new InjectionHelper; the other activity inject methods below
     * do the same before adding their own helpers.
     */
    public final SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      ActivityInjector.injectHelper(instance, new InjectionHelper());
      return instance;
    }

    public final ShareIntentListenerActivity injectShareIntentListenerActivity(
        ShareIntentListenerActivity instance) {
      ActivityInjector.injectHelper(instance, new InjectionHelper());
      // A second injector then sets the share-specific helper, which comes with its own freshly
      // built checks.
      ShareActivityInjector.injectHelper(instance, shareHelper());
      return instance;
    }

    public final TweetComposeActivity injectTweetComposeActivity(TweetComposeActivity instance) {
      ActivityInjector.injectHelper(instance, new InjectionHelper());
      return instance;
    }

    public final ViewIntentListenerActivity injectViewIntentListenerActivity(
        ViewIntentListenerActivity instance) {
      ActivityInjector.injectHelper(instance, new InjectionHelper());
      ShareActivityInjector.injectHelper(instance, viewIntentHelper());
      return instance;
    }

    public ConnectivityCheck connectivityCheck() {
      // New per call, over the cached ConnectivityStatusSource.
      return new ConnectivityCheck(appComponentImpl.connectivityStatusSourceProvider.get());
    }

    /**
     * ShareHelper and ViewIntentHelper each get their own ConnectivityCheck and
     * OverlayPermissionCheck, both backed by the cached ConnectivityStatusSource.
     */
    public ShareHelper shareHelper() {
      return new ShareHelper(connectivityCheck(), overlayPermissionCheck());
    }

    public ViewIntentHelper viewIntentHelper() {
      return new ViewIntentHelper(connectivityCheck(), overlayPermissionCheck());
    }

    /**
     * Each inject override only delegates to the matching inject method above.
     */
    @Override
    public void inject(SettingsActivity settingsActivity){
      injectSettingsActivity(settingsActivity);
    }

    @Override
    public void inject(ShareIntentListenerActivity shareIntentListenerActivity) {
      injectShareIntentListenerActivity(shareIntentListenerActivity);
    }

    @Override
    public void inject(TweetComposeActivity tweetComposeActivity) {
      injectTweetComposeActivity(tweetComposeActivity);
    }

    @Override
    public void inject(ViewIntentListenerActivity viewIntentListenerActivity) {
      injectViewIntentListenerActivity(viewIntentListenerActivity);
    }

    /**
     * Passes this activity component so each fragment component can reach its view model
     * factories.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }
  }

  /**
   * The Fragment must be set before build, or build throws IllegalStateException.
   */
  public static final class FragmentBuilder implements FragmentComponentBuilder {

    public Fragment fragment;

    public final AppComponentImpl appComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public FragmentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBase build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }

    @Override
    public FragmentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * Per fragment: holds its parents and takes its view model factories from the host activity
   * component. Its three inject methods have empty bodies, so no fields are set on these fragments
   * here.
   */
  public static final class FragmentComponentImpl extends FragmentComponentBase {

    public final FragmentComponentImpl fragmentComponentImpl = this;

    public final AppComponentImpl appComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public FragmentComponentImpl(AppComponentImpl appComponentImpl,
                                  ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityComponentImpl activityComponentImpl,
                                  Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;

    }

    /**
     * Delegates instead of building its own factory, so a fragment's view models use the same keys
     * and retained component as its activity's, though each call still returns a new factory.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getViewModelFactories() {
      return activityComponentImpl.getViewModelFactories();
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {

    }

    @Override
    public void inject(ShareFragment shareFragment) {

    }

    @Override
    public void inject(TweetComposeFragment tweetComposeFragment) {

    }
  }
}
