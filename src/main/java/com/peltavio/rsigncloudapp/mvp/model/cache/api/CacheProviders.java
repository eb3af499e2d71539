package com.peltavio.rsigncloudapp.mvp.model.cache.api;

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
import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.ModifyingLoginPasswordRequestInfo;
import com.peltavio.rsigncloudapp.Info.PasswordLockingInfo;
import com.peltavio.rsigncloudapp.Info.PasswordUnlockingInfo;
import com.peltavio.rsigncloudapp.Info.PkiInfo;
import com.peltavio.rsigncloudapp.Info.ProjectSealInfo;
import com.peltavio.rsigncloudapp.Info.RPH5BioOnlyInfo;
import com.peltavio.rsigncloudapp.Info.RecordInfo;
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
import io.rx_cache2.LifeCache;
import io.rx_cache2.b_2;
import io.rx_cache2.g;
import io.rx_cache2.m;

import java.util.concurrent.TimeUnit;

// RxCache 缓存提供者接口
public interface CacheProviders {

    /**
     * Each provider takes the Observable for one request plus two further arguments, and returns
     * its result wrapped in m<>. The type inside m<> always matches the input Observable's type,
     * so keep the two paired when adding a method.
     */
    Observable<m<RetrievePasswordInfo>> retrievePassword(Observable<RetrievePasswordInfo> user, b_2 key, g update);

    Observable<m<RecordInfo>> record(Observable<RecordInfo> repo, b_2 key, g update);

    Observable<m<ApplyInfo>> apply(Observable<ApplyInfo> repo, b_2 key, g update);

    Observable<m<ModificationAuthorizationInfo>> modificationAuthorization(Observable<ModificationAuthorizationInfo> repo, b_2 key, g update);

    Observable<m<ForgetThePasswordInfo>> forgetThePassword(Observable<ForgetThePasswordInfo> repo, b_2 key, g update);

    Observable<m<USSCodeInfo>> ussCode(Observable<USSCodeInfo> repo, b_2 key, g update);

    Observable<m<HistoryListInfo>> historyList(Observable<HistoryListInfo> repo, b_2 key, g update);

    Observable<m<KeySNInfo>> keySn(Observable<KeySNInfo> repo, b_2 key, g update);

    Observable<m<LockStateInfo>> lockState(Observable<LockStateInfo> repo, b_2 key, g update);

    Observable<m<ShortMessageInfo>> shortMessage(Observable<ShortMessageInfo> repo, b_2 key, g update);

    //招标文件
    Observable<m<BiddingDocumentsInfo>> biddingDocuments(Observable<BiddingDocumentsInfo> repo, b_2 key, g update);

    //项目列表
    Observable<m<ProjectSealInfo>> projectSeal(Observable<ProjectSealInfo> repo, b_2 key, g update);

    //授权激活
    Observable<m<AuthorizationActivationInfo>> authorizationActivation(Observable<AuthorizationActivationInfo> repo, b_2 key, g update);

    //当前招标文件详情
    Observable<m<DetailsListInfo>> detailsList(Observable<DetailsListInfo> repo, b_2 key, g update);

    //签署成功
    Observable<m<SealSuccessInfo>> sealSuccess(Observable<SealSuccessInfo> repo, b_2 key, g update);

    //删除
    Observable<m<DeleteInfo>> delete(Observable<DeleteInfo> repo, b_2 key, g update);

    //兑换套餐接口
    Observable<m<SetMealInfo>> setMeal(Observable<SetMealInfo> repo, b_2 key, g update);

    Observable<m<BusinessCardInfo>> businessCard(Observable<BusinessCardInfo> repo, b_2 key, g update);

    //上传人人证比对接口
    Observable<m<FaceUUidInfo>> faceUuid(Observable<FaceUUidInfo> repo, b_2 key, g update);

    //人脸验证
    Observable<m<RPH5BioOnlyInfo>> rph5BioOnly(Observable<RPH5BioOnlyInfo> repo, b_2 key, g update);

