/*
 * Dagger factory for DocumentSealModel that holds a Provider of IRepositoryManager and, on each
 * get(), asks that provider for a manager and passes it to a newly constructed model.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class DocumentSealModelFactory implements Factory<DocumentSealModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public DocumentSealModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static DocumentSealModel newInstance(IRepositoryManager repositoryManager) {
    return new DocumentSealModel(repositoryManager);
  }

  /**
   * Only stores the provider; no manager is requested until get() runs, so building the factory
   * never resolves the dependency.
   */
  public static DocumentSealModelFactory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new DocumentSealModelFactory(repositoryManagerProvider);
  }

  @Override
  public DocumentSealModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
