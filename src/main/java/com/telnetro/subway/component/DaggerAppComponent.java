package com.telnetro.subway.component;

import android.content.Context;

import com.telnetro.subway.BaseActivity;
import com.telnetro.subway.CustomCampaignFragment;
import com.telnetro.subway.CustomCampaignFragment_MembersInjector;
import com.telnetro.subway.InjectionHelper;
import com.telnetro.subway.MainActivity;
import com.telnetro.subway.MainActivity_MembersInjector;
import com.telnetro.subway.OnBoardingCampaignFragment;
import com.telnetro.subway.OnBoardingCampaignFragment_MembersInjector;
import com.telnetro.subway.SubwayApplication;
import com.telnetro.subway.WebviewActivity;
import com.telnetro.subway.WebviewActivity_MembersInjector;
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
import com.telnetro.subway.gcm.RegistrationIntentService_MembersInjector;
import com.telnetro.subway.queue.RedeemQueueService;
import com.telnetro.subway.queue.RedeemQueueService_MembersInjector;
import com.telnetro.subway.shake.RedeemCouponActivity;
import com.telnetro.subway.shake.RedeemCouponActivity_MembersInjector;
import com.telnetro.subway.shake.ShakeFragment;
import com.telnetro.subway.shake.ShakeFragment_MembersInjector;
import com.telnetro.subway.shake.TutorialDialogFragment;
import com.telnetro.subway.shake.TutorialDialogFragment_MembersInjector;
import com.telnetro.subway.shake.WaitFragment;
import com.telnetro.subway.shake.WaitFragment_MembersInjector;
import com.telnetro.subway.storelocator.StoreLoader;
import com.telnetro.subway.storelocator.StoreLocatorActivity;
import com.telnetro.subway.storelocator.StoreLocatorActivity_MembersInjector;
import com.telnetro.subway.tempcampaign.TempCampaignActivity;
import com.telnetro.subway.tempcampaign.TempCampaignActivity_MembersInjector;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.gson.f;

import io.realm.g;
import io.realm.j;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Creates every provider and injector once in initialize. Each inject call is handed to the
 * injector for that type.
 */
public final class DaggerAppComponent implements AppComponent {
  private a.a_2<BaseActivity> baseActivityInjector;

  private javax.a.a_2<Context> contextProvider;

  private javax.a.a_2<AppPreferences> appPreferencesProvider;

  private javax.a.a_2<CouponManager> couponManagerProvider;

  private javax.a.a_2<AnalyticsTracker> analyticsTrackerProvider;

  private javax.a.a_2<OkHttpClient> okHttpClientProvider;

  private javax.a.a_2<f> gsonProvider;

  private javax.a.a_2<Retrofit> retrofitProvider;

  private javax.a.a_2<ApiClient> apiClientProvider;

  private javax.a.a_2<j> realmConfigurationProvider;

  private javax.a.a_2<g> realmProvider;

  private javax.a.a_2<StoreLoader> storeLoaderProvider;

  private a.a_2<MainActivity> mainActivityInjector;

  private a.a_2<ShakeFragment> shakeFragmentInjector;

  private a.a_2<TutorialDialogFragment> tutorialDialogFragmentInjector;

  private a.a_2<WaitFragment> waitFragmentInjector;

  private a.a_2<RegistrationIntentService> registrationIntentServiceInjector;

  private javax.a.a_2<GcmNetworkManager> gcmNetworkManagerProvider;

  private a.a_2<RedeemCouponActivity> redeemCouponActivityInjector;

  private a.a_2<StoreLocatorActivity> storeLocatorActivityInjector;

  private a.a_2<RedeemQueueService> redeemQueueServiceInjector;

  private a.a_2<WebviewActivity> webviewActivityInjector;

  private a.a_2<OnBoardingCampaignFragment> onBoardingCampaignFragmentInjector;

  private a.a_2<TempCampaignActivity> tempCampaignActivityInjector;

  private a.a_2<CustomCampaignFragment> customCampaignFragmentInjector;

