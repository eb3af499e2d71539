/*
 * Hands out an empty ApplyInfo list built by ApplyListFactory, so every get call returns a
 * separate list. One shared instance lives in a holder class that the JVM loads on first use of
 * getInstance. provideList rejects a null list through Preconditions.checkNotNull.
 */
package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;

import java.util.List;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplyListProvider implements Factory<List<ApplyInfo>> {
  public static ApplyListProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static List<ApplyInfo> provideList() {
    List<ApplyInfo> list = ApplyListFactory.createEmptyList();
    Preconditions.checkNotNull(list, "Cannot return null from a non-@Nullable @Provides method");
    return list;
  }

  @Override
  public List<ApplyInfo> get() {
    return provideList();
  }

  private static final class Holder {
    private static final ApplyListProvider INSTANCE = new ApplyListProvider();
  }
}
