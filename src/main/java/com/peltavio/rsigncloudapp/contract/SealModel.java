/*
 * Declares two requests that both emit SealSuccessInfo: one takes tokenExtra, dataContent,
 * signatureAlgorithm and signatureId, and a simpler one takes three Strings.
 */
package com.peltavio.rsigncloudapp.contract;

import android.content.Context;

import com.peltavio.rsigncloudapp.Info.SealSuccessInfo;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface SealModel extends IModel {

    Observable<SealSuccessInfo> requestSealSuccess(Context context, String tokenExtra, String dataContent, String signatureAlgorithm, String signatureId);

    Observable<SealSuccessInfo> requestSealSuccessSimple(Context context, String jsonGetAppToken, String jsonString, String jsonString1);

}
