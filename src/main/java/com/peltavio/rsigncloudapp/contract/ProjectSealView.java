/*
 * Receives ProjectSealModel's two results through showProjectSeal and showAddAuthorization, each
 * taking the Info type the matching query emits.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.AddAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.ProjectSealInfo;
import com.jess.arms.mvp.IView;

public interface ProjectSealView extends IView {

    void showProjectSeal(ProjectSealInfo projectSealInfo);

    void showAddAuthorization(AddAuthorizationInfo addAuthorizationInfo);

}
