package com.telnetro.subway.module;

import com.google.android.gms.gcm.GcmNetworkManager;

public final class GcmNetworkManagerFactory implements a.a.b_2 {
  private final AppModule module;

  public GcmNetworkManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static a.a.b_2<GcmNetworkManager> create(AppModule module) {
    return new GcmNetworkManagerFactory(module);
  }

  /**
   * Calls GcmNetworkManager.getInstance with the application on every call. The component wraps
   * this provider in a.a.a_2.a.
   */
  public GcmNetworkManager get() {
    return a.a.d_2.a(
        module.provideGcmNetworkManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
