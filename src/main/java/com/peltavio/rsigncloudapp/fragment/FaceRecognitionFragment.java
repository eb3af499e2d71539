/*
 * Runs a face verification screen that is gated on the camera permission. A button click checks
 * the permission, then asks the presenter for a verification token: flow types "0" and "5" use the
 * generic request, and every other flow sends the stored id card and user name. The presenter
 * answers through the FaceAuthView callbacks. Those callbacks parse the JSON DATA into a token and
 * uuid and start the RPSDK flow. On a pass, sourceType and flowType choose the next step: posting
 * a ForgetThePasswordFragment on the EventBus, making another presenter call, or opening
 * certificate application.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.security.rp.RPSDK;
import com.peltavio.rsigncloudapp.Info.AuthenticationDataInfo;
import com.peltavio.rsigncloudapp.Info.AuthenticationRequestInfo;
import com.peltavio.rsigncloudapp.Info.FaceResultsDataInfo;
import com.peltavio.rsigncloudapp.Info.FaceResultsInfo;
import com.peltavio.rsigncloudapp.Info.FaceUUidInfo;
import com.peltavio.rsigncloudapp.Info.PasswordUnlockingInfo;
import com.peltavio.rsigncloudapp.Info.RPH5BioOnlyInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.BaseFragment;
import com.peltavio.rsigncloudapp.contract.FaceAuthView;
import com.peltavio.rsigncloudapp.di.component.DaggerFaceRecognitionComponent;
import com.peltavio.rsigncloudapp.component.FaceRecognitionComponent;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.mvp.presenter.AuthenticationPresenter;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.simple.eventbus.EventBus;

/**
 * Suppresses the lint check against the two-argument constructor. Its values are also written into
 * the arguments Bundle, which onCreate reads back, so an instance rebuilt through the empty
 * constructor gets the same values.
 */
