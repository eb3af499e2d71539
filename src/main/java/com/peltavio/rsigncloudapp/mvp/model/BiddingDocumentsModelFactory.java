/*
 * Builds BiddingDocumentsModel for dependency injection by routing get through newInstance, using
 * a manager taken from the stored Provider.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


/**
 * Creates BiddingDocumentsModel from a Provider of IRepositoryManager, which is its only field.
 */
public final class BiddingDocumentsModelFactory implements Factory<BiddingDocumentsModel> {
  private final Provider<IRepositoryManager> provider;

  public BiddingDocumentsModelFactory(Provider<IRepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public BiddingDocumentsModel get() {
    // The manager is fetched lazily here, so each get asks the provider again and returns a fresh
    // model.
    return newInstance(provider.get());
  }

  /**
   * Static path that builds the model directly from a manager, with no Provider needed.
   */
  public static BiddingDocumentsModel newInstance(IRepositoryManager repositoryManager) {
    return new BiddingDocumentsModel(repositoryManager);
  }

  public static BiddingDocumentsModelFactory create(Provider<IRepositoryManager> provider) {
    return new BiddingDocumentsModelFactory(provider);
  }
}
