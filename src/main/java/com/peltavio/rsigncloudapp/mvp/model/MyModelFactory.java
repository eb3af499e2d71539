package com.peltavio.rsigncloudapp.mvp.model;

import c.b.b_2;

import com.jess.arms.d.k;

import d.a.a_2;

/**
 * Builds a MyModel from the stored provider; it holds no other state.
 */
public final class MyModelFactory implements b_2<MyModel> {
  private final a_2<k> repositoryManagerProvider;

  public MyModelFactory(a_2<k> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  public static MyModel newInstance(k repositoryManager) {
    return new MyModel(repositoryManager);
  }

  public static MyModelFactory create(a_2<k> repositoryManagerProvider) {
    return new MyModelFactory(repositoryManagerProvider);
  }

  @Override
  public MyModel get() {
    // Each call builds a new MyModel and asks the provider again, so instances are never shared.
    return newInstance(repositoryManagerProvider.get());
  }
}
