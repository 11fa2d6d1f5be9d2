package com.telnetro.subway.module;

import com.telnetro.subway.data.analytics.AnalyticsTracker;

/**
 * Supplies AnalyticsTracker. The name follows AppModule.provideDataProvider.
 */
public final class DataProviderFactory implements a.a.b_2 {
  private final AppModule module;

  public DataProviderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static a.a.b_2<AnalyticsTracker> create(AppModule module) {
    return new DataProviderFactory(module);
  }

  /**
   * Builds a new tracker on every call.
   */
  public AnalyticsTracker get() {
    return a.a.d_2.a(
        module.provideDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }
}
