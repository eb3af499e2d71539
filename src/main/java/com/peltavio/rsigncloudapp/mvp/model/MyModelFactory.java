/*
 * Dagger factory that wraps an IRepositoryManager provider and, on every get(), builds a new
 * MyModel around the manager it returns.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class MyModelFactory implements Factory<MyModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public MyModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Bypasses the provider entirely; the manager passed here goes straight into the constructor,
   * and get() delegates to this method.
   */
  public static MyModel newInstance(IRepositoryManager repositoryManager) {
    return new MyModel(repositoryManager);
  }

  public static MyModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new MyModelFactory(repositoryManagerProvider);
  }

  @Override
  public MyModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
