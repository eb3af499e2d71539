/*
 * Retrofit service interface for the app's backend: Retrofit builds the implementation at runtime,
 * sends each call as an HTTP POST whose body is the request bean serialized by the configured
 * converter, and parses the reply into the declared response type. Each annotation holds a full
 * URL, which Retrofit uses instead of the base URL. Nearly all methods post to one shared
 * appServer endpoint, so the path never tells operations apart and the body must. faceUuid,
 * authenticationRequest and rph5BioOnly instead post a plain RequestBean to the PersonAuth
 * endpoint. Each call returns a cold RxJava Observable that sends its request only when
 * subscribed.
 */
package com.peltavio.rsigncloudapp.network.api;

import com.peltavio.rsigncloudapp.Info.AddAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.AppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.AppTokenInfo;
import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.Info.AteinnerTokenInfo;
import com.peltavio.rsigncloudapp.Info.AuthenticationRequestInfo;
import com.peltavio.rsigncloudapp.Info.AuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.AuthorizedInfo;
import com.peltavio.rsigncloudapp.Info.BiddingDocumentsInfo;
import com.peltavio.rsigncloudapp.Info.BiddingFileEncryptionInfo;
import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;
import com.peltavio.rsigncloudapp.Info.DeleteAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.DeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.DeleteInfo;
import com.peltavio.rsigncloudapp.Info.DetailsListInfo;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.ExitInfo;
import com.peltavio.rsigncloudapp.Info.FaceResultsInfo;
import com.peltavio.rsigncloudapp.Info.FaceUUidInfo;
import com.peltavio.rsigncloudapp.Info.ForgetThePasswordInfo;
import com.peltavio.rsigncloudapp.Info.HistoryListInfo;
import com.peltavio.rsigncloudapp.Info.KeySNInfo;
import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.Loginbean;
import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.ModifyingLoginPasswordRequestInfo;
import com.peltavio.rsigncloudapp.Info.PasswordLockingInfo;
import com.peltavio.rsigncloudapp.Info.PasswordUnlockingInfo;
import com.peltavio.rsigncloudapp.Info.PkiInfo;
import com.peltavio.rsigncloudapp.Info.ProjectSealInfo;
import com.peltavio.rsigncloudapp.Info.RPH5BioOnlyInfo;
import com.peltavio.rsigncloudapp.Info.RecordInfo;
import com.peltavio.rsigncloudapp.Info.RequestAddAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.RequestAppSignatureListInfo;
import com.peltavio.rsigncloudapp.Info.RequestAppToken;
import com.peltavio.rsigncloudapp.Info.RequestApplyBean;
import com.peltavio.rsigncloudapp.Info.RequestAteinnerSignInfo;
import com.peltavio.rsigncloudapp.Info.RequestAteinnerTokenInfo;
import com.peltavio.rsigncloudapp.Info.RequestAuthorizationActivationInfo;
import com.peltavio.rsigncloudapp.Info.RequestAuthorizedInfo;
import com.peltavio.rsigncloudapp.Info.RequestBean;
import com.peltavio.rsigncloudapp.Info.RequestBiddingDocumentsInfo;
import com.peltavio.rsigncloudapp.Info.RequestBiddingFileEncryptionInfo;
import com.peltavio.rsigncloudapp.Info.RequestBusinCardBean;
import com.peltavio.rsigncloudapp.Info.RequestDeleteAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.RequestDeleteCertificateInfo;
import com.peltavio.rsigncloudapp.Info.RequestDeleteInfo;
import com.peltavio.rsigncloudapp.Info.RequestDetailsListInfo;
import com.peltavio.rsigncloudapp.Info.RequestEffectiveTimeInfo;
import com.peltavio.rsigncloudapp.Info.RequestExitBean;
import com.peltavio.rsigncloudapp.Info.RequestFaceResultsInfo;
import com.peltavio.rsigncloudapp.Info.RequestForgetThePasswordInfo;
import com.peltavio.rsigncloudapp.Info.RequestHistoryListInfo;
import com.peltavio.rsigncloudapp.Info.RequestKeySNInfo;
import com.peltavio.rsigncloudapp.Info.RequestLockStateInfo;
import com.peltavio.rsigncloudapp.Info.RequestModificationAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.RequestModifyingLoginPasswordInfo;
import com.peltavio.rsigncloudapp.Info.RequestPasswordLockingInfo;
import com.peltavio.rsigncloudapp.Info.RequestPasswordUnlockingInfo;
import com.peltavio.rsigncloudapp.Info.RequestPkiInfo;
import com.peltavio.rsigncloudapp.Info.RequestProjectSealInfo;
import com.peltavio.rsigncloudapp.Info.RequestRecordInfo;
import com.peltavio.rsigncloudapp.Info.RequestRetrievePasswordInfo;
import com.peltavio.rsigncloudapp.Info.RequestSealListBean;
import com.peltavio.rsigncloudapp.Info.RequestSetMealInfo;
import com.peltavio.rsigncloudapp.Info.RequestShortMessageBean;
import com.peltavio.rsigncloudapp.Info.RequestUSSCodeInfo;
import com.peltavio.rsigncloudapp.Info.RequestUpdataInfo;
import com.peltavio.rsigncloudapp.Info.RequestWithdrawalChapterInfo;
import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.peltavio.rsigncloudapp.Info.SealSuccessInfo;
import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.peltavio.rsigncloudapp.Info.SigTokenInfo;
import com.peltavio.rsigncloudapp.Info.USSCodeInfo;
import com.peltavio.rsigncloudapp.Info.UpdataInfo;
import com.peltavio.rsigncloudapp.Info.WithdrawalChapterInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {


    /*****************************************登录*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<LoginInfo> login(@Body Loginbean requestBean);


    /*****************************************添加授权*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<AddAuthorizationInfo> addAuthorization(@Body RequestAddAuthorizationInfo requestBean);


    /*****************************************查看列表*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<AppSignatureListInfo> appSignatureList(@Body RequestAppSignatureListInfo requestBean);


    /*****************************************获取token*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<AppTokenInfo> appToken(@Body RequestAppToken requestBean);


    /*****************************************申请信息*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<ApplyInfo> apply(@Body RequestApplyBean requestBean);


    /**
     * Posts a RequestAteinnerSignInfo to the shared appServer endpoint and parses the reply as
     * SigTokenInfo, a type not named after this method. Fields added to or removed from
     * SigTokenInfo therefore change what this call can read. Because the path is shared, the
     * contents of the bean alone decide which server operation runs. A reply whose body cannot be
     * converted into SigTokenInfo ends the Observable with an error, and no item is emitted.
     */
    @POST("http://api.example:7600/appServer/post.json")
    Observable<SigTokenInfo> ateinnerSign(@Body RequestAteinnerSignInfo requestBean);


    /**
     * Posts a RequestAteinnerTokenInfo to the shared appServer endpoint and maps the reply onto
     * AteinnerTokenInfo. Nothing in this interface orders this call relative to ateinnerSign. Any
     * dependency between them, such as feeding one reply into the other's bean, lives with the
     * callers that chain the two Observables. Renaming or retyping fields in
     * RequestAteinnerTokenInfo changes the serialized body the server receives.
     */
    @POST("http://api.example:7600/appServer/post.json")
    Observable<AteinnerTokenInfo> ateinnerToken(@Body RequestAteinnerTokenInfo requestBean);


    /*****************************************激活授权*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<AuthorizationActivationInfo> authorizationActivation(@Body RequestAuthorizationActivationInfo requestBean);


    /*****************************************已授权列表*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<AuthorizedInfo> authorized(@Body RequestAuthorizedInfo requestBean);


    /*****************************************faceuuid*************************************************/
    @POST("http://api.example:7450/PersonAuth/AliRPH5.json")
    Observable<FaceUUidInfo> faceUuid(@Body RequestBean requestBean);


    /*****************************************标书文件生成*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<BiddingDocumentsInfo> biddingDocuments(@Body RequestBiddingDocumentsInfo requestBean);


    /*****************************************标书文件加密*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<BiddingFileEncryptionInfo> biddingFileEncryption(@Body RequestBiddingFileEncryptionInfo requestBean);


    /*****************************************商务名片*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<BusinessCardInfo> businessCard(@Body RequestBusinCardBean requestBean);


    /*****************************************删除授权*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<DeleteAuthorizationInfo> deleteAuthorization(@Body RequestDeleteAuthorizationInfo requestBean);


    /*****************************************删除证书*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<DeleteCertificateInfo> deleteCertificate(@Body RequestDeleteCertificateInfo requestBean);


    /*****************************************删除*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<DeleteInfo> delete(@Body RequestDeleteInfo requestBean);


    /*****************************************详情列表*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<DetailsListInfo> detailsList(@Body RequestDetailsListInfo requestBean);


    /*****************************************有效时间*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<EffectiveTimeInfo> effectiveTime(@Body RequestEffectiveTimeInfo requestBean);


    /*****************************************退出*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<ExitInfo> exit(@Body RequestExitBean requestBean);


    /*****************************************获取人脸识别结果*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<FaceResultsInfo> faceResults(@Body RequestFaceResultsInfo requestBean);


    /*****************************************忘记密码*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<ForgetThePasswordInfo> forgetPassword(@Body RequestForgetThePasswordInfo requestBean);


    /*****************************************历史记录列表*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<HistoryListInfo> historyList(@Body RequestHistoryListInfo requestBean);


    /*****************************************密钥SN*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<KeySNInfo> keySn(@Body RequestKeySNInfo requestBean);


    /*****************************************获取锁定状态*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<LockStateInfo> lockState(@Body RequestLockStateInfo requestBean);


    /*****************************************修改授权*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<ModificationAuthorizationInfo> modificationAuthorization(@Body RequestModificationAuthorizationInfo requestBean);


    /*****************************************修改登录密码*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<ModifyingLoginPasswordRequestInfo> modifyLoginPassword(@Body RequestModifyingLoginPasswordInfo requestBean);


    /*****************************************密码锁定*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<PasswordLockingInfo> passwordLocking(@Body RequestPasswordLockingInfo requestBean);


    /*****************************************密码解锁*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<PasswordUnlockingInfo> passwordUnlocking(@Body RequestPasswordUnlockingInfo requestBean);


    /*****************************************PKI*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<PkiInfo> pki(@Body RequestPkiInfo requestBean);


    /*****************************************projectSeal*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<ProjectSealInfo> projectSeal(@Body RequestProjectSealInfo requestBean);


    /*****************************************记录*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<RecordInfo> record(@Body RequestRecordInfo requestBean);


    /*****************************************取回密码*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<RetrievePasswordInfo> retrievePassword(@Body RequestRetrievePasswordInfo requestBean);


    /*****************************************印章列表*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<SealListInfo> sealList(@Body RequestSealListBean requestBean);


    /*****************************************套餐*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<SetMealInfo> setMeal(@Body RequestSetMealInfo requestBean);


    /*****************************************短信*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<ShortMessageInfo> shortMessage(@Body RequestShortMessageBean requestBean);


    /*****************************************USSCode*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<USSCodeInfo> ussCode(@Body RequestUSSCodeInfo requestBean);


    /*****************************************版本更新*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<UpdataInfo> updata(@Body RequestUpdataInfo requestBean);


    /*****************************************退章*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<WithdrawalChapterInfo> withdrawalChapter(@Body RequestWithdrawalChapterInfo requestBean);


    /*****************************************认证请求*************************************************/
    @POST("http://api.example:7450/PersonAuth/AliRPH5.json")
    Observable<AuthenticationRequestInfo> authenticationRequest(@Body RequestBean requestBean);


    /*****************************************成功*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<SealSuccessInfo> sealSuccess(@Body RequestSetMealInfo requestBean);


    /*****************************************RPH5BioOnly*************************************************/
    @POST("http://api.example:7450/PersonAuth/AliRPH5.json")
    Observable<RPH5BioOnlyInfo> rph5BioOnly(@Body RequestBean requestBean);


    /*****************************************成功二次*************************************************/
    @POST("http://api.example:7600/appServer/post.json")
    Observable<SealSuccessInfo> sealSuccessSecond(@Body RequestSetMealInfo requestBean);
}
