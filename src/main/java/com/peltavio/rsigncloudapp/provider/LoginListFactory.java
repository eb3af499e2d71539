/*
 * Returns a new, empty ArrayList of LoginInfo on each call, for LoginListProvider.
 */
package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class LoginListFactory {
    static List<LoginInfo> createEmptyList() {
        return new ArrayList<>();
    }
}
