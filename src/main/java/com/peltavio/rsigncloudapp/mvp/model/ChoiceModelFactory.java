package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Creates ChoiceModel from an a_2 of k and holds nothing else.
 */
public final class ChoiceModelFactory implements b_2<ChoiceModel> {
  private final a_2<k> provider;

  public ChoiceModelFactory(a_2<k> provider) {
    this.provider = provider;
  }

  @Override
  public ChoiceModel get() {
    // Builds a new model on every call, reading the provider again each time.
    return newInstance(provider.get());
  }

  public static ChoiceModel newInstance(k repositoryManager) {
    return new ChoiceModel(repositoryManager);
  }

  public static ChoiceModelFactory create(a_2<k> provider) {
    return new ChoiceModelFactory(provider);
  }
}
