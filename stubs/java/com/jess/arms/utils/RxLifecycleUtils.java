// Stand-in for MVPArms' RxLifecycleUtils: ends a request's stream when its view is destroyed.
package com.jess.arms.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jess.arms.mvp.IView;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public final class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    /**
     * A view with a lifecycle stops receiving the stream once it is destroyed; any other view gets
     * the stream unchanged.
     */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(IView view) {
        // MVPArms throws IllegalArgumentException here instead, for a view that is not
        // Lifecycleable.
        if (!(view instanceof LifecycleOwner)) {
            return upstream -> upstream;
        }
        Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        Observable<Object> destroyed = Observable.create(emitter -> {
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        });
        return upstream -> upstream.takeUntil(destroyed);
    }
}
