/*
 * Hands out an empty AppTokenInfo list built by AppTokenListFactory, so every get call returns a
 * separate list. One shared instance lives in a holder class that the JVM loads on first use of
 * getInstance. provideList rejects a null list through Preconditions.checkNotNull.
 */
package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.AppTokenInfo;

import java.util.List;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTokenListProvider implements Factory<List<AppTokenInfo>> {
  public static AppTokenListProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static List<AppTokenInfo> provideList() {
    List<AppTokenInfo> list = AppTokenListFactory.createEmptyList();
    Preconditions.checkNotNull(list, "Cannot return null from a non-@Nullable @Provides method");
    return list;
  }

  @Override
  public List<AppTokenInfo> get() {
    return provideList();
  }

  private static final class Holder {
    private static final AppTokenListProvider INSTANCE = new AppTokenListProvider();
  }
}
