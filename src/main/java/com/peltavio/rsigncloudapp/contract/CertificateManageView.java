/*
 * Gets the results of CertificateManageModel's five queries, with one show method per query taking
 * the Info type that query emits.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.AppTokenInfo;
import com.peltavio.rsigncloudapp.Info.DeleteInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.UpdataInfo;
import com.jess.arms.mvp.IView;

public interface CertificateManageView extends IView {


    void showAppToken(AppTokenInfo appTokenInfo);

    void showDelete(DeleteInfo deleteInfo);

    void showUpdata(UpdataInfo appToken);

    void showKeySnForManage(KeySNInfo keySNInfo);

    /**
     * Has the same signature as SignatureQueryView.showAppSignatureList.
     */
    void showAppSignatureList(AppSignatureListInfo appSignatureListInfo);

}
