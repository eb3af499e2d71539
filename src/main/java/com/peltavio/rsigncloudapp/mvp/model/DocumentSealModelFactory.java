package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a DocumentSealModel from the injected provider; the constructor only stores the provider
 * and creates nothing yet.
 */
public final class DocumentSealModelFactory implements Factory<DocumentSealModel> {
  private final Provider<k> repositoryManagerProvider;

  public DocumentSealModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static DocumentSealModel newInstance(k repositoryManager) {
    return new DocumentSealModel(repositoryManager);
  }

  public static DocumentSealModelFactory create(Provider<k> repositoryManagerProvider) {
    return new DocumentSealModelFactory(repositoryManagerProvider);
  }

  @Override
  public DocumentSealModel get() {
    // Each call builds a new DocumentSealModel and asks the provider again, so no model instance
    // is cached or shared here.
    return newInstance(repositoryManagerProvider.get());
  }
}
