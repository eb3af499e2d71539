/*
 * Builds ForgetThePasswordModel objects for Dagger, resolving the IRepositoryManager from the
 * stored provider each time get() is called and constructing a fresh model around it.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class ForgetThePasswordModelFactory implements Factory<ForgetThePasswordModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ForgetThePasswordModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Lets code that already has a manager create the model directly, without a Provider; get() goes
   * through this same path, so construction changes belong here.
   */
  public static ForgetThePasswordModel newInstance(IRepositoryManager repositoryManager) {
    return new ForgetThePasswordModel(repositoryManager);
  }

  public static ForgetThePasswordModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ForgetThePasswordModelFactory(repositoryManagerProvider);
  }

  @Override
  public ForgetThePasswordModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
