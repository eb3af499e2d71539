/*
 * Holds a single BaseFragment in a public field assigned at construction.
 */
package com.peltavio.rsigncloudapp.message;

import com.peltavio.rsigncloudapp.base.BaseFragment;

public class DataWrapperB {
	public BaseFragment data;

	public DataWrapperB(BaseFragment view){
		data = view;
	}
}
