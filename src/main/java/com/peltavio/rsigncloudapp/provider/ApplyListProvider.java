package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;

import java.util.List;

public final class ApplyListProvider implements c.b.b_2<List<ApplyInfo>> {
  public static ApplyListProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static List<ApplyInfo> provideList() {
    List<ApplyInfo> list = ApplyListFactory.createEmptyList();
    c.b.d_2.a(list, "Cannot return null from a non-@Nullable @Provides method");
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
