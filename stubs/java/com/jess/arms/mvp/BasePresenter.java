// Stand-in for MVPArms' BasePresenter: holds the model and the view, follows the view's lifecycle.
package com.jess.arms.mvp;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter, LifecycleObserver {
    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
        onStart();
    }

    /**
     * A view that has a lifecycle gets the presenter, and a model that observes one, as observers,
     * so their @OnLifecycleEvent hooks run.
     */
    @Override
    public void onStart() {
        if (mRootView instanceof LifecycleOwner) {
            ((LifecycleOwner) mRootView).getLifecycle().addObserver(this);
            if (mModel instanceof LifecycleObserver) {
                ((LifecycleOwner) mRootView).getLifecycle().addObserver((LifecycleObserver) mModel);
            }
        }
    }

    /** Called when the view is destroyed: releases the model, then drops both references. */
    @Override
    public void onDestroy() {
        // Unlike MVPArms, no CompositeDisposable is cleared and no EventBus subscriber is
        // unregistered here.
        if (mModel != null) {
            mModel.onDestroy();
        }
        this.mModel = null;
        this.mRootView = null;
    }
}
