/*
 * Appends one row to user_log_info in the container store's SQLite database for each call to
 * record. The certificate number is looked up in container_info by application name and container
 * name. Failures are logged and never reach the caller.
 */
package com.renlelio.mkey.sof.utils.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlelio.mkey.sof.utils.LogUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.service.locator.ServiceLocator;
import app.store.DefaultContainerStore;

/**
 * The SDK's operation log: one row of user_log_info per operation.
 */
public class OperationLog {

    /**
     * Writes one operation: result 1 is success, 2 failure, whose description is kept as the
     * reason. The certificate number is the one of the named container.
     */
    public static void record(String appName, String containerName, String businessUserName, int operation,
                              int result, String code, String desc) {
        Context context = ServiceLocator.getInstance().getContext();
        // Without a context from the ServiceLocator, the entry is dropped silently.
        if (context == null) {
            return;
        }
        try {
            SQLiteDatabase db = DefaultContainerStore.database(context).getWritableDatabase();
            ContentValues row = new ContentValues();
            row.put("BUSINESS_USER_NAME", businessUserName);
            row.put("OPERATION", operation);
            row.put("RESULT", result);
            row.put("CODE", code);
            row.put("FAIL_RESON", result == 2 ? desc : null);
            // Local time as fourteen digits, from the year down to the seconds.
            row.put("OPERATION_TIME", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            // String.valueOf turns a null name into the text null, so the query binds no null
            // argument and simply finds no row.
            Cursor cursor = db.rawQuery("select CERT_NO from container_info where APP_NAME = ? and CONTAINER_NAME = ?",
                    new String[]{String.valueOf(appName), String.valueOf(containerName)});
            // With no matching container, the row is inserted without CERT_NO; with several
            // matches, the first one counts.
            if (cursor.moveToFirst()) {
                row.put("CERT_NO", cursor.getLong(0));
            }
            cursor.close();
            db.insert("user_log_info", null, row);
        } catch (RuntimeException e) {
            // Runtime errors from the database are only logged, so recording a log entry never
            // breaks the operation being logged.
            LogUtil2.log("OperationLog", e.toString());
        }
    }
}
