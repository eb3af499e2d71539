package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a ServiceInformationModel from the stored provider; the model is created only when get()
 * is called.
 */
public final class ServiceInformationModelFactory implements b_2<ServiceInformationModel> {
  private final a_2<k> repositoryManagerProvider;

  public ServiceInformationModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static ServiceInformationModel newInstance(k repositoryManager) {
    return new ServiceInformationModel(repositoryManager);
  }

  public static ServiceInformationModelFactory create(
      a_2<k> repositoryManagerProvider) {
    return new ServiceInformationModelFactory(repositoryManagerProvider);
  }

  @Override
  public ServiceInformationModel get() {
    // Each call builds a separate ServiceInformationModel and asks the provider again, so nothing
    // is reused.
    return newInstance(repositoryManagerProvider.get());
  }
}