  /**
   * The assert runs only with assertions enabled. build() is the only caller, and it fills every
   * module before getting here.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each field is read as an argument when the next provider is made, so a provider must be
   * created after all of its inputs. Moving one earlier passes null. Examples: context before
   * preferences, client and gson before retrofit, retrofit before apiClient, realm configuration
   * before realm, apiClient and realm before storeLoader.
   */
  private void initialize(final Builder builder) {
    // Must come first, because baseActivityInjector on the next line takes it.
    this.analyticsTrackerProvider =
        a.a.a_2.a(DataProviderFactory.create(builder.appModule));
    this.baseActivityInjector = InjectionHelper.baseActivity(analyticsTrackerProvider);
    // Unlike the others, this provider is not wrapped in a.a.a_2.a. Each read calls provideContext
    // again.
    this.contextProvider = ContextFactory.create(builder.appModule);
    this.appPreferencesProvider =
        a.a.a_2.a(DataStoreFactory.create(builder.dataModule, contextProvider));
    // Built by ResourcesFactory but typed as CouponManager. It needs context and preferences, so
    // both are created above.
    this.couponManagerProvider =
        a.a.a_2.a(
            ResourcesFactory.create(builder.appModule, contextProvider, appPreferencesProvider));
    this.okHttpClientProvider =
        a.a.a_2.a(OkHttpClientFactory.create(builder.networkModule));
    this.gsonProvider = a.a.a_2.a(GsonFactory.create(builder.networkModule));
    this.retrofitProvider =
        a.a.a_2.a(
            RetrofitFactory.create(builder.networkModule, okHttpClientProvider, gsonProvider));
    this.apiClientProvider =
        a.a.a_2.a(ApiClientFactory.create(builder.apiClientModule, retrofitProvider));
    // Kept as its own field because RedeemQueueService is injected with the configuration itself
    // rather than the realm.
    this.realmConfigurationProvider =
        a.a.a_2.a(RealmConfigurationFactory.create(builder.dataModule, contextProvider));
    this.realmProvider =
        a.a.a_2.a(RealmFactory.create(builder.dataModule, realmConfigurationProvider));
    this.storeLoaderProvider =
        a.a.a_2.a(
            StoreLocatorFactory.create(builder.dataModule, apiClientProvider, realmProvider));
    this.mainActivityInjector =
        MainActivity_MembersInjector.create(
            analyticsTrackerProvider,
            couponManagerProvider,
            appPreferencesProvider,
            apiClientProvider,
            storeLoaderProvider,
            realmProvider);
    this.shakeFragmentInjector =
        ShakeFragment_MembersInjector.create(
            appPreferencesProvider, couponManagerProvider, analyticsTrackerProvider);
    this.tutorialDialogFragmentInjector =
        TutorialDialogFragment_MembersInjector.create(analyticsTrackerProvider);
    this.waitFragmentInjector =
        WaitFragment_MembersInjector.create(couponManagerProvider, analyticsTrackerProvider);
    this.registrationIntentServiceInjector =
        RegistrationIntentService_MembersInjector.create(
            apiClientProvider, appPreferencesProvider);
    // Created here, before the first injector that takes it (redeemCouponActivityInjector).
    this.gcmNetworkManagerProvider =
        a.a.a_2.a(GcmNetworkManagerFactory.create(builder.appModule));
    this.redeemCouponActivityInjector =
        RedeemCouponActivity_MembersInjector.create(
            analyticsTrackerProvider,
            couponManagerProvider,
            appPreferencesProvider,
            realmProvider,
            gcmNetworkManagerProvider,
            apiClientProvider);
    this.storeLocatorActivityInjector =
        StoreLocatorActivity_MembersInjector.create(
            analyticsTrackerProvider, realmProvider, storeLoaderProvider);
    this.redeemQueueServiceInjector =
        RedeemQueueService_MembersInjector.create(
            realmConfigurationProvider, apiClientProvider, gcmNetworkManagerProvider);
    this.webviewActivityInjector =
        WebviewActivity_MembersInjector.create(analyticsTrackerProvider);
    this.onBoardingCampaignFragmentInjector =
        OnBoardingCampaignFragment_MembersInjector.create(appPreferencesProvider);
    this.tempCampaignActivityInjector =
        TempCampaignActivity_MembersInjector.create(
            analyticsTrackerProvider, apiClientProvider,
            realmProvider, gcmNetworkManagerProvider, appPreferencesProvider);
    this.customCampaignFragmentInjector =
        CustomCampaignFragment_MembersInjector.create(appPreferencesProvider);

  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityInjector.a(mainActivity);
  }

  @Override
  public void inject(SubwayApplication app) {
    // Has no injector field made in initialize. It uses a.a.c_2.a() instead.
    a.a.c_2.a().a(app);
  }

  @Override
  public void inject(WebviewActivity webviewActivity) {
    webviewActivityInjector.a(webviewActivity);
  }

  @Override
  public void inject(BaseActivity activity) {
    // Comes from InjectionHelper rather than a generated injector, and takes only the analytics
    // tracker.
    baseActivityInjector.a(activity);
  }

  @Override
  public void inject(CustomCampaignFragment customCampaignFragment) {
    customCampaignFragmentInjector.a(customCampaignFragment);
  }

  @Override
  public void inject(OnBoardingCampaignFragment onBoardingCampaignFragment) {
    onBoardingCampaignFragmentInjector.a(onBoardingCampaignFragment);
  }

  @Override
  public void inject(RegistrationIntentService registrationIntentService) {
    registrationIntentServiceInjector.a(registrationIntentService);
  }

  @Override
  public void inject(RedeemQueueService redeemQueueService) {
    redeemQueueServiceInjector.a(redeemQueueService);
  }

  @Override
  public void inject(RedeemCouponActivity redeemCouponActivity) {
    redeemCouponActivityInjector.a(redeemCouponActivity);
  }

  @Override
  public void inject(ShakeFragment shakeFragment) {
    shakeFragmentInjector.a(shakeFragment);
  }

  @Override
  public void inject(TutorialDialogFragment fragment) {
    tutorialDialogFragmentInjector.a(fragment);
  }

  @Override
  public void inject(WaitFragment waitFragment) {
    waitFragmentInjector.a(waitFragment);
  }

  @Override
  public void inject(StoreLocatorActivity storeLocatorActivity) {
    storeLocatorActivityInjector.a(storeLocatorActivity);
  }

  @Override
  public void inject(TempCampaignActivity activity) {
    tempCampaignActivityInjector.a(activity);
  }

  /**
   * Only appModule is required. The other three modules get a new default instance in build() when
   * none was set.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private NetworkModule networkModule;

    private ApiClientModule apiClientModule;

    private Builder() {
    }

    public AppComponent build() {
      // AppModule needs the SubwayApplication in its constructor, so build() cannot make a default
      // and fails instead.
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
      // The modules are read only during construction. Calling a setter after build() does not
      // change a component already built.
      return new DaggerAppComponent(this);
    }

    public Builder apiClientModule(ApiClientModule apiClientModule) {
      this.apiClientModule = a.a.d_2.a(apiClientModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = a.a.d_2.a(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = a.a.d_2.a(networkModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = a.a.d_2.a(dataModule);
      return this;
    }
  }
}
