/*
 * Holds only the repository manager through BaseModel and declares no request methods for the
 * authorization confirmation screen.
 */
package com.peltavio.rsigncloudapp.mvp.model;

import com.peltavio.rsigncloudapp.contract.EmptyModel;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

/**
 * 授权确认界面
 */
public class ConfirmationOfAuthorizationModel extends BaseModel implements EmptyModel {
    public ConfirmationOfAuthorizationModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
