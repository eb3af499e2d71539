/*
 * Implements AuthBaseModel with no members beyond a constructor that passes the IRepositoryManager
 * on to BaseModel.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import com.peltavio.rsigncloudapp.contract.AuthBaseModel;
import com.jess.arms.mvp.BaseModel;
import com.jess.arms.integration.IRepositoryManager;

public class WelcomeModel extends BaseModel implements AuthBaseModel {

    public WelcomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
