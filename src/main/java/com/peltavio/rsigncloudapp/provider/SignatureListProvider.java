/*
 * Hands out an empty SignatureListInfo list built by SignatureListFactory, so every get call
 * returns a separate list. One shared instance lives in a holder class that the JVM loads on first
 * use of getInstance. provideList rejects a null list through Preconditions.checkNotNull before
 * returning it.
 */
package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.SignatureListInfo;

import java.util.List;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignatureListProvider implements Factory<List<SignatureListInfo>> {
  public static SignatureListProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static List<SignatureListInfo> provideList() {
    List<SignatureListInfo> list = SignatureListFactory.createEmptyList();
    Preconditions.checkNotNull(list, "Cannot return null from a non-@Nullable @Provides method");
    return list;
  }

  @Override
  public List<SignatureListInfo> get() {
    return provideList();
  }

  private static final class Holder {
    private static final SignatureListProvider INSTANCE = new SignatureListProvider();
  }
}
