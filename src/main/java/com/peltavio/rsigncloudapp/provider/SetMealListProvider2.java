package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.SetMealInfo;

import java.util.List;

public final class SetMealListProvider2 implements c.b.b_2<List<SetMealInfo>> {
  public static SetMealListProvider2 getInstance() {
    return Holder.INSTANCE;
  }

  public static List<SetMealInfo> provideList() {
    List<SetMealInfo> list = SetMealListEmpty.emptyList();
    c.b.d_2.a(list, "Cannot return null from a non-@Nullable @Provides method");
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
