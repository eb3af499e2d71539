/*
 * Has one callback per SignatureQueryModel query, each taking the Info type that query emits;
 * showAppSignatureList matches CertificateManageView's method of the same name.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.WithdrawalChapterInfo;
import com.jess.arms.mvp.IView;

public interface SignatureQueryView extends IView {

    void showKeySn(KeySNInfo keySNInfo);

    void showWithdrawalChapter(WithdrawalChapterInfo withdrawalChapterInfo);

    void showAppSignatureList(AppSignatureListInfo appSignatureListInfo);
}
