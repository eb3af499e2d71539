/*
 * Declares RxCache providers that sit in front of request Observables: each method takes the
 * Observable that performs a call, a DynamicKey that separates entries within that provider, and
 * an EvictProvider that can force the stored value to be dropped and reloaded, and returns the
 * result wrapped in Reply. RxCache builds the implementation from these signatures at runtime and
 * stores each method's data under its method name plus the DynamicKey value. Only login declares a
 * lifetime; the other methods carry no @LifeCache, so their entries have no expiry of their own.
 * The source Observable runs only when no usable entry exists or eviction is requested.
 */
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

import java.util.concurrent.TimeUnit;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.Reply;

// RxCache 缓存提供者接口
public interface CacheProviders {

    /**
     * Each provider takes the Observable for one request plus two further arguments, and returns
     * its result wrapped in Reply<>. The type inside Reply<> always matches the input Observable's type,
     * so keep the two paired when adding a method.
     */
    Observable<Reply<RetrievePasswordInfo>> retrievePassword(Observable<RetrievePasswordInfo> user, DynamicKey key, EvictProvider update);

    /**
     * Entries are stored per DynamicKey value, so key 1 and key 2 hold two independent RecordInfo
     * results that never overwrite each other.
     */
    Observable<Reply<RecordInfo>> record(Observable<RecordInfo> repo, DynamicKey key, EvictProvider update);