@SuppressLint("ValidFragment")
public class FaceRecognitionFragment extends BaseFragment<AuthenticationPresenter> implements View.OnClickListener, FaceAuthView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.bt_faceRecognition)
    Button btFaceRecognition;

    /**
     * Compared with equals in the audit listeners ("0" and "1"), so it must be non-null once
     * onCreate has run.
     */
    private  String sourceType;//来源
    /**
     * Compared with equals in startFaceRecognition and showRph5BioOnly, so it has the same
     * non-null precondition.
     */
    private String flowType; //流程

    /**
     * Used when the framework recreates the fragment; the fields are then filled only from the
     * restored arguments in onCreate.
     */
    public FaceRecognitionFragment() {
    }

    /**
     * Sets the fields and mirrors them into the arguments, so they are still there after the
     * fragment is recreated.
     */
    public FaceRecognitionFragment(String flowType ,String sourceType){
        this.flowType = flowType;
        this.sourceType = sourceType;
        Bundle args = new Bundle();
        args.putString("flowType", flowType);
        args.putString("sourceType", sourceType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads both values back from the arguments, overwriting the fields; the fragment must
        // therefore have been given arguments.
        flowType = getArguments().getString("flowType");
        sourceType = getArguments().getString("sourceType");
    }

    public static FaceRecognitionFragment newInstance(String flowType ,String sourceType) {
        return new FaceRecognitionFragment(flowType,sourceType);
    }


    /**
     * 请求拍照权限
     */
    private void requestCameraPermission() {
        // requestEach emits one Permission per requested name; only CAMERA is requested, so accept
        // runs once per request.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 权限已经申请同意
                            String info = permission.name + " is granted.";
                            // Starts recognition only for the camera grant, which is the single
                            // permission asked for here.
                            if (permission.name.equals(Manifest.permission.CAMERA)) {
                                // 开始人脸识别
                                startFaceRecognition();
                            }
                        } else {
                            // Both denial branches, with or without "don't ask again", end in the
                            // same toast.
                            if (permission.shouldShowRequestPermissionRationale) {  // 拒绝了权限申请(没有选择不再询问)
                                String info = permission.name + " is denied. More info should be provided.";
                            } else {  // 用户拒绝了该权限，而且选中『不再询问』
                                String info = permission.name + " is denied.";
                            }
                            ToastUtils.show(getContext(), "请开启相机权限，不然无法进行身份识别");
                        }
                    }
                });
    }


    /**
     * 开始人脸识别
     */
    private void startFaceRecognition() {
        // Flow types "0" and "5" fetch a plain authentication request. The others send the id card
        // and user name from preferences, which default to empty strings when unset.
        if (flowType.equals("0")|| flowType.equals("5")){
            mPresenter.fetchAuthenticationRequest();
        }else {
            //实名信息
            mPresenter.loadBioOnlyInfo(PrefsHelper.readPref(getContext(),"idcard","").toString(),PrefsHelper.readPref(getContext(),"UserName","").toString());
        }
        // The loading indicator is shown after the request is dispatched; the callbacks dismiss it
        // on both success and error codes.
        showLoading();
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_face_recognition, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both views route to onClick, which switches on the view id.
        btFaceRecognition.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }

    //回调 阿里云返回token
    @Override
    public void showAuthenticationRequest(final AuthenticationRequestInfo info) {
        // "0000" is the success code; any other code shows RESULTMSG and hides the loading
        // indicator.
        if (info.getRESULTCODE().equals("0000")){
            dismissLoading();
            //回调 阿里云返回token 用于人脸识别
            Gson gson = new Gson();
            // DATA is a JSON string whose parsed form supplies the RPSDK token and the uuid passed
            // on after a pass.
            final AuthenticationDataInfo authData = gson.fromJson(info.getDATA(), AuthenticationDataInfo.class);


            //开始认证
            RPSDK.start(authData.getToken(), getContext(), new RPSDK.RPCompletedListener() {
                @Override
                public void onAuditResult(RPSDK.AUDIT audit, String s) {

                    if (audit == RPSDK.AUDIT.AUDIT_PASS) { //认证通过

                        showLoading();
                        // sourceType "0" goes to password retrieval: a ForgetThePasswordFragment
                        // built with "2" and posted under the "Retrieve" tag. Other sources verify
                        // the face with the stored userId, the uuid from the token response and
                        // type "1".
                        if (sourceType.equals("0")){
                            //弹出设置密码框
                            EventBus.getDefault().post(new DataWrapperA(ForgetThePasswordFragment.newInstance("2")), "Retrieve");
                        }else {
                            mPresenter.verifyFace(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString(), authData.getUuid(), "1", null, null);
                        }
                    } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                        // Failure and cancellation each toast a message; any other AUDIT value
                        // does nothing.
                        ToastUtils.show(getContext(), "认证不通过");
                    } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                        ToastUtils.show(getContext(), "未认证,您取消了认证");
                    }

                }
            });




        }else {
            ToastUtils.show(getContext(),info.getRESULTMSG());
            dismissLoading();
        }

    }




    //人脸识别结果 回调
    @Override
    public void showFaceResults(FaceResultsInfo info) {
        // Head code "0000" means success, and the body is then a JSON string of user details.
        if (info.getHead().getCode().equals("0000")){
            dismissLoading();
            Gson gson= new Gson();
            FaceResultsDataInfo dataInfo = gson.fromJson(info.getBody(), FaceResultsDataInfo.class);
            //认证回调结果
            if (dataInfo.getStatus().equals("1")){
                // authStatus is written only when status is "1"; otherwise the stored value is
                // left unchanged.
                PrefsHelper.writePref(getContext(),"authStatus","1");
            }
            // Name, phone and id card are stored whatever the status, replacing the values that
            // startFaceRecognition reads.
            PrefsHelper.writePref(getContext(),"UserName",dataInfo.getName());
            PrefsHelper.writePref(getContext(),"mobilePhone",dataInfo.getMobilePhone() );
            PrefsHelper.writePref(getContext(),"idcard",dataInfo.getIdCard());
            Navigator.openCertificateApplication(getContext());
        }else {
            // Code "0302" logs the user out and closes the host activity; any other code only
            // toasts the head message.
            boolean code  = info.getHead().getCode().equals("0302");
            dismissLoading();
            if (code){
                //重新登录
                Navigator.logout(getContext());
                mActivity.finish();
            }else {
                ToastUtils.show(getContext(),info.getHead().getMessage());
            }
        }
    }


    /**
     * Left empty, so nothing on this screen reacts to a face uuid reply.
     */
    @Override
    public void showFaceUuid(FaceUUidInfo info) {
    }


    @Override
    public void showPasswordUnlocking(PasswordUnlockingInfo info) {

        // On success, the fragment posts a ForgetThePasswordFragment built with "1" under the
        // "Apply" tag.
        if (info.getHead().getCode().equals("0000")) {
            dismissLoading();
            ToastUtils.show(getContext(), info.getHead().getMessage(), true);
            //设置证书密码成功回调
            EventBus.getDefault().post(new DataWrapperA(ForgetThePasswordFragment.newInstance("1")),
                    "Apply");
        } else {
            // Mirrors showFaceResults: "0302" forces logout and finishes the activity, and other
            // codes toast the message as a failure.
            boolean code = info.getHead().getCode().equals("0302");
            if (code) {
                dismissLoading();
                ToastUtils.show(getContext(), info.getHead().getMessage());
                //重新登录
                Navigator.logout(getContext());
                mActivity.finish();
            } else {
                ToastUtils.show(getContext(), info.getHead().getMessage(), false);
                dismissLoading();
            }
        }



    }






    //消息回调 阿里云返回token
    @Override
    public void showRph5BioOnly(RPH5BioOnlyInfo info) {
        // Same success test and DATA parsing as showAuthenticationRequest; this path serves the
        // flow types other than "0" and "5".
        if (info.getRESULTCODE().equals("0000")){
            dismissLoading();
            //回调 阿里云返回token 用于人脸识别
            Gson gson = new Gson();
            final AuthenticationDataInfo authData = gson.fromJson(info.getDATA(), AuthenticationDataInfo.class);
            //开始认证
            RPSDK.start(authData.getToken(), getContext(), new RPSDK.RPCompletedListener() {
                @Override
                public void onAuditResult(RPSDK.AUDIT audit, String s) {
                    if (audit == RPSDK.AUDIT.AUDIT_PASS) { //认证通过
                        //人脸识别结果 回调
                        mPresenter.fetchFaceUuid(authData.getUuid(),"2",PrefsHelper.readPref(getContext(),"idcard","").toString(),PrefsHelper.readPref(getContext(),"UserName","").toString());



                        // For sourceType "1", flowType chooses the step: "1" unlocks with
                        // password, "2" posts "Apply" with "1", "3" posts "Apply" with "0", and
                        // "4" opens certificate application. Any other flowType does nothing.
                        // Every other sourceType posts "Retrieve" with "2".
                        if (sourceType.equals("1")){
                            if (flowType.equals("1")){
                                mPresenter.unlockWithPassword(getContext(), PrefsHelper.readPref(getContext(), "userId", "").toString());
                            }else if (flowType.equals("2")){
                                EventBus.getDefault().post(new DataWrapperA(ForgetThePasswordFragment.newInstance("1")), "Apply");
                            }else if (flowType.equals("3")){
                                EventBus.getDefault().post(new DataWrapperA(ForgetThePasswordFragment.newInstance("0")), "Apply");
                            }else if (flowType.equals("4")){
                                Navigator.openCertificateApplication(getContext());
                            }

                        }else {
                            EventBus.getDefault().post(new DataWrapperA(ForgetThePasswordFragment.newInstance("2")), "Retrieve");
                        }

                    } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                        ToastUtils.show(getContext(), "认证不通过");
                    } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                        ToastUtils.show(getContext(), "未认证,您取消了认证");
                    }
                }
            });


        }else {
            ToastUtils.show(getContext(),info.getRESULTMSG());
            dismissLoading();
        }

    }



    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the Dagger component, passing this fragment as the module's view. inject fills
        // mPresenter, which every click path relies on.
        FaceRecognitionComponent.Builder builder = DaggerFaceRecognitionComponent.builder();
        builder.setAppComponent(appComponent);
        builder.setModule(this);
        builder.build().inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mActivity.onBackPressed();
                break;
            case R.id.bt_faceRecognition: 
                // On API 21 and above, a missing camera permission is requested first, and
                // recognition then starts from the grant callback. Below 21, recognition starts
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        requestCameraPermission();
                        return;
                    }else {
                        startFaceRecognition();
                        return;
                    }
                }
                startFaceRecognition();
                break;
            default:
                break;
        }
    }



}
