package com.peltavio.rsigncloudapp.mvp.model;

import com.peltavio.rsigncloudapp.core.contract.WelcomePageModel;
import com.jess.arms.d.k;
import com.jess.arms.mvp.BaseModel;

/**
 * Declares no requests; it only hands the k to BaseModel.
 */
public class WelcomeModel extends BaseModel implements WelcomePageModel {

    public WelcomeModel(k repositoryManager) {
        super(repositoryManager);
    }
}
