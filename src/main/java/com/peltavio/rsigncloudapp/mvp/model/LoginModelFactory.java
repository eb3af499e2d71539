package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a LoginModel from the stored provider; it holds no other state.
 */
public final class LoginModelFactory implements Factory<LoginModel> {
  private final Provider<k> repositoryManagerProvider;

  public LoginModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static LoginModel newInstance(k repositoryManager) {
    return new LoginModel(repositoryManager);
  }

  public static LoginModelFactory create(Provider<k> repositoryManagerProvider) {
    return new LoginModelFactory(repositoryManagerProvider);
  }

  @Override
  public LoginModel get() {
    // Each call builds a new LoginModel and asks the provider again, so nothing is cached here.
    return newInstance(repositoryManagerProvider.get());
  }
}
