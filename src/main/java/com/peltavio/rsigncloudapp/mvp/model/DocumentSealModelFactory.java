package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a DocumentSealModel from the injected provider; the constructor only stores the provider
 * and creates nothing yet.
 */
public final class DocumentSealModelFactory implements b_2<DocumentSealModel> {
  private final a_2<k> repositoryManagerProvider;

  public DocumentSealModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static DocumentSealModel newInstance(k repositoryManager) {
    return new DocumentSealModel(repositoryManager);
  }

  public static DocumentSealModelFactory create(a_2<k> repositoryManagerProvider) {
    return new DocumentSealModelFactory(repositoryManagerProvider);
  }

  @Override
  public DocumentSealModel get() {
    // Each call builds a new DocumentSealModel and asks the provider again, so no model instance
    // is cached or shared here.
    return newInstance(repositoryManagerProvider.get());
  }
}
