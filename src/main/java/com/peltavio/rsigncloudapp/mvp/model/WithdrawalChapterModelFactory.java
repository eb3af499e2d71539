/*
 * Supplies WithdrawalChapterModel to dependency injection. get takes an IRepositoryManager from
 * the stored Provider and forwards it to newInstance, which calls the model constructor.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


/**
 * Creates WithdrawalChapterModel from a Provider of IRepositoryManager. The provider is its only field.
 */
public final class WithdrawalChapterModelFactory implements Factory<WithdrawalChapterModel> {
  private final Provider<IRepositoryManager> provider;

  public WithdrawalChapterModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public WithdrawalChapterModel get() {
    // The provider is asked again on each call, so every get yields a new model.
    return newInstance(provider.get());
  }

  /**
   * Static path that builds the model from a manager without any Provider.
   */
  public static WithdrawalChapterModel newInstance(IRepositoryManager repositoryManager) {
    return new WithdrawalChapterModel(repositoryManager);
  }

  public static WithdrawalChapterModelFactory create(Provider<IRepositoryManager> provider) {
    return new WithdrawalChapterModelFactory(provider);
  }
}
