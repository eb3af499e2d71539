/*
 * Starts the app's screens through static helpers. Each helper builds an explicit Intent for one
 * activity, copies its string arguments in as extras under fixed keys, and calls startActivity on
 * the given Context. None of them sets FLAG_ACTIVITY_NEW_TASK, so Android expects that Context to
 * be an Activity. logout also posts a tagged EventBus event and rewrites stored values through
 * PrefsHelper.
 */
package com.peltavio.rsigncloudapp.util;

import android.content.Context;
import android.content.Intent;

import com.peltavio.rsigncloudapp.activity.ApplyActivity;
import com.peltavio.rsigncloudapp.activity.AuthorizationActivity;
import com.peltavio.rsigncloudapp.activity.CertificateApplicationActivity;
import com.peltavio.rsigncloudapp.activity.ChoiceActivity;
import com.peltavio.rsigncloudapp.activity.ContactCustomerServiceActivity;
import com.peltavio.rsigncloudapp.activity.LegalPersonAuthorizationActivity;
import com.peltavio.rsigncloudapp.activity.LoginActivity;
import com.peltavio.rsigncloudapp.activity.RetrievePasswordActivity;
import com.peltavio.rsigncloudapp.activity.ScanQuestActivity;
import com.peltavio.rsigncloudapp.app.event.TextHolder;

import org.simple.eventbus.EventBus;

public class Navigator {

    /**
     * Opens login first, then posts a TextHolder event on the UnToken tag so subscribers to that
     * tag are told. It then resets stored state, and the login flag ends false on every path.
     */
    public static void logout(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        EventBus.getDefault().post(new TextHolder("UnToken"),"UnToken");
        // These four values are read before any clearing, because clearPrefs wipes the whole
        // share_data file and they could not be recovered afterwards. Missing keys give empty
        // strings and false.
        String pin = PrefsHelper.readPref(context,"pin","").toString();
        String userId = PrefsHelper.readPref(context,"userId","").toString();
        Boolean corporateCa=(Boolean)PrefsHelper.readPref(context,"corporateCA",false);
        Boolean personalCa=(boolean)PrefsHelper.readPref(context,"personalCA",false);
        // The store is wiped and rebuilt only when personalCA is true. pin, userId, personalCA and
        // corporateCA are written back as they were read, agree becomes true, and every other key
        // is lost. When personalCA is false nothing is cleared.
        if (personalCa.equals(true)){
            PrefsHelper.clearPrefs(context);
            PrefsHelper.writePref(context,"pin",pin);
            PrefsHelper.writePref(context,"userId",userId);
            PrefsHelper.writePref(context,"agree",true);
            PrefsHelper.writePref(context,"personalCA",personalCa);
            PrefsHelper.writePref(context,"corporateCA",corporateCa);
        }
        PrefsHelper.writePref(context,"login",false);
    }

    public static void openChoice(Context context) {
        Intent intent = new Intent(context, ChoiceActivity.class);
        context.startActivity(intent);
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void openLegalPersonAuthorization(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LegalPersonAuthorizationActivity.class);
        context.startActivity(intent);
    }

    public static void openCertificateApplication(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CertificateApplicationActivity.class);
        context.startActivity(intent);
    }

    public static void openContactService(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ContactCustomerServiceActivity.class);
        context.startActivity(intent);
    }

    public static void openAuthorization(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AuthorizationActivity.class);
        context.startActivity(intent);
    }

    /**
     * The three strings arrive in ScanQuestActivity as the extras action, authIdent and USSCode. A
     * null argument is stored as a null extra.
     */
    public static void openScanQuest(Context context, String action, String authIdent, String USSCode) {
        Intent intent = new Intent();
        intent.setClass(context, ScanQuestActivity.class);
        intent.putExtra("action",action);
        intent.putExtra("authIdent",authIdent);
        intent.putExtra("USSCode",USSCode);
        context.startActivity(intent);
    }

    public static void openRetrievePassword(Context context, String id, String num) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("num", num);
        intent.setClass(context, RetrievePasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra key is the capitalised Apply, so the receiving side must read it with that exact
     * spelling.
     */
    public static void openApply(Context context,String apply) {
        Intent intent = new Intent();
        intent.setClass(context, ApplyActivity.class);
        intent.putExtra("Apply",apply);
        context.startActivity(intent);
    }
}
