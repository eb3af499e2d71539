package com.peltavio.rsigncloudapp.mvp.model;

import com.peltavio.rsigncloudapp.core.contract.WelcomePageModel;
import com.jess.arms.mvp.BaseModel;
import com.jess.arms.integration.IRepositoryManager;

/**
 * Declares no requests; it only hands the k to BaseModel.
 */
public class WelcomeModel extends BaseModel implements WelcomePageModel {

    public WelcomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
