/*
 * Wraps one BaseFragment in a public field filled by the constructor.
 */
package com.peltavio.rsigncloudapp.message;

import com.peltavio.rsigncloudapp.base.BaseFragment;

public class DataWrapperC {
    public BaseFragment data;

    public DataWrapperC(BaseFragment view){
        data = view;
    }
}
