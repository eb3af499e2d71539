/*
 * Takes the AteinnerTokenInfo that TokenModel.queryAteinnerToken emits, via showAteinnerToken.
 */
package com.peltavio.rsigncloudapp.contract;

import com.peltavio.rsigncloudapp.Info.AteinnerTokenInfo;
import com.jess.arms.mvp.IView;

public interface TokenView extends IView {

    void showAteinnerToken(AteinnerTokenInfo modificationAuthorizationInfo);


}
