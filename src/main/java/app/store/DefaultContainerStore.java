/*
 * Maps the device, application and container records to SQLite rows through one process-wide
 * DatabaseHelper, opening the writable database on each call. Reads build entities from fixed
 * column positions. Writes go through the values pair builder, and updates report success by
 * whether any row matched. deleteAll runs its two deletes as separate statements.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlelio.mkey.sof.constant.ConfigConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's records in SQLite, over DatabaseHelper's tables.
 */
public class DefaultContainerStore implements ContainerStore {
    /**
     * Static, so every instance and the database(context) accessor share one helper; the helper
     * keeps the context it was first created with.
     */
    private static DatabaseHelper helper;
    /**
     * Used only to reach the shared helper; after the helper exists, this context is passed on
     * each call but ignored.
     */
    private final Context context;

    public DefaultContainerStore(Context context) {
        this.context = context;
    }

    /** The SDK's one database helper. */
    public static synchronized DatabaseHelper database(Context context) {
        // synchronized makes concurrent first calls create a single helper instead of racing to
        // build two.
        if (helper == null) {
            helper = new DatabaseHelper(context, ConfigConstant.DB_NAME, null, ConfigConstant.DB_VERSION);
        }
        return helper;
    }

    private SQLiteDatabase db() {
        return database(context).getWritableDatabase();
    }

    private boolean update(String table, ContentValues values, String where, String... args) {
        // True when the where clause matched at least one row; updating a missing app or container
        // returns false and inserts nothing.
        return db().update(table, values, where, args) > 0;
    }

