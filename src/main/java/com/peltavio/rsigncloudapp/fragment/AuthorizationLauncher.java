/*
 * Sends the user to the seal authorization screen through Navigator, which is given only the
 * context.
 */
package com.peltavio.rsigncloudapp.fragment;

import android.content.Context;

import com.peltavio.rsigncloudapp.util.Navigator;

/**
 * Opens the seal authorization screens for a document seal that is bound to an authorization.
 */
public class AuthorizationLauncher {

    public static void openAuthorization(Context context, String userId, String bindId) {
        Navigator.openAuthorization(context);
    }
}
