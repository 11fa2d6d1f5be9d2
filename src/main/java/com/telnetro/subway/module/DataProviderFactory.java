/*
 * Supplies the AnalyticsTracker by calling AppModule.provideDataProvider on each get(). The
 * component wraps it in DoubleCheck, so one tracker is built and shared by every injector that
 * takes it.
 */
package com.telnetro.subway.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.telnetro.subway.data.analytics.AnalyticsTracker;

public final class DataProviderFactory implements Factory<AnalyticsTracker> {
  private final AppModule module;

  public DataProviderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<AnalyticsTracker> create(AppModule module) {
    return new DataProviderFactory(module);
  }

  public AnalyticsTracker get() {
    return Preconditions.checkNotNull(
        module.provideDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
