package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.AppTokenInfo;

import java.util.List;

public final class AppTokenListProvider implements c.b.b_2<List<AppTokenInfo>> {
  public static AppTokenListProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static List<AppTokenInfo> provideList() {
    List<AppTokenInfo> list = AppTokenListFactory.createEmptyList();
    c.b.d_2.a(list, "Cannot return null from a non-@Nullable @Provides method");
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
