package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.LoginInfo;

import java.util.List;

public final class LoginListProvider implements c.b.b_2<List<LoginInfo>> {
  public static LoginListProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static List<LoginInfo> provideList() {
    List<LoginInfo> list = LoginListFactory.createEmptyList();
    c.b.d_2.a(list, "Cannot return null from a non-@Nullable @Provides method");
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
