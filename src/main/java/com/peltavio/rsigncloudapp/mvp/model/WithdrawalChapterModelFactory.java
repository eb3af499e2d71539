package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Creates WithdrawalChapterModel from an a_2 of k. The provider is its only field.
 */
public final class WithdrawalChapterModelFactory implements b_2<WithdrawalChapterModel> {
  private final a_2<k> provider;

  public WithdrawalChapterModelFactory(a_2<k> provider) {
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

  public static WithdrawalChapterModelFactory create(a_2<k> provider) {
    return new WithdrawalChapterModelFactory(provider);
  }
}
