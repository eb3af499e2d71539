/*
 * Manages the app's SQLite database through SQLiteOpenHelper. On first creation it builds four
 * tables in one transaction: user log entries, mkey status, application PIN and business data, and
 * per-application container and certificate data. The schema is fixed by onCreate alone, because
 * onUpgrade does nothing.
 */
package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	
	
    /**  
     * 参数定义说明：  
     * content:上下文  
     * name:数据库名称  
     * cursorFactory:游标工厂 中文翻译为:指针工厂 一般都是直接传递null过去 表示直接用默认的  
     * version:数据库的版本号,必须为>=1，用来更新的  
     */ 
	
	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory cursorFactory, int version) {
		// SQLiteOpenHelper opens the database lazily. onCreate runs on the first
		// getReadableDatabase or getWritableDatabase call when the file does not exist yet.
		super(context, name, cursorFactory, version);
	} 
	
	public boolean deleteDb(Context context,String name){
		// Deletes the database file with the given name, not necessarily this helper's. It returns
		// true only if a file was removed.
		return context.deleteDatabase(name);
	} 

	@Override
	public void onCreate(SQLiteDatabase db) { 
		
		LogUtil2.log("----------->>","sql执行开始");
		// Wrapping the four creates in a transaction means that either every table exists
		// afterwards or none does.
		db.beginTransaction();
	    try{
	    			
	            String table_user_log_info = "create table user_log_info " +
	            							"(" +
	            							"_id integer primary key autoincrement," +	            							
	            							"BUSINESS_USER_NAME varchar(32)," +
	            							"OPERATION integer," +
	            							"RESULT integer," +
	            							"CODE varchar(10)," +
	            							"FAIL_RESON varchar(32)," +
	            							"OPERATION_TIME varchar(20)," +
	            							"CERT_NO integer" +
	 		   								")";				             
	            // MKEY_ID is the primary key here; _id is a plain integer column with no
	            // autoincrement.
	            String table_mkey_info = "create table mkey_info " +
	            						 "(" +
	            						 "_id integer," +	
	            						 "MKEY_ID varchar(32)," +
	            						 "MKEY_STATUS integer," +
	            						 "IS_UPLOAD integer," +
	            						 "primary key("+"MKEY_ID"+")" +
	            						 ")";            
	            String table_application_info = "create table application_info " +
	            								"(" +
	            								"_id integer," +	
	            								"APP_NAME varchar(44)," +
	            								"APP_STATUS integer," +
	            								"APP_IS_UPLOAD integer," +
	            								"PIN varchar(44)," +
	            								"PIN_CACHE_TIME_ST datetime," +
	            								"PIN_LOCK_TIME_ST datetime," +
	            								"BUSINESS_USER_NAME varchar(32)," +
	            								"BUSINESS_NO varchar(16)," +
	            								"APPLICATION_NO varchar(19)," +
	            								"IS_PIN_SET integer," +
	            								"primary key("+"APP_NAME"+")" +
	            								")"; 
		// A container is identified by the pair APP_NAME and CONTAINER_NAME. CERT_CHANGE_FLAG is
		// NOT NULL, so every insert must supply it.
		String table_container_info = "create table container_info " +
									"(" +
									"_id integer," +
									"APP_NAME varchar(44)," +
									"CONTAINER_NAME varchar(44)," +
									"IS_DOUBLE integer," +
									"IS_CERT_EXIST integer," +
									"ALG_KEY_LEN integer," +
									"CERT_NO integer," +
									"THRESHOLD_NO varchar(32)," +
									"IS_CERT_IMPORt integer," +
									"CERT_APPLY_NO varchar(16)," +
									"CERT_CHANGE_FLAG integer not null," +
									"primary key("+"APP_NAME , CONTAINER_NAME"+")" +
									")"; 
	            db.execSQL(table_user_log_info);
	            db.execSQL(table_mkey_info);
	            db.execSQL(table_application_info);
	            db.execSQL(table_container_info);	
	            LogUtil2.log("----------->>","sql执行结束");
	            db.setTransactionSuccessful();
	            
	    }finally{
            // If any execSQL throws before setTransactionSuccessful, ending the transaction rolls
            // all tables back and the exception propagates.
            db.endTransaction();
        }
    			
	}

	/**
	 * This runs when the version passed to the constructor goes up. Since it is empty, existing
	 * databases keep their old schema, and only new installs get onCreate's tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int i, int i1) { 
	}   
	

	
}
