// Stand-in for the face check's cloud gateway (/cloud/auth/wireless/*): verifies the liveness runs of the tokens the backend's :7450 call issued.
package com.peltavio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * A verification runs start → upload → verify on a token the backend issued (BIZ.ALIPRBASICTOKEN
 * or, for a named person, BIZ.ALIFVBIOONLYTOKEN). Start asks for the liveness actions; upload
 * takes the run's material; verify passes (status 1) when the material is the token's own with
 * every asked action, and the person a token was issued for is one the registry knows under that
 * ID number and name (else status 2). A token it didn't issue is refused.
 */
public final class FaceGateway {

    static final int PASSED = 1;
    static final int NOT_PASSED = 2;
    /** Liveness actions each run asks for. */
    static final int ACTION_COUNT = 2;

    /** The ID numbers and names of the people the backend's data file holds. */
    private final Map<String, String> registry = new HashMap<>();
    private final Map<String, Verification> verifications = new HashMap<>();

    FaceGateway() {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                FaceGateway.class.getResourceAsStream("backend.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement company : data.getAsJsonArray("companies")) {
            for (JsonElement user : company.getAsJsonObject().getAsJsonArray("users")) {
                JsonObject u = user.getAsJsonObject();
                if (u.has("idCard")) {
                    registry.put(u.get("idCard").getAsString(), u.get("name").getAsString());
                }
            }
        }
    }

    /** Routes the gateway's paths on the server. */
    void register(BiConsumer<String, Function<String, String>> route) {
        route.accept("/cloud/auth/wireless/start", this::start);
        route.accept("/cloud/auth/wireless/upload", this::upload);
        route.accept("/cloud/auth/wireless/verify", this::verify);
        route.accept("/cloud/auth/wireless/risk", this::risk);
    }

    /** The backend's :7450 service, noting each token it issues and the person asked for. */
    Function<String, String> issuing(Function<String, String> faceService) {
        return request -> {
            String reply = faceService.apply(request);
            JsonObject answer = JsonParser.parseString(reply).getAsJsonObject();
            String issued = answer.get("DATA").getAsString();
            if ("0000".equals(answer.get("RESULTCODE").getAsString()) && !issued.isEmpty()) {
                JsonObject token = JsonParser.parseString(issued).getAsJsonObject();
                if (token.has("token")) {
                    JsonElement asked = JsonParser.parseString(request).getAsJsonObject().get("DATA");
                    JsonObject person = asked == null || asked.isJsonNull() || asked.getAsString().isEmpty()
                            ? new JsonObject() : JsonParser.parseString(asked.getAsString()).getAsJsonObject();
                    Verification v = new Verification();
                    v.idCard = text(person, "idcard");
                    v.name = text(person, "username");
                    verifications.put(token.get("token").getAsString(), v);
                }
            }
            return reply;
        };
    }

    private String start(String request) {
        verification(request).started = true;
        JsonObject liveness = new JsonObject();
        liveness.addProperty("actionCount", ACTION_COUNT);
        JsonObject step = new JsonObject();
        step.addProperty("name", "FACE_LIVENESS");
        step.add("extras", liveness);
        JsonArray steps = new JsonArray();
        steps.add(step);
        JsonObject extras = new JsonObject();
        extras.addProperty("needActionImage", true);
        JsonObject data = new JsonObject();
        data.add("extras", extras);
        data.add("steps", steps);
        return wrap(data);
    }

    private String upload(String request) {
        JsonObject body = JsonParser.parseString(request).getAsJsonObject();
        Verification v = verification(request);
        JsonObject result = new JsonObject();
        for (JsonElement m : body.getAsJsonArray("materials")) {
            JsonObject material = m.getAsJsonObject();
            if ("FACE_LIVENESS".equals(text(material, "category"))) {
                v.material = JsonParser.parseString(material.get("material").getAsString()).getAsJsonObject();
            }
        }
        if (!v.started || v.material == null) {
            result.addProperty("code", 400);
            result.addProperty("msg", "未开始认证或缺少活体素材");
        } else {
            result.addProperty("code", 200);
        }
        JsonArray data = new JsonArray();
        data.add(result);
        return wrap(data);
    }

    private String verify(String request) {
        String token = text(JsonParser.parseString(request).getAsJsonObject(), "verifyToken");
        Verification v = verification(request);
        JsonArray actions = v.material == null ? null : v.material.getAsJsonArray("actions");
        boolean live = actions != null && actions.size() == ACTION_COUNT && token.equals(text(v.material, "key"));
        boolean person = v.idCard.isEmpty() || v.name.equals(registry.get(v.idCard));
        JsonObject data = new JsonObject();
        v.passed = live && person;
        data.addProperty("status", v.passed ? PASSED : NOT_PASSED);
        return wrap(data);
    }

    /** Whether the token's last verify passed. */
    boolean passed(String token) {
        Verification v = verifications.get(token);
        return v != null && v.passed;
    }

    /** Risk events (a failed liveness run) are taken and don't block the token. */
    private String risk(String request) {
        verification(request);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        return answer.toString();
    }

    private Verification verification(String request) {
        Verification v = verifications.get(text(JsonParser.parseString(request).getAsJsonObject(), "verifyToken"));
        if (v == null) {
            throw new IllegalArgumentException("{\"code\":\"InvalidToken\",\"message\":\"认证令牌无效\"}");
        }
        return v;
    }

    private static String wrap(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static final class Verification {
        String idCard;
        String name;
        boolean started;
        JsonObject material;
        boolean passed;
    }
}