    Observable<m<AppSignatureListInfo>> appSignatureList(Observable<AppSignatureListInfo> repo, b_2 key, g update);

    //应用标识Token
    Observable<m<AppTokenInfo>> appToken(Observable<AppTokenInfo> repo, b_2 key, g update);

    //授权管理
    Observable<m<AuthorizedInfo>> authorized(Observable<AuthorizedInfo> repo, b_2 key, g update);

    //验证人脸业务口令
    Observable<m<FaceResultsInfo>> faceResults(Observable<FaceResultsInfo> repo, b_2 key, g update);

    //密码解锁
    Observable<m<PasswordUnlockingInfo>> passwordUnlocking(Observable<PasswordUnlockingInfo> repo, b_2 key, g update);

    //校验印章提取口令
    Observable<m<WithdrawalChapterInfo>> withdrawalChapter(Observable<WithdrawalChapterInfo> repo, b_2 key, g update);

    //实名认证请求
    Observable<m<AuthenticationRequestInfo>> authenticationRequest(Observable<AuthenticationRequestInfo> repo, b_2 key, g update);

    Observable<m<ExitInfo>> exit(Observable<ExitInfo> repo, b_2 key, g update);

    //新增授权
    Observable<m<AddAuthorizationInfo>> addAuthorization(Observable<AddAuthorizationInfo> repo, b_2 key, g update);

    //获取签名系统接口Token
    Observable<m<SigTokenInfo>> sigToken(Observable<SigTokenInfo> repo, b_2 key, g update);

    //删除授权
    Observable<m<DeleteAuthorizationInfo>> deleteAuthorization(Observable<DeleteAuthorizationInfo> repo, b_2 key, g update);

    //获取CA证书的相关信息
    Observable<m<PkiInfo>> pki(Observable<PkiInfo> repo, b_2 key, g update);

    Observable<m<UpdataInfo>> updata(Observable<UpdataInfo> repo, b_2 key, g update);

    Observable<m<BiddingFileEncryptionInfo>> biddingFileEncryption(Observable<BiddingFileEncryptionInfo> repo, b_2 key, g update);

    Observable<m<AteinnerTokenInfo>> ateinnerToken(Observable<AteinnerTokenInfo> repo, b_2 key, g update);

    /**
     * This uses the same payload type as sealSuccess but is a separate method. Its replies are
     * therefore cached apart from sealSuccess, and neither overwrites the other.
     */
    Observable<m<SealSuccessInfo>> sealSuccessCopy(Observable<SealSuccessInfo> repo, b_2 key, g update);

    Observable<m<SealListInfo>> sealList(Observable<SealListInfo> repo, b_2 key, g update);

    Observable<m<DeleteCertificateInfo>> deleteCertificate(Observable<DeleteCertificateInfo> repo, b_2 key, g update);

    /**
     * The payload is ModifyingLoginPasswordRequestInfo, not a response-named type. Callers must
     * pass an Observable of exactly that type.
     */
    Observable<m<ModifyingLoginPasswordRequestInfo>> modifyingLoginPassword(Observable<ModifyingLoginPasswordRequestInfo> repo, b_2 key, g update);

    //登录信息缓存 2 分钟
    @LifeCache(duration = 2L, timeUnit = TimeUnit.MINUTES)
    Observable<m<LoginInfo>> login(Observable<LoginInfo> repo, b_2 key, g update);

    /**
     * Unlike login just above it, effectiveTime has no LifeCache annotation, so the two-minute
     * lifetime does not apply here.
     */
    Observable<m<EffectiveTimeInfo>> effectiveTime(Observable<EffectiveTimeInfo> repo, b_2 key, g update);

    //密码锁定
    Observable<m<PasswordLockingInfo>> passwordLocking(Observable<PasswordLockingInfo> repo, b_2 key, g update);
}
