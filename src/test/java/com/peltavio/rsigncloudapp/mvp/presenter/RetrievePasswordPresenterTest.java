package com.peltavio.rsigncloudapp.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;
import com.peltavio.rsigncloudapp.Info.RetrievePassWordDataInfo;
import com.peltavio.rsigncloudapp.Info.RetrievePasswordInfo;
import com.peltavio.rsigncloudapp.contract.RetrievePasswordView;
import com.peltavio.rsigncloudapp.mvp.model.RetrievePasswordModelFactory;
import com.peltavio.rsigncloudapp.provider.EmptyListProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The forgot-password lookup (BIZ.GETUSERBYACCOUNT) from the presenter the screen is given,
 * wired from the app component as DaggerRetrievePasswordFragmentComponent wires it, against a
 * local server reached through the rsign.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordPresenterTest {
    private final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private final List<RetrievePasswordInfo> replies = new CopyOnWriteArrayList<>();
    private final List<Throwable> errors = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private int status = 200;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/appServer/post.json", exchange -> {
            JsonObject request = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            requests.add(request);
            JsonObject body = JsonParser.parseString(request.get("body").getAsString()).getAsJsonObject();
            boolean known = "E100".equals(body.get("loginName").getAsString())
                    && "13800000000".equals(body.get("mobilePhone").getAsString());
            JsonObject head = new JsonObject();
            head.addProperty("code", known ? "0000" : "0101");
            head.addProperty("message", known ? "ok" : "no such account");
            JsonObject reply = new JsonObject();
            reply.add("head", head);
            reply.addProperty("body", known ? "{\"aid\":\"7\",\"name\":\"Li\",\"idcard\":\"110101199001011234\",\"authstatus\":\"1\"}" : "");
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("rsign.server", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("rsign.server");
        server.stop(0);
    }

    @Test
    public void findsTheUserOfAnAccount() {
        presenter().retrievePassword("E100", "13800000000");
        awaitResult();

        JsonObject request = requests.get(0);
        assertEquals("BIZ.GETUSERBYACCOUNT", request.getAsJsonObject("head").get("bizCode").getAsString());
        RetrievePasswordInfo reply = replies.get(0);
        assertEquals("0000", reply.getHead().getCode());
        RetrievePassWordDataInfo user = new Gson().fromJson(reply.getBody(), RetrievePassWordDataInfo.class);
        assertEquals("7", user.getAid());
        assertEquals("1", user.getAuthstatus());
    }

    /** A failed request reaches the app's error handler that the presenter was injected with, not the view. */
    @Test
    public void serverErrorGoesToTheErrorHandler() {
        status = 500;
        presenter().retrievePassword("E100", "13800000000");
        awaitResult();

        assertEquals(1, errors.size());
        assertTrue(replies.isEmpty());
    }

    @SuppressWarnings("unchecked")
    private RetrievePasswordPresenter presenter() {
        AppComponent appComponent = appComponent(RuntimeEnvironment.getApplication());
        Provider<IRepositoryManager> repositoryManager = appComponent::repositoryManager;
        RetrievePasswordView view = replies::add;
        return RetrievePasswordPresenterFactory.create(
                (Provider) DoubleCheck.provider(RetrievePasswordModelFactory.create(repositoryManager)),
                InstanceFactory.create(view), appComponent::rxErrorHandler, appComponent::appManager,
                appComponent::application, EmptyListProvider.getInstance()).get();
    }

    private AppComponent appComponent(Application application) {
        IRepositoryManager repositoryManager = new RepositoryManager(null);
        RxErrorHandler rxErrorHandler = new RxErrorHandler(application, (context, t) -> errors.add(t));
        AppManager appManager = new AppManager();
        return new AppComponent() {
            @Override
            public Application application() {
                return application;
            }

            @Override
            public AppManager appManager() {
                return appManager;
            }

            @Override
            public IRepositoryManager repositoryManager() {
                return repositoryManager;
            }

            @Override
            public RxErrorHandler rxErrorHandler() {
                return rxErrorHandler;
            }
        };
    }

    /** The reply is handed to the view on the main thread: run its queue until something arrives. */
    private void awaitResult() {
        for (int i = 0; i < 200 && replies.isEmpty() && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
