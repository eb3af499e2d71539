/*
 * Lets dependency injection obtain ChoiceModel. get reads an IRepositoryManager from the stored
 * Provider and builds the model through newInstance.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


/**
 * Creates ChoiceModel from a Provider of IRepositoryManager and holds nothing else.
 */
public final class ChoiceModelFactory implements Factory<ChoiceModel> {
  private final Provider<IRepositoryManager> provider;

  public ChoiceModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public ChoiceModel get() {
    // Asks the provider again on every call, so each get yields a separate model.
    return newInstance(provider.get());
  }

  public static ChoiceModel newInstance(IRepositoryManager repositoryManager) {
    return new ChoiceModel(repositoryManager);
  }

  public static ChoiceModelFactory create(Provider<IRepositoryManager> provider) {
    return new ChoiceModelFactory(provider);
  }
}
