/*
 * Returns a new, empty ArrayList of ApplyInfo on each call, for ApplyListProvider.
 */
package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.ApplyInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ApplyListFactory {
    static List<ApplyInfo> createEmptyList() {
        return new ArrayList<>();
    }
}
