/*
 * Carries one BaseFragment reference in a public field set by the constructor.
 */
package com.peltavio.rsigncloudapp.message;

import com.peltavio.rsigncloudapp.base.BaseFragment;

public class DataWrapperA {

    public BaseFragment data;


    public DataWrapperA(BaseFragment currentFragment) {
        this.data = currentFragment;
    }
}