    /**
     * Takes alternating column names and values; for example ("APP_STATUS", 1, "PIN", "1234")
     * gives an Integer column and a String column. The array must have even length, and each value
     * must be an Integer, a Long, a String or null, since anything else reaches the String cast
     * and throws.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Integer) {
                values.put((String) pairs[i], (Integer) value);
            } else if (value instanceof Long) {
                values.put((String) pairs[i], (Long) value);
            } else {
                // Null values land here, so a null getter result stores SQL NULL in that column.
                values.put((String) pairs[i], (String) value);
            }
        }
        return values;
    }

    // ---- mkey_info ----

    @Override
    public MKeyInfo getMKeyInfo() {
        // Only the first row is read, so the table is treated as holding a single device; an empty
        // table yields null.
        try (Cursor c = db().rawQuery("select MKEY_ID, MKEY_STATUS, IS_UPLOAD from mkey_info", null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            MKeyInfo info = new MKeyInfo();
            info.setmKeyId(c.getString(0));
            info.setmKeyStatus(c.getInt(1));
            info.setIsUpload(c.getInt(2));
            return info;
        }
    }

    @Override
    public long insertMKeyInfo(MKeyInfo info) {
        // Returns SQLite's new row id, or -1 when the insert fails.
        return db().insert("mkey_info", null, values("MKEY_ID", info.getmKeyId(), "MKEY_STATUS", info.getmKeyStatus(),
                "IS_UPLOAD", info.getIsUpload()));
    }

    @Override
    public boolean updateMKeyStatus(String mKeyId, int status) {
        return update("mkey_info", values("MKEY_STATUS", status), "MKEY_ID = ?", mKeyId);
    }

    @Override
    public boolean updateDeviceUpload(String mKeyId, int isUpload) {
        return update("mkey_info", values("IS_UPLOAD", isUpload), "MKEY_ID = ?", mKeyId);
    }

    // ---- application_info ----

    private static ContentValues appValues(AppInfo info) {
        // Writes every application column, so updateAppInfo overwrites all of them, PIN and
        // timestamps included, with whatever the entity holds, nulls too.
        return values("APP_NAME", info.getAppName(), "APP_STATUS", info.getAppStatus(), "APP_IS_UPLOAD",
                info.getAppIsUpload(), "PIN", info.getPin(), "PIN_CACHE_TIME_ST", info.getPinCacheTimeST(),
                "PIN_LOCK_TIME_ST", info.getPinLockTimeST(), "BUSINESS_USER_NAME", info.getBusinessUserName(),
                "BUSINESS_NO", info.getBusinessNo(), "APPLICATION_NO", info.getApplicationNo(), "IS_PIN_SET",
                info.getIsPinSet());
    }

    @Override
    public AppInfo getAppInfo(String appName) {
        // String.valueOf turns a null name into the text "null", so a null lookup searches for
        // that literal name instead of throwing. The other queries and deletes here that use it
        // behave the same way.
        try (Cursor c = db().rawQuery("select APP_NAME, APP_STATUS, APP_IS_UPLOAD, PIN, PIN_CACHE_TIME_ST,"
                + " PIN_LOCK_TIME_ST, BUSINESS_USER_NAME, BUSINESS_NO, APPLICATION_NO, IS_PIN_SET"
                + " from application_info where APP_NAME = ?", new String[]{String.valueOf(appName)})) {
            // A missing application yields null; the column indexes below follow the order of the
            // select list.
            if (!c.moveToFirst()) {
                return null;
            }
            AppInfo info = new AppInfo();
            info.setAppName(c.getString(0));
            info.setAppStatus(c.getInt(1));
            info.setAppIsUpload(c.getInt(2));
            info.setPin(c.getString(3));
            info.setPinCacheTimeST(c.getString(4));
            info.setPinLockTimeST(c.getString(5));
            info.setBusinessUserName(c.getString(6));
            info.setBusinessNo(c.getString(7));
            info.setApplicationNo(c.getString(8));
            info.setIsPinSet(c.getInt(9));
            return info;
        }
    }

    @Override
    public long insertApp(AppInfo info) {
        return db().insert("application_info", null, appValues(info));
    }

    @Override
    public boolean updateAppInfo(AppInfo info) {
        // The row to change is chosen by the entity's own appName, so this call cannot rename an
        // application.
        return update("application_info", appValues(info), "APP_NAME = ?", info.getAppName());
    }

    @Override
    public boolean updateAppStatus(String appName, int status) {
        return update("application_info", values("APP_STATUS", status), "APP_NAME = ?", appName);
    }

    @Override
    public boolean updateAppPinFlag(String appName, int isPinSet) {
        return update("application_info", values("IS_PIN_SET", isPinSet), "APP_NAME = ?", appName);
    }

    @Override
    public boolean saveApplicationNo(String appName, int isUpload, String applicationNo) {
        // The upload flag and the application number change together in one update.
        return update("application_info", values("APP_IS_UPLOAD", isUpload, "APPLICATION_NO", applicationNo),
                "APP_NAME = ?", appName);
    }

    /** Keeps the PIN with the time it was cached (yyyyMMddHHmmss). */
    @Override
    public boolean storePin(String appName, String pin) {
        // Formatted with the default time zone, giving a 14-digit local timestamp.
        String now = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        return update("application_info", values("PIN", pin, "PIN_CACHE_TIME_ST", now), "APP_NAME = ?", appName);
    }

    @Override
    public int deleteApp(String appName) {
        return db().delete("application_info", "APP_NAME = ?", new String[]{String.valueOf(appName)});
    }

    @Override
    public int deleteAll() {
        SQLiteDatabase db = db();
        // Two separate deletes whose counts are added: 3 containers and 2 apps returns 5.
        // mkey_info is not touched.
        return db.delete("container_info", null, null) + db.delete("application_info", null, null);
    }

    // ---- container_info ----

    private static final String CONTAINER_COLUMNS = "APP_NAME, CONTAINER_NAME, IS_DOUBLE, IS_CERT_EXIST, ALG_KEY_LEN,"
            + " CERT_NO, THRESHOLD_NO, IS_CERT_IMPORt, CERT_APPLY_NO, CERT_CHANGE_FLAG";

    /**
     * Reads by position, so it depends on CONTAINER_COLUMNS keeping this exact order; adding or
     * moving a column there must be mirrored here.
     */
    private static ContainerInfo container(Cursor c) {
        ContainerInfo info = new ContainerInfo();
        info.setAppName(c.getString(0));
        info.setContainerName(c.getString(1));
        info.setIsDouble(c.getInt(2));
        info.setIsCertExist(c.getInt(3));
        info.setAlgkeyLen(c.getInt(4));
        info.setCertNo(c.getLong(5));
        info.setThresholdNo(c.getString(6));
        info.setIsCertImport(c.getInt(7));
        info.setCertApplyNo(c.getString(8));
        info.setCertChangeFlag(c.getInt(9));
        return info;
    }

