package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Creates CerificationApplicationModel from an a_2 of k. The provider is the only stored value.
 */
public final class CerificationApplicationModelFactory implements b_2<CerificationApplicationModel> {
  private final a_2<k> provider;

  public CerificationApplicationModelFactory(a_2<k> provider) {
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

  public static CerificationApplicationModelFactory create(a_2<k> provider) {
    return new CerificationApplicationModelFactory(provider);
  }
}
