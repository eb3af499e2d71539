package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Creates CerificationApplicationModel from an Provider of k. The provider is the only stored value.
 */
public final class CerificationApplicationModelFactory implements Factory<CerificationApplicationModel> {
  private final Provider<k> provider;

  public CerificationApplicationModelFactory(Provider<k> provider) {
    this.provider = provider;
  }

  @Override
  public CerificationApplicationModel get() {
    // Each call reads the provider and constructs a fresh model rather than reusing one.
    return newInstance(provider.get());
  }

  public static CerificationApplicationModel newInstance(k repositoryManager) {
    return new CerificationApplicationModel(repositoryManager);
  }

  public static CerificationApplicationModelFactory create(Provider<k> provider) {
    return new CerificationApplicationModelFactory(provider);
  }
}
