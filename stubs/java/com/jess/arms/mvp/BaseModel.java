// Stand-in for MVPArms' BaseModel: a model over the repository manager.
package com.jess.arms.mvp;

import androidx.lifecycle.LifecycleObserver;

import com.jess.arms.integration.IRepositoryManager;

public class BaseModel implements IModel, LifecycleObserver {
    protected IRepositoryManager mRepositoryManager;

    public BaseModel(IRepositoryManager repositoryManager) {
        this.mRepositoryManager = repositoryManager;
    }

    /**
     * There is no ON_DESTROY hook here; MVPArms' BaseModel removes itself as an observer on that
     * event.
     */
    @Override
    public void onDestroy() {
        mRepositoryManager = null;
    }
}
