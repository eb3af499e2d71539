package com.peltavio.rsigncloudapp.server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.LoginTokenInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.activity.App;
import com.peltavio.rsigncloudapp.activity.ChoiceActivity;
import com.peltavio.rsigncloudapp.contract.LoginView;
import com.peltavio.rsigncloudapp.mvp.model.LoginModel;
import com.peltavio.rsigncloudapp.mvp.presenter.LoginPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.LoginPresenterFactory;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.peltavio.rsigncloudapp.util.DeviceUtils;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.rsigncloudapp.webSocket.JWebSocketClientService;
import com.peltavio.server.Backend;
import com.peltavio.server.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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
    private final List<ActivityController<?>> opened = new CopyOnWriteArrayList<>();
    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start().useForApp();
    }

    @Override
    protected void after() {
        for (ActivityController<?> activity : opened) {
            close(activity.get());
        }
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
        Object[] found = new Object[1];
        waitFor(viewMethod, () -> {
            for (Map.Entry<String, Object> call : calls) {
                if (call.getKey().equals(viewMethod)) {
                    calls.remove(call);
                    found[0] = call.getValue();
                    return true;
                }
            }
            return false;
        });
        return (T) found[0];
    }

    /** Runs the main looper (where replies reach the screens) until the condition holds, 10 s at most. */
    public void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("no " + what + " within 10 s; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Starts an activity as Android would, with one string extra (or none). */
    public <A extends Activity> A open(Class<A> activity, String extra, String value) {
        Intent intent = new Intent(context(), activity);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        return open(activity, intent);
    }

    public <A extends Activity> A open(Class<A> activity, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(activity, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Turns the device: Android destroys the screen and builds it anew from its saved state. */
    @SuppressWarnings("unchecked")
    public <A extends Activity> A recreate(A activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.recreate();
                shadowOf(Looper.getMainLooper()).idle();
                return (A) controller.get();
            }
        }
        throw new IllegalArgumentException("not opened here: " + activity);
    }

    /** Closes a screen (it leaves the event bus, as when Android destroys it). */
    public void close(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                opened.remove(controller);
                controller.pause().stop().destroy();
            }
        }
    }

    /** Types into a text field of the screen. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen of that class the activity shows (at any depth), or null. */
    public static <F extends Fragment> F shown(FragmentActivity activity, Class<F> screen) {
        return find(activity.getSupportFragmentManager(), screen);
    }

    private static <F extends Fragment> F find(FragmentManager fragments, Class<F> screen) {
        for (Fragment f : fragments.getFragments()) {
            if (screen.isInstance(f) && f.isAdded()) {
                return screen.cast(f);
            }
            F child = find(f.getChildFragmentManager(), screen);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Opens the main screen as the launcher does, on its My tab. Its push-socket service is bound
     * as Android binds it (Robolectric hands a bound service only when told which).
     */
    public ChoiceActivity openMain() {
        bindPushService();
        ChoiceActivity main = open(ChoiceActivity.class, null, null);
        click(main, R.id.rl_me);
        return main;
    }

    /** Robolectric creates no service on bindService: the push-socket service's binder, as Android hands it. */
    public void bindPushService() {
        JWebSocketClientService service = Robolectric.buildService(JWebSocketClientService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), JWebSocketClientService.class), service.onBind(new Intent()));
    }

    /** The texts a view shows, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The list row (a RecyclerView's child) that shows the text, or null. */
    public static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /**
     * Logs in through the login presenter with the login screen's arguments and keeps what the
     * login screen keeps of it.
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
        PrefsHelper.writePref(context(), "mobilePhone", user.getMobilePhone());
        PrefsHelper.writePref(context(), "oldpassword", RequestUtils.encryptPassword(password));
        PrefsHelper.writePref(context(), "login", true);
        return user;
    }
}
