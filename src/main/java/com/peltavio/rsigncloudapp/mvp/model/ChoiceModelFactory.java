package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Creates ChoiceModel from an Provider of k and holds nothing else.
 */
public final class ChoiceModelFactory implements Factory<ChoiceModel> {
  private final Provider<k> provider;

  public ChoiceModelFactory(Provider<k> provider) {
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

  public static ChoiceModelFactory create(Provider<k> provider) {
    return new ChoiceModelFactory(provider);
  }
}
