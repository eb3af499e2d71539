/*
 * View callbacks that receive an app signature list, a sig token and PKI info for display,
 * declaring only these three hooks on top of IView.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.PkiInfo;
import com.peltavio.rsigncloudapp.Info.SigTokenInfo;
import com.jess.arms.mvp.IView;

public interface SignatureView extends IView {
    void showAppSignatures(AppSignatureListInfo info);

    void showSigToken(SigTokenInfo info);

    void showPkiInfo(PkiInfo info);
}
