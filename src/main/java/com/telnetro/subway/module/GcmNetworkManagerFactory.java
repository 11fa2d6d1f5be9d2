/*
 * Supplies the GcmNetworkManager taken by the redeem coupon, redeem queue and temp campaign
 * injectors, getting it from AppModule. A null result throws NullPointerException carrying the
 * message given below.
 */
package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.android.gms.gcm.GcmNetworkManager;

public final class GcmNetworkManagerFactory implements Factory<GcmNetworkManager> {
  private final AppModule module;

  public GcmNetworkManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<GcmNetworkManager> create(AppModule module) {
    return new GcmNetworkManagerFactory(module);
  }

  /**
   * Calls GcmNetworkManager.getInstance with the application on every call. The component wraps
   * this provider in DoubleCheck.provider.
   */
  public GcmNetworkManager get() {
    return Preconditions.checkNotNull(
        module.provideGcmNetworkManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
