package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a WelcomeModel from the stored provider; it holds no other state.
 */
public final class WelcomeModelFactory implements Factory<WelcomeModel> {
  private final Provider<k> repositoryManagerProvider;

  public WelcomeModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static WelcomeModel newInstance(k repositoryManager) {
    return new WelcomeModel(repositoryManager);
  }

  public static WelcomeModelFactory create(Provider<k> repositoryManagerProvider) {
    return new WelcomeModelFactory(repositoryManagerProvider);
  }

  @Override
  public WelcomeModel get() {
    // Each call builds a new WelcomeModel and asks the provider again, so instances are never
    // shared.
    return newInstance(repositoryManagerProvider.get());
  }
}
