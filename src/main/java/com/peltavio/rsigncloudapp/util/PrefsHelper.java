/*
 * Reads and writes single values in the private share_data SharedPreferences file, choosing the
 * typed getter or setter from the runtime type of the value passed. Every write and the clear go
 * through EditorCompat. It saves with apply when the Editor has that method and falls back to
 * commit otherwise.
 */
package com.peltavio.rsigncloudapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsHelper {

    /**
     * The class of the default picks the getter: readPref(ctx, "login", false) calls getBoolean
     * and returns a Boolean. A null default, or one of any other type such as Double, returns null
     * without reading. The stored value must have the same type, or SharedPreferences throws
     * ClassCastException.
     */
    public static Object readPref(Context ctx, String key, Object defValue) {
        SharedPreferences sp = ctx.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        }
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        }
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        return null;
    }

    public static void clearPrefs(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        EditorCompat.applyEditor(editor);
    }


    /**
     * Values of types other than the five handled here are saved as their toString text, so they
     * must be read back with a String default. A null value reaches toString and throws
     * NullPointerException.
     */
    public static void writePref(Context ctx, String key, Object value) {
        SharedPreferences sp = ctx.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        EditorCompat.applyEditor(editor);
    }

    private static class EditorCompat {

        /**
         * Resolved once, when EditorCompat is first used, so the reflective lookup happens a
         * single time.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<Editor> cls = Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * If apply exists, it queues an asynchronous write and returns. If apply is absent or
         * invoking it throws, commit writes synchronously instead.
         */
        public static void applyEditor(Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
            } catch (IllegalAccessException unused) {
            } catch (InvocationTargetException unused) {
            }
            editor.commit();
        }
    }

}
