/*
 * Dagger factory for LoginModel: get() obtains an IRepositoryManager from the stored provider and
 * constructs a new LoginModel with it.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class LoginModelFactory implements Factory<LoginModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public LoginModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static LoginModel newInstance(IRepositoryManager repositoryManager) {
    return new LoginModel(repositoryManager);
  }

  /**
   * Static entry point that only wraps the provider; it behaves the same as calling the public
   * constructor directly and fetches no manager.
   */
  public static LoginModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new LoginModelFactory(repositoryManagerProvider);
  }

  @Override
  public LoginModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