    Observable<Reply<ApplyInfo>> apply(Observable<ApplyInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * Reply.getSource() tells whether this ModificationAuthorizationInfo came from memory, disk or
     * the live Observable, letting callers treat cached data differently.
     */
    Observable<Reply<ModificationAuthorizationInfo>> modificationAuthorization(Observable<ModificationAuthorizationInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * Passing EvictProvider(false) lets a stored ForgetThePasswordInfo be reused, so a second
     * request with the same key may never reach the server.
     */
    Observable<Reply<ForgetThePasswordInfo>> forgetThePassword(Observable<ForgetThePasswordInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * The supplied USSCodeInfo Observable is subscribed only when the cache has no entry for this
     * key or eviction was requested.
     */
    Observable<Reply<USSCodeInfo>> ussCode(Observable<USSCodeInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * If a caller reuses one key for different pages, the second page returns the first page's
     * cached HistoryListInfo unless eviction is requested.
     */
    Observable<Reply<HistoryListInfo>> historyList(Observable<HistoryListInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * KeySNInfo entries are filed under this method's name, so renaming the method leaves
     * previously stored entries unreachable.
     */
    Observable<Reply<KeySNInfo>> keySn(Observable<KeySNInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * A cached lock state can be stale; pass an evicting EvictProvider whenever the current server
     * value is needed.
     */
    Observable<Reply<LockStateInfo>> lockState(Observable<LockStateInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * Cached with no lifetime, so a repeat call with the same key and no eviction returns the
     * earlier ShortMessageInfo instead of issuing the request again.
     */
    Observable<Reply<ShortMessageInfo>> shortMessage(Observable<ShortMessageInfo> repo, DynamicKey key, EvictProvider update);

    //招标文件
    Observable<Reply<BiddingDocumentsInfo>> biddingDocuments(Observable<BiddingDocumentsInfo> repo, DynamicKey key, EvictProvider update);

    //项目列表
    Observable<Reply<ProjectSealInfo>> projectSeal(Observable<ProjectSealInfo> repo, DynamicKey key, EvictProvider update);

    //授权激活
    Observable<Reply<AuthorizationActivationInfo>> authorizationActivation(Observable<AuthorizationActivationInfo> repo, DynamicKey key, EvictProvider update);

    //当前招标文件详情
    Observable<Reply<DetailsListInfo>> detailsList(Observable<DetailsListInfo> repo, DynamicKey key, EvictProvider update);

    //签署成功
    Observable<Reply<SealSuccessInfo>> sealSuccess(Observable<SealSuccessInfo> repo, DynamicKey key, EvictProvider update);

    //删除
    Observable<Reply<DeleteInfo>> delete(Observable<DeleteInfo> repo, DynamicKey key, EvictProvider update);

    //兑换套餐接口
    Observable<Reply<SetMealInfo>> setMeal(Observable<SetMealInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * Wraps BusinessCardInfo the same way; the DynamicKey value decides which stored entry is read
     * or replaced.
     */
    Observable<Reply<BusinessCardInfo>> businessCard(Observable<BusinessCardInfo> repo, DynamicKey key, EvictProvider update);

    //上传人人证比对接口
    Observable<Reply<FaceUUidInfo>> faceUuid(Observable<FaceUUidInfo> repo, DynamicKey key, EvictProvider update);

    //人脸验证
    Observable<Reply<RPH5BioOnlyInfo>> rph5BioOnly(Observable<RPH5BioOnlyInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * The AppSignatureListInfo arrives inside Reply, and callers unwrap it with getData().
     */
    Observable<Reply<AppSignatureListInfo>> appSignatureList(Observable<AppSignatureListInfo> repo, DynamicKey key, EvictProvider update);

    //应用标识Token
    Observable<Reply<AppTokenInfo>> appToken(Observable<AppTokenInfo> repo, DynamicKey key, EvictProvider update);

    //授权管理
    Observable<Reply<AuthorizedInfo>> authorized(Observable<AuthorizedInfo> repo, DynamicKey key, EvictProvider update);

    //验证人脸业务口令
    Observable<Reply<FaceResultsInfo>> faceResults(Observable<FaceResultsInfo> repo, DynamicKey key, EvictProvider update);

    //密码解锁
    Observable<Reply<PasswordUnlockingInfo>> passwordUnlocking(Observable<PasswordUnlockingInfo> repo, DynamicKey key, EvictProvider update);

    //校验印章提取口令
    Observable<Reply<WithdrawalChapterInfo>> withdrawalChapter(Observable<WithdrawalChapterInfo> repo, DynamicKey key, EvictProvider update);

    //实名认证请求
    Observable<Reply<AuthenticationRequestInfo>> authenticationRequest(Observable<AuthenticationRequestInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * An ExitInfo cached under a key is reused for that key until an eviction is requested.
     */
    Observable<Reply<ExitInfo>> exit(Observable<ExitInfo> repo, DynamicKey key, EvictProvider update);

    //新增授权
    Observable<Reply<AddAuthorizationInfo>> addAuthorization(Observable<AddAuthorizationInfo> repo, DynamicKey key, EvictProvider update);

    //获取签名系统接口Token
    Observable<Reply<SigTokenInfo>> sigToken(Observable<SigTokenInfo> repo, DynamicKey key, EvictProvider update);

    //删除授权
    Observable<Reply<DeleteAuthorizationInfo>> deleteAuthorization(Observable<DeleteAuthorizationInfo> repo, DynamicKey key, EvictProvider update);

    //获取CA证书的相关信息
    Observable<Reply<PkiInfo>> pki(Observable<PkiInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * UpdataInfo is cached under this method's own name, apart from every other provider.
     */
    Observable<Reply<UpdataInfo>> updata(Observable<UpdataInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * Kept apart from biddingDocuments: each method name forms its own cache space even when the
     * DynamicKey values coincide.
     */
    Observable<Reply<BiddingFileEncryptionInfo>> biddingFileEncryption(Observable<BiddingFileEncryptionInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * The AteinnerTokenInfo stored here has no declared expiry, so refreshing it depends entirely
     * on the caller's EvictProvider.
     */
    Observable<Reply<AteinnerTokenInfo>> ateinnerToken(Observable<AteinnerTokenInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * Shares the SealSuccessInfo type with sealSuccess, but its entries live under a different
     * method name, so evicting one does not clear the other.
     */
    Observable<Reply<SealSuccessInfo>> sealSuccessCopy(Observable<SealSuccessInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * Pass a distinct DynamicKey for each distinct query, or one query reads the SealListInfo
     * stored for another.
     */
    Observable<Reply<SealListInfo>> sealList(Observable<SealListInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * The DeleteCertificateInfo result is stored like any other, so the same key without eviction
     * hands back the earlier reply rather than running the request.
     */
    Observable<Reply<DeleteCertificateInfo>> deleteCertificate(Observable<DeleteCertificateInfo> repo, DynamicKey key, EvictProvider update);

    /**
     * Stored under the method name modifyingLoginPassword, not under the
     * ModifyingLoginPasswordRequestInfo type it carries.
     */
    Observable<Reply<ModifyingLoginPasswordRequestInfo>> modifyingLoginPassword(Observable<ModifyingLoginPasswordRequestInfo> repo, DynamicKey key, EvictProvider update);

    //登录信息缓存 2 分钟
    @LifeCache(duration = 2L, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<LoginInfo>> login(Observable<LoginInfo> repo, DynamicKey key, EvictProvider update);

    Observable<Reply<EffectiveTimeInfo>> effectiveTime(Observable<EffectiveTimeInfo> repo, DynamicKey key, EvictProvider update);

    //密码锁定
    Observable<Reply<PasswordLockingInfo>> passwordLocking(Observable<PasswordLockingInfo> repo, DynamicKey key, EvictProvider update);
}
