/*
 * Builds the app-wide object graph once and fills activities, fragments and services from it.
 * Builder collects four modules, and build() supplies defaults for all but AppModule. The
 * constructor then calls initialize, which wires module factories into providers and hands those
 * providers to one members injector per target class. Most providers are wrapped in
 * DoubleCheck.provider, so the first get() creates the object and later calls from any injector
 * return that same instance for the life of this component. The inject overloads do no work
 * themselves: all but inject(SubwayApplication) forward to an injector field that initialize has
 * already set.
 */
package com.telnetro.subway.component;

import android.content.Context;

import com.telnetro.subway.BaseActivity;
import com.telnetro.subway.CustomCampaignFragment;
import com.telnetro.subway.CustomCampaignFragmentMembersInjector;
import com.telnetro.subway.InjectionHelper;
import com.telnetro.subway.MainActivity;
import com.telnetro.subway.MainActivityMembersInjector;
import com.telnetro.subway.OnBoardingCampaignFragment;
import com.telnetro.subway.OnBoardingCampaignFragmentMembersInjector;
import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.WebviewActivity;
import com.telnetro.subway.WebviewActivityMembersInjector;
import com.telnetro.subway.coupon.CouponManager;
import com.telnetro.subway.data.analytics.AnalyticsTracker;
import com.telnetro.subway.data.api.ApiClient;
import com.telnetro.subway.data.prefs.AppPreferences;
import com.telnetro.subway.module.ApiClientFactory;
import com.telnetro.subway.module.ApiClientModule;
import com.telnetro.subway.module.AppModule;
import com.telnetro.subway.module.ContextFactory;
import com.telnetro.subway.module.DataModule;
import com.telnetro.subway.module.DataProviderFactory;
import com.telnetro.subway.module.DataStoreFactory;
import com.telnetro.subway.module.GcmNetworkManagerFactory;
import com.telnetro.subway.module.GsonFactory;
import com.telnetro.subway.module.NetworkModule;
import com.telnetro.subway.module.OkHttpClientFactory;
import com.telnetro.subway.module.RealmConfigurationFactory;
import com.telnetro.subway.module.RealmFactory;
import com.telnetro.subway.module.ResourcesFactory;
import com.telnetro.subway.module.RetrofitFactory;
import com.telnetro.subway.module.StoreLocatorFactory;
import com.telnetro.subway.gcm.RegistrationIntentService;
import com.telnetro.subway.gcm.RegistrationIntentServiceInjector;
import com.telnetro.subway.queue.RedeemQueueService;
import com.telnetro.subway.queue.RedeemQueueServiceMembersInjector;
import com.telnetro.subway.shake.RedeemCouponActivity;
import com.telnetro.subway.shake.RedeemCouponActivityMembersInjector;
import com.telnetro.subway.shake.ShakeFragment;
import com.telnetro.subway.shake.ShakeFragmentMembersInjector;
import com.telnetro.subway.shake.TutorialDialogFragment;
import com.telnetro.subway.shake.TutorialDialogFragmentMembersInjector;
import com.telnetro.subway.shake.WaitFragment;
import com.telnetro.subway.shake.WaitFragmentMembersInjector;
import com.telnetro.subway.storelocator.StoreLoader;
import com.telnetro.subway.storelocator.StoreLocatorActivity;
import com.telnetro.subway.storelocator.StoreLocatorActivity_MembersInjector;
import com.telnetro.subway.tempcampaign.TempCampaignActivity;
import com.telnetro.subway.tempcampaign.TempCampaignActivityMembersInjector;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private MembersInjector<BaseActivity> baseActivityInjector;

  /**
   * Supplies the application context from AppModule, and feeds the preferences, coupon manager and
   * Realm configuration factories.
   */
  private Provider<Context> contextProvider;

  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<CouponManager> couponManagerProvider;

  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ApiClient> apiClientProvider;

  /**
   * Read by RealmFactory and also passed directly to the RedeemQueueService injector, which gets
   * the configuration rather than an open Realm.
   */
  private Provider<RealmConfiguration> realmConfigurationProvider;

  /**
   * Cached by DoubleCheck, so StoreLoader and every injector that takes this provider receive the
   * same Realm, opened from the cached configuration.
   */
  private Provider<Realm> realmProvider;

  private Provider<StoreLoader> storeLoaderProvider;

  private MembersInjector<MainActivity> mainActivityInjector;

  private MembersInjector<ShakeFragment> shakeFragmentInjector;

  private MembersInjector<TutorialDialogFragment> tutorialDialogFragmentInjector;

  private MembersInjector<WaitFragment> waitFragmentInjector;

  private MembersInjector<RegistrationIntentService> registrationIntentServiceInjector;

  private Provider<GcmNetworkManager> gcmNetworkManagerProvider;

  private MembersInjector<RedeemCouponActivity> redeemCouponActivityInjector;

  private MembersInjector<StoreLocatorActivity> storeLocatorActivityInjector;

  private MembersInjector<RedeemQueueService> redeemQueueServiceInjector;

  private MembersInjector<WebviewActivity> webviewActivityInjector;

  private MembersInjector<OnBoardingCampaignFragment> onBoardingCampaignFragmentInjector;

  private MembersInjector<TempCampaignActivity> tempCampaignActivityInjector;

  private MembersInjector<CustomCampaignFragment> customCampaignFragmentInjector;

  /**
   * Private, so instances come only from Builder.build(), which has already filled in the default
   * modules. The assert runs only when assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call copies the provider fields as they stand at that moment,
   * so a provider must be assigned above any line that passes it. If, for example, the
   * couponManagerProvider assignment moved above contextProvider, ResourcesFactory would store a
   * null provider and fail on its first get().
   */
  private void initialize(final Builder builder) {
    // Comes first because the BaseActivity injector on the next line takes it.
    this.analyticsTrackerProvider =
        DoubleCheck.provider(DataProviderFactory.create(builder.appModule));
    this.baseActivityInjector = InjectionHelper.create(analyticsTrackerProvider);
    // Unlike the others, this provider is not wrapped in DoubleCheck.provider. Each read calls provideContext
    // again.
    this.contextProvider = ContextFactory.create(builder.appModule);
    // DoubleCheck makes this read contextProvider once, and the cached AppPreferences is then
    // shared by the coupon manager below and by several injectors.
    this.appPreferencesProvider =
        DoubleCheck.provider(DataStoreFactory.create(builder.dataModule, contextProvider));
    this.couponManagerProvider =
        DoubleCheck.provider(
            ResourcesFactory.create(builder.appModule, contextProvider, appPreferencesProvider));
    // The network chain is built bottom up: OkHttpClient and Gson, then Retrofit from both, then
    // ApiClient from Retrofit. Each link is cached, so one Retrofit backs the single cached
    // ApiClient.
    this.okHttpClientProvider =
        DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));
    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule));
    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(builder.networkModule, okHttpClientProvider, gsonProvider));
    this.apiClientProvider =
        DoubleCheck.provider(ApiClientFactory.create(builder.apiClientModule, retrofitProvider));
    this.realmConfigurationProvider =
        DoubleCheck.provider(RealmConfigurationFactory.create(builder.dataModule, contextProvider));
    this.realmProvider =
        DoubleCheck.provider(RealmFactory.create(builder.dataModule, realmConfigurationProvider));
    // StoreLoader needs both the ApiClient and the Realm, so it can only be wired after both
    // chains above.
    this.storeLoaderProvider =
        DoubleCheck.provider(
            StoreLocatorFactory.create(builder.dataModule, apiClientProvider, realmProvider));
    // From here on, the injectors only capture provider references. Objects behind DoubleCheck
    // providers are not built until some get() first asks for them.
    this.mainActivityInjector =
        MainActivityMembersInjector.create(
            analyticsTrackerProvider,
            couponManagerProvider,
            appPreferencesProvider,
            apiClientProvider,
            storeLoaderProvider,
            realmProvider);
    this.shakeFragmentInjector =
        ShakeFragmentMembersInjector.create(
            appPreferencesProvider, couponManagerProvider, analyticsTrackerProvider);
    this.tutorialDialogFragmentInjector =
        TutorialDialogFragmentMembersInjector.create(analyticsTrackerProvider);
    this.waitFragmentInjector =
        WaitFragmentMembersInjector.create(couponManagerProvider, analyticsTrackerProvider);
    this.registrationIntentServiceInjector =
        RegistrationIntentServiceInjector.create(
            apiClientProvider, appPreferencesProvider);
    // Assigned here, just before the first injector that takes it, rather than with the other
    // providers. It must stay above the redeem coupon, redeem queue and temp campaign injectors.
    this.gcmNetworkManagerProvider =
        DoubleCheck.provider(GcmNetworkManagerFactory.create(builder.appModule));
    this.redeemCouponActivityInjector =
        RedeemCouponActivityMembersInjector.create(
            analyticsTrackerProvider,
            couponManagerProvider,
            appPreferencesProvider,
            realmProvider,
            gcmNetworkManagerProvider,
            apiClientProvider);
    this.storeLocatorActivityInjector =
        StoreLocatorActivity_MembersInjector.create(
            analyticsTrackerProvider, realmProvider, storeLoaderProvider);
    // Unlike the activities, this service receives the Realm configuration provider rather than
    // the shared Realm provider.
    this.redeemQueueServiceInjector =
        RedeemQueueServiceMembersInjector.create(
            realmConfigurationProvider, apiClientProvider, gcmNetworkManagerProvider);
    this.webviewActivityInjector =
        WebviewActivityMembersInjector.create(analyticsTrackerProvider);
    this.onBoardingCampaignFragmentInjector =
        OnBoardingCampaignFragmentMembersInjector.create(appPreferencesProvider);
    this.tempCampaignActivityInjector =
        TempCampaignActivityMembersInjector.create(
            analyticsTrackerProvider, apiClientProvider,
            realmProvider, gcmNetworkManagerProvider, appPreferencesProvider);
    this.customCampaignFragmentInjector =
        CustomCampaignFragmentMembersInjector.create(appPreferencesProvider);

  }

  /**
   * Like the other overloads, this works only on a component from build(), whose constructor has
   * already run initialize.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(SubwayApplication app) {
    // Has no injector field made in initialize. It uses MembersInjectors.noOp() instead.
    MembersInjectors.<SubwayApplication>noOp().injectMembers(app);
  }

  @Override
  public void inject(WebviewActivity webviewActivity) {
    webviewActivityInjector.injectMembers(webviewActivity);
  }

  @Override
  public void inject(BaseActivity activity) {
    baseActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(CustomCampaignFragment customCampaignFragment) {
    customCampaignFragmentInjector.injectMembers(customCampaignFragment);
  }

  @Override
  public void inject(OnBoardingCampaignFragment onBoardingCampaignFragment) {
    onBoardingCampaignFragmentInjector.injectMembers(onBoardingCampaignFragment);
  }

  @Override
  public void inject(RegistrationIntentService registrationIntentService) {
    registrationIntentServiceInjector.injectMembers(registrationIntentService);
  }

  @Override
  public void inject(RedeemQueueService redeemQueueService) {
    redeemQueueServiceInjector.injectMembers(redeemQueueService);
  }

  @Override
  public void inject(RedeemCouponActivity redeemCouponActivity) {
    redeemCouponActivityInjector.injectMembers(redeemCouponActivity);
  }

  @Override
  public void inject(ShakeFragment shakeFragment) {
    shakeFragmentInjector.injectMembers(shakeFragment);
  }

  @Override
  public void inject(TutorialDialogFragment fragment) {
    tutorialDialogFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(WaitFragment waitFragment) {
    waitFragmentInjector.injectMembers(waitFragment);
  }

  @Override
  public void inject(StoreLocatorActivity storeLocatorActivity) {
    storeLocatorActivityInjector.injectMembers(storeLocatorActivity);
  }

  @Override
  public void inject(TempCampaignActivity activity) {
    tempCampaignActivityInjector.injectMembers(activity);
  }

  /**
   * Collects the modules for one component. Setters may be called in any order, and a repeated
   * call replaces the earlier module.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private NetworkModule networkModule;

    private ApiClientModule apiClientModule;

    private Builder() {
    }

    /**
     * AppModule has no default because its only constructor needs the SubwayApplication. The other
     * three modules have no-argument constructors, so any left unset are created here.
     */
    public AppComponent build() {
      // Example: builder().build() with no modules set throws IllegalStateException, whose message
      // is AppModule's canonical class name followed by " must be set".
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (apiClientModule == null) {
        this.apiClientModule = new ApiClientModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * A null argument is rejected here with NullPointerException from Preconditions.checkNotNull,
     * as in the other setters. So build() only sees null for a module that was never set.
     */
    public Builder apiClientModule(ApiClientModule apiClientModule) {
      this.apiClientModule = Preconditions.checkNotNull(apiClientModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  }
}
