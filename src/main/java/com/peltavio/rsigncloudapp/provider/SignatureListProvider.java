package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.SignatureListInfo;

import java.util.List;

public final class SignatureListProvider implements c.b.b_2<List<SignatureListInfo>> {
  public static SignatureListProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static List<SignatureListInfo> provideList() {
    List<SignatureListInfo> list = SignatureListFactory.createEmptyList();
    c.b.d_2.a(list, "Cannot return null from a non-@Nullable @Provides method");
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
