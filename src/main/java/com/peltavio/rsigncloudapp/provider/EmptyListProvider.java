/*
 * Supplies a new empty ArrayList on every get(), so no two callers share a list.
 */
package com.peltavio.rsigncloudapp.provider;

import java.util.ArrayList;
import java.util.List;
import dagger.internal.Factory;

/**
 * The empty list each screen's component hands its presenter with the other members; one
 * provider serves every element type.
 */
public final class EmptyListProvider<T> implements Factory<List<T>> {
  private static final EmptyListProvider<Object> INSTANCE = new EmptyListProvider<>();

  /**
   * One stateless instance serves every T; the unchecked cast holds because the object stores
   * nothing typed by T.
   */
  @SuppressWarnings("unchecked")
  public static <T> EmptyListProvider<T> getInstance() {
    return (EmptyListProvider<T>) INSTANCE;
  }

  public static <T> List<T> emptyList() {
    return new ArrayList<>();
  }

  @Override
  public List<T> get() {
    return emptyList();
  }
}
