/*
 * Static helpers shared by the certificate job tests. post sends a logged-in request to the
 * backend whose address the rsign.server system property gives, and personalOperation builds on
 * it. openMain keeps one main screen open across tests and waits until CertManager.certOper is
 * set. next opens the screen a given one started and waits for its effectiveTimeData field.
 * deleteKeys clears keys the SDK kept from earlier tests. Every wait goes through await.
 */
package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltavio.rsigncloudapp.server.BackendRule;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.core.CertPlatformTest;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the certificate job tests share: the main screen under the job's screen, the backend's word, the SDK's keys. */
final class CertJobs {
    /**
     * Static, so one main screen outlives a single test; openMain replaces it only when none was
     * opened yet or it has been destroyed.
     */
    private static ChoiceActivity main;

    private CertJobs() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A logged-in request to the backend, as the app's screens send it; the answer's body. */
    static JsonObject post(String bizCode, JsonObject body) throws IOException {
        // The token is whatever the app stored under unToken, added to the caller's body object
        // itself.
        body.addProperty("token", PrefsHelper.readPref(app(), "unToken", "").toString());
        JsonObject envelope = new JsonObject();
        // The head is lenient JSON built by concatenation, e.g. {bizCode:'BIZ.APPLYMOBILECERT'}.
        envelope.add("head", JsonParser.parseString("{bizCode:'" + bizCode + "'}"));
        // The body travels as a JSON string inside the envelope, not as a nested object.
        envelope.addProperty("body", body.toString());
        Request request = new Request.Builder()
                .url("http://" + System.getProperty("rsign.server") + "/appServer/post.json")
                .post(RequestBody.create(MediaType.parse("application/json"), envelope.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Any head code other than "0000" fails, with the whole answer as message.
            assertEquals(answer.toString(), "0000", answer.getAsJsonObject("head").get("code").getAsString());
            String text = answer.get("body").getAsString();
            // A body whose text is not a JSON object comes back as an empty object, so a caller
            // reading a member from it gets null.
            return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        }
    }

    /** What the backend says the personal certificate on this device needs ("5": in force). */
    static String personalOperation() throws IOException {
        JsonObject body = new JsonObject();
        // The stored value is compared with true, so "1" is sent only when a Boolean true was
        // stored, and "0" otherwise, including when nothing was stored.
        body.addProperty("personalCA", PrefsHelper.readPref(app(), "personalCA", false).equals(true) ? "1" : "0");
        body.addProperty("personalCASN", PrefsHelper.readPref(app(), "personalCASN", "").toString());
        // Only the first operation's type is read; an empty array throws.
        return post("BIZ.APPLYMOBILECERT", body).getAsJsonArray("operation").get(0).getAsJsonObject()
                .get("operationType").getAsString();
    }

    /**
     * The main screen as the launcher opens it, once it has started the key SDK and taken its
     * instances; the one the test opened already while it is open.
     */
    static ChoiceActivity openMain(BackendRule backend) throws InterruptedException {
        if (main == null || main.isDestroyed()) {
            // Clears the static operator so the wait ends on this screen's assignment, not on one
            // left from before.
            CertManager.certOper = null;
            main = backend.openMain();
            await(() -> CertManager.certOper != null);
        }
        return main;
    }

    /**
     * The certificate screen the given one started last, created as Android would, once it holds
     * the backend's answer of what the certificates need.
     */
    static <A extends Activity> A next(BackendRule backend, Activity from, Class<A> type) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        A screen = backend.open(type, started);
        // getDeclaredField finds only fields declared on type itself, so every screen class passed
        // must declare effectiveTimeData or NoSuchFieldException is thrown.
        Field operations = type.getDeclaredField("effectiveTimeData");
        operations.setAccessible(true);
        // The field fills once the backend answers, so the main looper is pumped until it is
        // non-null.
        await(() -> {
            try {
                return operations.get(screen) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return screen;
    }

    /** Runs the main looper until the condition holds (servers answer on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        CertPlatformTest.await(condition);
    }

    /**
     * The SDK keeps its keys across tests: deletes the personal (business user 333) and the
     * corporate (222) one, each once the SDK is initialized for its user.
     */
    static void deleteKeys() throws InterruptedException {
        // Two passes: the first initialises CertManager for business user 222, the second for 333,
        // and each deletes the key only after its own initialize callback has arrived.
        for (int user = 0; user < 2; user++) {
            AtomicBoolean initialized = new AtomicBoolean();
            // A new flag and wrapper for each pass, so the second pass cannot finish waiting on
            // the first pass's callback.
            Context screen = new Initialized(app(), initialized);
            if (user == 0) {
                CertManager.initBusinessUser222(screen);
            } else {
                CertManager.initBusinessUser333(screen);
            }
            await(initialized::get);
            CertManager.deleteKey(screen);
        }
    }

    /** A screen that hears the SDK's initialize answer. */
    private static final class Initialized extends ContextWrapper implements InitializeCallBack {
        /**
         * Set by initializeCallBack and read by await, so it is an AtomicBoolean.
         */
        private final AtomicBoolean done;

        Initialized(Context base, AtomicBoolean done) {
            super(base);
            this.done = done;
        }

        /**
         * Any answer counts as initialized; the ResultVo is not inspected.
         */
        @Override
        public void initializeCallBack(ResultVo resultVo) {
            done.set(true);
        }
    }
}
