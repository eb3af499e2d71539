/*
 * Hands out the SetMealInfo list returned by EmptyListProvider.emptyList, which
 * Preconditions.checkNotNull rejects if null. Unlike the other providers, it does not go through a
 * factory in this package. One shared instance lives in a holder class that the JVM loads on first
 * use of getInstance.
 */
package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;

import java.util.List;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SetMealListProvider2 implements Factory<List<SetMealInfo>> {
  public static SetMealListProvider2 getInstance() {
    return Holder.INSTANCE;
  }

  public static List<SetMealInfo> provideList() {
    List<SetMealInfo> list = EmptyListProvider.emptyList();
    Preconditions.checkNotNull(list, "Cannot return null from a non-@Nullable @Provides method");
    return list;
  }

  @Override
  public List<SetMealInfo> get() {
    return provideList();
  }

  private static final class Holder {
    private static final SetMealListProvider2 INSTANCE = new SetMealListProvider2();
  }
}
