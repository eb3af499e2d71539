/*
 * Returns a new, empty ArrayList of SignatureListInfo on each call, for SignatureListProvider.
 */
package com.peltavio.rsigncloudapp.provider;

import com.peltavio.rsigncloudapp.Info.SignatureListInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class SignatureListFactory {
    static List<SignatureListInfo> createEmptyList() {
        return new ArrayList<>();
    }
}
