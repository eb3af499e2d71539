package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a MyModel from the stored provider; it holds no other state.
 */
public final class MyModelFactory implements Factory<MyModel> {
  private final Provider<k> repositoryManagerProvider;

  public MyModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static MyModel newInstance(k repositoryManager) {
    return new MyModel(repositoryManager);
  }

  public static MyModelFactory create(Provider<k> repositoryManagerProvider) {
    return new MyModelFactory(repositoryManagerProvider);
  }

  @Override
  public MyModel get() {
    // Each call builds a new MyModel and asks the provider again, so instances are never shared.
    return newInstance(repositoryManagerProvider.get());
  }
}
