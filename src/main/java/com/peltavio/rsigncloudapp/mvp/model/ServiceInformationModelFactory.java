package com.peltavio.rsigncloudapp.mvp.model;


import com.jess.arms.d.k;
import dagger.internal.Factory;
import javax.inject.Provider;


/**
 * Builds a ServiceInformationModel from the stored provider; the model is created only when get()
 * is called.
 */
public final class ServiceInformationModelFactory implements Factory<ServiceInformationModel> {
  private final Provider<k> repositoryManagerProvider;

  public ServiceInformationModelFactory(Provider<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static ServiceInformationModel newInstance(k repositoryManager) {
    return new ServiceInformationModel(repositoryManager);
  }

  public static ServiceInformationModelFactory create(
      Provider<k> repositoryManagerProvider) {
    return new ServiceInformationModelFactory(repositoryManagerProvider);
  }

  @Override
  public ServiceInformationModel get() {
    // Each call builds a separate ServiceInformationModel and asks the provider again, so nothing
    // is reused.
    return newInstance(repositoryManagerProvider.get());
  }
}
