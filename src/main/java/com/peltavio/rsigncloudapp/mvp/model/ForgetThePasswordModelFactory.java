package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a ForgetThePasswordModel on demand; the stored provider is the only state this factory
 * holds.
 */
public final class ForgetThePasswordModelFactory implements Factory<ForgetThePasswordModel> {
  private final Provider<k> repositoryManagerProvider;

  public ForgetThePasswordModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static ForgetThePasswordModel newInstance(k repositoryManager) {
    return new ForgetThePasswordModel(repositoryManager);
  }

  public static ForgetThePasswordModelFactory create(Provider<k> repositoryManagerProvider) {
    return new ForgetThePasswordModelFactory(repositoryManagerProvider);
  }

  @Override
  public ForgetThePasswordModel get() {
    // A new ForgetThePasswordModel is created on every call, and the provider is asked afresh each
    // time rather than once up front.
    return newInstance(repositoryManagerProvider.get());
  }
}
