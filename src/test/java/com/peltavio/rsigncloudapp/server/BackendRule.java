package com.peltavio.rsigncloudapp.server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.LoginTokenInfo;
import com.peltavio.rsigncloudapp.activity.App;
import com.peltavio.rsigncloudapp.contract.LoginView;
import com.peltavio.rsigncloudapp.mvp.model.LoginModel;
import com.peltavio.rsigncloudapp.mvp.presenter.LoginPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.LoginPresenterFactory;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.util.DeviceUtils;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.server.Backend;
import com.peltavio.server.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import dagger.internal.InstanceFactory;

/**
 * The stand-in backend for one test, the app's own AppComponent (the App's, as the screens'
 * components take it) to build presenters from, and views that record what the presenters hand
 * them.
 */
public class BackendRule extends ExternalResource {
    public static final String COMPANY = "913301000000000001";
    public static final String ADMIN_MOBILE = "13800000001";
    public static final String ADMIN_PASSWORD = "Admin123";

    private final List<Map.Entry<String, Object>> calls = new CopyOnWriteArrayList<>();
    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start().useForApp();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public Backend backend() {
        return server.backend();
    }

    public Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public IRepositoryManager repository() {
        return appComponent().repositoryManager();
    }

    private AppComponent appComponent() {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** A view whose every call is recorded, for {@link #await}. */
    @SuppressWarnings("unchecked")
    public <V> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            calls.add(Map.entry(method.getName(), args == null ? "" : args[0]));
            return null;
        });
    }

    /**
     * A presenter as its screen's component builds it (XPresenterFactory.create with the model,
     * the view and the app component's error handler, app manager and application).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <P> P presenter(Class<?> factory, Object model, Object view) {
        try {
            for (Method create : factory.getMethods()) {
                if (create.getName().equals("create") && create.getParameterCount() == 6) {
                    AppComponent app = appComponent();
                    Object made = create.invoke(null, InstanceFactory.create(model), InstanceFactory.create(view),
                            (javax.inject.Provider) app::rxErrorHandler, (javax.inject.Provider) app::appManager,
                            (javax.inject.Provider) app::application, EmptyListProvider.getInstance());
                    return (P) ((javax.inject.Provider) made).get();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no create(6 providers) in " + factory);
    }

    /** Runs the main looper until a view got the call (the reply is delivered there); its argument. */
    @SuppressWarnings("unchecked")
    public <T> T await(String viewMethod) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map.Entry<String, Object> call : calls) {
                if (call.getKey().equals(viewMethod)) {
                    calls.remove(call);
                    return (T) call.getValue();
                }
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("no " + viewMethod + " within 10 s; calls: " + calls);
        return null;
    }

    /**
     * Logs in through the login presenter with the login screen's arguments and keeps what the
     * login screen keeps of the reply (token, user id, type, name).
     */
    public LoginTokenInfo signIn(String mobile, String password) {
        LoginView view = view(LoginView.class);
        LoginPresenter presenter = presenter(LoginPresenterFactory.class, new LoginModel(repository()), view);
        presenter.login(COMPANY, mobile, RequestUtils.encryptPassword(password), DeviceUtils.getDeviceId(context()), true);
        LoginInfo reply = await("showLoginResult");
        LoginTokenInfo user = new Gson().fromJson(reply.getBody(), LoginTokenInfo.class);
        PrefsHelper.writePref(context(), "unToken", user.getToken());
        PrefsHelper.writePref(context(), "userId", user.getUserId());
        PrefsHelper.writePref(context(), "type", user.getType());
        PrefsHelper.writePref(context(), "UserName", user.getName());
        return user;
    }
}
