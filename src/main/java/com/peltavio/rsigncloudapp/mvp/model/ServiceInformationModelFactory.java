/*
 * Builds ServiceInformationModel objects for Dagger; get() requests an IRepositoryManager from the
 * stored provider and passes it to a newly constructed model.
 */
package com.peltavio.rsigncloudapp.mvp.model;


import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;


public final class ServiceInformationModelFactory implements Factory<ServiceInformationModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ServiceInformationModelFactory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static ServiceInformationModel newInstance(IRepositoryManager repositoryManager) {
    return new ServiceInformationModel(repositoryManager);
  }

  /**
   * Only records the provider; no manager is fetched here.
   */
  public static ServiceInformationModelFactory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ServiceInformationModelFactory(repositoryManagerProvider);
  }

  /**
   * Each call returns a separate instance, since this factory keeps none.
   */
  @Override
  public ServiceInformationModel get() {
    return newInstance(repositoryManagerProvider.get());
  }
}
