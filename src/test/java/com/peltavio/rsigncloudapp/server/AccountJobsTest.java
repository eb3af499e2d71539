package com.peltavio.rsigncloudapp.server;

import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_MOBILE;
import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_PASSWORD;
import static com.peltavio.rsigncloudapp.server.BackendRule.COMPANY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.peltavio.rsigncloudapp.Info.ApplyInfo;
import com.peltavio.rsigncloudapp.Info.AuthenticationDataInfo;
import com.peltavio.rsigncloudapp.Info.ExitInfo;
import com.peltavio.rsigncloudapp.Info.LockStateInfo;
import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.LoginTokenInfo;
import com.peltavio.rsigncloudapp.Info.ModifyingLoginPasswordRequestInfo;
import com.peltavio.rsigncloudapp.Info.PasswordLockingInfo;
import com.peltavio.rsigncloudapp.Info.RPH5BioOnlyInfo;
import com.peltavio.rsigncloudapp.Info.RetrievePassWordDataInfo;
import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.peltavio.rsigncloudapp.Info.ShortMessageInfo;
import com.peltavio.rsigncloudapp.Info.UpdataInfo;
import com.peltavio.rsigncloudapp.contract.ApplyExitView;
import com.peltavio.rsigncloudapp.contract.CertificateManageView;
import com.peltavio.rsigncloudapp.contract.FaceAuthView;
import com.peltavio.rsigncloudapp.contract.LockStateView;
import com.peltavio.rsigncloudapp.contract.LoginView;
import com.peltavio.rsigncloudapp.contract.PasswordView;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordView;
import com.peltavio.rsigncloudapp.mvp.model.AuthenticationModel;
import com.peltavio.rsigncloudapp.mvp.model.ChoiceModel;
import com.peltavio.rsigncloudapp.mvp.model.LoginModel;
import com.peltavio.rsigncloudapp.mvp.model.ModifyingCertificatePasswordModel;
import com.peltavio.rsigncloudapp.mvp.model.MyModel;
import com.peltavio.rsigncloudapp.mvp.model.RetrievePasswordModel;
import com.peltavio.rsigncloudapp.mvp.model.SecurityConfigurationModel;
import com.peltavio.rsigncloudapp.mvp.presenter.AuthenticationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.AuthenticationPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ChoicePresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.ChoicePresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.LoginPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.LoginPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ModifyingCertificatePasswordPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.ModifyingCertificatePasswordPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.MyPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.MyPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.RetrievePasswordPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.RetrievePasswordPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.SecurityConfigurationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.SecurityConfigurationPresenterFactory;
import com.peltavio.rsigncloudapp.util.DeviceUtils;
import com.peltavio.rsigncloudapp.util.RequestUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account jobs (issue 17) through the app's presenters and models, as the screens call them,
 * against the stand-in backend: log in, log out, change the login password (and the lock after
 * wrong old passwords), retrieve a forgotten password up to the face step, the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public final BackendRule app = new BackendRule();

    @Test
    public void logsInAndAWrongPasswordIsRefusedWithTheServersMessage() {
        LoginView view = app.view(LoginView.class);
        LoginPresenter presenter = app.presenter(LoginPresenterFactory.class, new LoginModel(app.repository()), view);

        presenter.login(COMPANY, ADMIN_MOBILE, RequestUtils.encryptPassword("wrong"), DeviceUtils.getDeviceId(app.context()), true);
        LoginInfo refused = app.await("showLoginResult");
        assertEquals("账号或密码错误", refused.getHead().getMessage());
        assertFalse(app.backend().loggedIn("1001"));

        presenter.login(COMPANY, ADMIN_MOBILE, RequestUtils.encryptPassword(ADMIN_PASSWORD), DeviceUtils.getDeviceId(app.context()), true);
        LoginInfo reply = app.await("showLoginResult");
        assertEquals("0000", reply.getHead().getCode());
        LoginTokenInfo user = new Gson().fromJson(reply.getBody(), LoginTokenInfo.class);
        assertEquals("1001", user.getUserId());
        assertEquals("1", user.getType());
        assertEquals("0", user.getIsAct());
        assertEquals("0", user.getCertAllStauts());
        assertTrue(app.backend().loggedIn("1001"));
    }

    @Test
    public void logsOutAndTheSessionIsGone() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        ApplyExitView view = app.view(ApplyExitView.class);
        MyPresenter presenter = app.presenter(MyPresenterFactory.class, new MyModel(app.repository()), view);

        presenter.logout(app.context(), "1001", "3");
        assertEquals("0000", app.<ExitInfo>await("showExit").getHead().getCode());
        assertFalse(app.backend().loggedIn("1001"));

        presenter.queryMyApplies(app.context(), "1001");
        assertEquals("0302", app.<ApplyInfo>await("showApply").getHead().getCode());
    }

    @Test
    public void changesTheLoginPasswordWithTheSmsCode() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        PasswordView view = app.view(PasswordView.class);
        ModifyingCertificatePasswordPresenter presenter = app.presenter(ModifyingCertificatePasswordPresenterFactory.class,
                new ModifyingCertificatePasswordModel(app.repository()), view);

        presenter.sendCode(app.context());
        assertEquals("0000", app.<ShortMessageInfo>await("showShortMessage").getHead().getCode());
        String code = app.backend().smsCode("1001");

        presenter.modifyPassword(app.context(), "1001", RequestUtils.encryptPassword("Admin124"),
                RequestUtils.encryptPassword("NewPass1"), code);
        assertEquals("0103", app.<ModifyingLoginPasswordRequestInfo>await("showModifyingLoginPassword").getHead().getCode());

        presenter.modifyPassword(app.context(), "1001", RequestUtils.encryptPassword(ADMIN_PASSWORD),
                RequestUtils.encryptPassword("NewPass1"), code);
        assertEquals("0000", app.<ModifyingLoginPasswordRequestInfo>await("showModifyingLoginPassword").getHead().getCode());

        assertEquals("1001", app.signIn(ADMIN_MOBILE, "NewPass1").getUserId());
    }

    /** The screen locks the password after the third wrong old password; the lock shows and refuses login. */
    @Test
    public void aLockedPasswordShowsAsLockedAndRefusesLogin() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        ModifyingCertificatePasswordPresenter passwords = app.presenter(ModifyingCertificatePasswordPresenterFactory.class,
                new ModifyingCertificatePasswordModel(app.repository()), app.view(PasswordView.class));
        SecurityConfigurationPresenter security = app.presenter(SecurityConfigurationPresenterFactory.class,
                new SecurityConfigurationModel(app.repository()), app.view(LockStateView.class));

        security.fetchLockState(app.context(), "1001");
        assertEquals("0", app.<LockStateInfo>await("showLockState").getBody());
        passwords.lockPassword(app.context(), "1001");
        assertEquals("0000", app.<PasswordLockingInfo>await("showPasswordLocking").getHead().getCode());
        security.fetchLockState(app.context(), "1001");
        assertEquals("1", app.<LockStateInfo>await("showLockState").getBody());

        LoginPresenter login = app.presenter(LoginPresenterFactory.class, new LoginModel(app.repository()), app.view(LoginView.class));
        login.login(COMPANY, ADMIN_MOBILE, RequestUtils.encryptPassword(ADMIN_PASSWORD), DeviceUtils.getDeviceId(app.context()), true);
        assertEquals("0101", app.<LoginInfo>await("showLoginResult").getHead().getCode());
    }

    @Test
    public void retrievesAForgottenPasswordUpToTheFaceStep() {
        RetrievePasswordPresenter retrieve = app.presenter(RetrievePasswordPresenterFactory.class,
                new RetrievePasswordModel(app.repository()), app.view(RetrievePasswordView.class));
        retrieve.retrievePassword(COMPANY, ADMIN_MOBILE);
        RetrievePasswordInfo reply = app.await("showRetrievePassword");
        RetrievePassWordDataInfo user = new Gson().fromJson(reply.getBody(), RetrievePassWordDataInfo.class);
        assertEquals("1001", user.getAid());
        assertEquals("1", user.getAuthstatus());

        AuthenticationPresenter face = app.presenter(AuthenticationPresenterFactory.class,
                new AuthenticationModel(app.repository()), app.view(FaceAuthView.class));
        face.loadBioOnlyInfo(user.getIdcard(), user.getName());
        RPH5BioOnlyInfo token = app.await("showRph5BioOnly");
        assertEquals("0000", token.getRESULTCODE());
        assertNotNull(new Gson().fromJson(token.getDATA(), AuthenticationDataInfo.class).getToken());
    }

    /** The main screen sends the device id as its version: no newer version is offered (0118, shown to no one). */
    @Test
    public void updateCheckOfTheMainScreen() {
        ChoicePresenter presenter = app.presenter(ChoicePresenterFactory.class, new ChoiceModel(app.repository()),
                app.view(CertificateManageView.class));
        presenter.updateApp(app.context(), DeviceUtils.getDeviceId(app.context()));
        assertEquals("0118", app.<UpdataInfo>await("showUpdata").getHead().getCode());
    }
}
