package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Creates WithdrawalChapterModel from an Provider of k. The provider is its only field.
 */
public final class WithdrawalChapterModelFactory implements Factory<WithdrawalChapterModel> {
  private final Provider<k> provider;

  public WithdrawalChapterModelFactory(Provider<k> provider) {
    this.provider = provider;
  }

  @Override
  public WithdrawalChapterModel get() {
    // Each call reads the provider again and builds a separate model instance.
    return newInstance(provider.get());
  }

  public static WithdrawalChapterModel newInstance(k repositoryManager) {
    return new WithdrawalChapterModel(repositoryManager);
  }

  public static WithdrawalChapterModelFactory create(Provider<k> provider) {
    return new WithdrawalChapterModelFactory(provider);
  }
}
