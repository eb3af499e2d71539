/*
 * Hands out an empty LoginInfo list built by LoginListFactory, so every get call returns a
 * separate list. One shared instance lives in a holder class that the JVM loads on first use of
 * getInstance. provideList rejects a null list through Preconditions.checkNotNull.
 */
package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.LoginInfo;

import java.util.List;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginListProvider implements Factory<List<LoginInfo>> {
  public static LoginListProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static List<LoginInfo> provideList() {
    List<LoginInfo> list = LoginListFactory.createEmptyList();
    Preconditions.checkNotNull(list, "Cannot return null from a non-@Nullable @Provides method");
    return list;
  }

  @Override
  public List<LoginInfo> get() {
    return provideList();
  }

  private static final class Holder {
    private static final LoginListProvider INSTANCE = new LoginListProvider();
  }
}