    @Override
    public boolean hasContainer(String appName, String containerName) {
        return getContainerInfo(appName, containerName) != null;
    }

    @Override
    public ContainerInfo getContainerInfo(String appName, String containerName) {
        try (Cursor c = db().rawQuery("select " + CONTAINER_COLUMNS + " from container_info where APP_NAME = ? and"
                + " CONTAINER_NAME = ?", new String[]{String.valueOf(appName), String.valueOf(containerName)})) {
            // Only the first matching row is used; any further rows with the same name pair are
            // ignored.
            return c.moveToFirst() ? container(c) : null;
        }
    }

    @Override
    public List<ContainerInfo> getContainers(String appName) {
        List<ContainerInfo> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("select " + CONTAINER_COLUMNS + " from container_info where APP_NAME = ?",
                new String[]{String.valueOf(appName)})) {
            // Starting from before the first row, moveToNext visits every match; no match leaves
            // an empty list, never null.
            while (c.moveToNext()) {
                list.add(container(c));
            }
        }
        return list;
    }

    @Override
    public long insertContainer(ContainerInfo info) {
        return db().insert("container_info", null, values("APP_NAME", info.getAppName(), "CONTAINER_NAME",
                info.getContainerName(), "IS_DOUBLE", info.getIsDouble(), "IS_CERT_EXIST", info.getIsCertExist(),
                "ALG_KEY_LEN", info.getAlgkeyLen(), "CERT_NO", info.getCertNo(), "THRESHOLD_NO", info.getThresholdNo(),
                "IS_CERT_IMPORt", info.getIsCertImport(), "CERT_APPLY_NO", info.getCertApplyNo(), "CERT_CHANGE_FLAG",
                info.getCertChangeFlag()));
    }

    /**
     * Records an issued certificate: its number, the cert-exist flag (which also marks it imported)
     * and the threshold key number. A negative number or flag and an empty threshold number keep
     * the stored value.
     */
    @Override
    public boolean updateCertInfo(String appName, String containerName, long certNo, int isCertExist,
                                  String thresholdNo) {
        ContentValues values = new ContentValues();
        // For example, certNo -1, isCertExist 1 and thresholdNo "" write only IS_CERT_EXIST and
        // IS_CERT_IMPORt, both set to 1.
        if (certNo >= 0) {
            values.put("CERT_NO", certNo);
        }
        if (isCertExist >= 0) {
            values.put("IS_CERT_EXIST", isCertExist);
            values.put("IS_CERT_IMPORt", isCertExist);
        }
        if (thresholdNo != null && !thresholdNo.isEmpty()) {
            values.put("THRESHOLD_NO", thresholdNo);
        }
        // With nothing to write, no SQL runs and the result is true exactly when the container
        // exists.
        return values.size() == 0 ? hasContainer(appName, containerName)
                : update("container_info", values, "APP_NAME = ? and CONTAINER_NAME = ?", appName, containerName);
    }

    @Override
    public boolean updateCertChangeFlag(String appName, String containerName, int certChangeFlag) {
        return update("container_info", values("CERT_CHANGE_FLAG", certChangeFlag),
                "APP_NAME = ? and CONTAINER_NAME = ?", appName, containerName);
    }

    @Override
    public boolean updateCertState(String appName, String containerName, int isCertExist) {
        // The existence and import flags are always written together with the same value, as in
        // updateCertInfo.
        return update("container_info", values("IS_CERT_EXIST", isCertExist, "IS_CERT_IMPORt", isCertExist),
                "APP_NAME = ? and CONTAINER_NAME = ?", appName, containerName);
    }

    @Override
    public boolean removeContainer(String appName, String containerName) {
        // True when at least one row was deleted; a missing container gives false.
        return db().delete("container_info", "APP_NAME = ? and CONTAINER_NAME = ?",
                new String[]{String.valueOf(appName), String.valueOf(containerName)}) > 0;
    }

    @Override
    public int deleteContainers(String appName) {
        // Returns the number of containers deleted, or zero when the application has none.
        return db().delete("container_info", "APP_NAME = ?", new String[]{String.valueOf(appName)});
    }
}
