/*
 * Supplies ConfirmationOfAuthorizationModel to dependency injection. get requests an
 * IRepositoryManager from the stored Provider and passes it to newInstance, which invokes the
 * model constructor.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


/**
 * Creates ConfirmationOfAuthorizationModel from a Provider of IRepositoryManager. That provider is the only field kept.
 */
public final class ConfirmationOfAuthorizationModelFactory implements Factory<ConfirmationOfAuthorizationModel> {
  private final Provider<IRepositoryManager> provider;

  public ConfirmationOfAuthorizationModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public ConfirmationOfAuthorizationModel get() {
    // Runs on every injection request, so every get produces a new model backed by whatever
    // manager the provider returns at that moment.
    return newInstance(provider.get());
  }

  /**
   * Static path for callers that already hold a manager and need no Provider.
   */
  public static ConfirmationOfAuthorizationModel newInstance(IRepositoryManager repositoryManager) {
    return new ConfirmationOfAuthorizationModel(repositoryManager);
  }

  public static ConfirmationOfAuthorizationModelFactory create(Provider<IRepositoryManager> provider) {
    return new ConfirmationOfAuthorizationModelFactory(provider);
  }
}
