/*
 * Has one callback per ModificationDetailsModel query: showModificationAuthorization takes
 * ModificationAuthorizationInfo and showDetailsList takes DetailsListInfo, the types the two
 * queries emit.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.DetailsListInfo;
import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;
import com.jess.arms.mvp.IView;

public interface ModificationDetailsView extends IView {

    void showModificationAuthorization(ModificationAuthorizationInfo modificationAuthorizationInfo);

    void showDetailsList(DetailsListInfo detailsListInfo);

}
