/*
 * Turns a push payload in JSON into an activity launch. Each method reads from, message and
 * action, then opens BiddingFileEncryptionActivity or SealSuccessActivity. Whenever the seal
 * screen opens, the message is first stored under the "list" preference. Both methods share the
 * same routing. routeNotificationSafe differs in how it handles bad input and in passing
 * successful as 0 for action "2".
 */
package com.peltavio.rsigncloudapp.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peltavio.rsigncloudapp.activity.BiddingFileEncryptionActivity;
import com.peltavio.rsigncloudapp.activity.SealSuccessActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRouter {

    /**
     * A missing key or malformed JSON makes getString throw, and the method returns without
     * launching anything. An empty action routes by from. For example,
     * {"from":"SIGNTOKEN","message":"m","action":""} stores "m" and opens SealSuccessActivity.
     */
    public void routeNotification(Context context, String jPushResult) {

        Map result = new HashMap();

        try {
            JSONObject jPushRes = new JSONObject(jPushResult);
            String from = jPushRes.getString("from");
            String message = jPushRes.getString("message");
            String action = jPushRes.getString("action");
            result.put("from", from);
            result.put("message", message);
            result.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        Intent intent;

        if (result.get("action").toString().equals("")) {
            if (result.get("from").toString().equals("RECEIVE")) {
                intent = new Intent(context, BiddingFileEncryptionActivity.class);
            } else if (result.get("from").equals("SIGNTOKEN")) {
                PrefsHelper.writePref(context, "list", result.get("message").toString());
                intent = new Intent(context, SealSuccessActivity.class);
            } else {
                // An empty action with any other from value launches nothing.
                return;
            }
        } else if (result.get("action").toString().equals("2")) {
            intent = new Intent(context, BiddingFileEncryptionActivity.class);

        } else if (result.get("action").toString().equals("4")) {
            PrefsHelper.writePref(context, "list", result.get("message").toString());
            intent = new Intent(context, SealSuccessActivity.class);
        } else if (result.get("action").toString().equals("44")) {
            // Action "44" needs a non-empty message; otherwise nothing is stored or launched.
            if (TextUtils.isEmpty(result.get("message").toString())) {
                return;
            }
            PrefsHelper.writePref(context, "list", result.get("message").toString());
            intent = new Intent(context, SealSuccessActivity.class);
            intent.putExtra("action", "44");
        } else {
            // Any other action value, such as "7", opens BiddingFileEncryptionActivity with
            // successful set to 1.
            intent = new Intent(context, BiddingFileEncryptionActivity.class);
            intent.putExtra("successful", 1);
        }
        // NEW_TASK lets the launch work when context is not an activity, such as a receiver or the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    /**
     * Each branch sets NEW_TASK itself before the single launch at the end.
     */
    public void routeNotificationSafe(Context context, String jPushResult) {

        Map result = new HashMap();
        try {
            JSONObject jPushRes = new JSONObject(jPushResult);
            String from = jPushRes.getString("from");
            String message = jPushRes.getString("message");

            String action = jPushRes.getString("action");
            // All three reads happen before any put, so the map is either complete or empty.
            result.put("from", from);
            result.put("message", message);
            result.put("action", action);
        } catch (JSONException e) {
            // Parsing errors are only logged, and routing still runs against the map.
            e.printStackTrace();
        }

        // With an empty map, result.get("action") returns null and toString throws. The catch
        // below swallows that, so bad input launches nothing.
        try {
            Intent intent;
            if (result.get("action").toString().equals("")) {
                if (result.get("from").toString().equals("RECEIVE")) {
                    intent = new Intent(context, BiddingFileEncryptionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                } else if (result.get("from").equals("SIGNTOKEN")) {
                    PrefsHelper.writePref(context, "list", result.get("message").toString());
                    intent = new Intent(context, SealSuccessActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    return;
                }
            } else if (result.get("action").toString().equals("2")) {
                intent = new Intent(context, BiddingFileEncryptionActivity.class);
                // Unlike routeNotification, action "2" here passes successful as 0.
                intent.putExtra("successful", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (result.get("action").toString().equals("4")) {
                PrefsHelper.writePref(context, "list", result.get("message").toString());
                intent = new Intent(context, SealSuccessActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (result.get("action").toString().equals("44")) {
                if (TextUtils.isEmpty(result.get("message").toString())) {
                    return;
                }
                PrefsHelper.writePref(context, "list", result.get("message").toString());
                intent = new Intent(context, SealSuccessActivity.class);
                intent.putExtra("action", "44");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(context, BiddingFileEncryptionActivity.class);
                intent.putExtra("successful", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
