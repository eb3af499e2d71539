/*
 * Returns a new, empty ArrayList of AppTokenInfo on each call, for AppTokenListProvider.
 */
package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.AppTokenInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AppTokenListFactory {
    static List<AppTokenInfo> createEmptyList() {
        return new ArrayList<>();
    }
}
