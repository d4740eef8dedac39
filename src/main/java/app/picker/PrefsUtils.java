/*
 * Static helpers read and write one private SharedPreferences file, named by PREFS_NAME, opened
 * through ContextHolder.appContext. Each getter opens the file and returns the stored value or the
 * given default. put, remove and clear build an edit and pass it to EditorCompat.apply. That
 * method writes asynchronously through apply() when reflection finds it, and otherwise falls back
 * to a synchronous commit().
 */
package app.picker;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PrefsUtils {
    public static final String PREFS_NAME = "shared_name";
    /**
     * Removes every key in this preferences file, not only keys written through put.
     */
    public static void clear() {
        final SharedPreferences sp = ContextHolder.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        EditorCompat.apply(editor);
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException
     * instead of returning defValue; the same holds for the other getters.
     */
    public static float getFloat(String key, float defValue) {
        final SharedPreferences sp = ContextHolder.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        final SharedPreferences sp = ContextHolder.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        final SharedPreferences sp = ContextHolder.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        final SharedPreferences sp = ContextHolder.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        final SharedPreferences sp = ContextHolder.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * Dispatches on the exact runtime class, so only boxed Boolean, Float, Integer, Long and
     * String are stored. For example, put("k", 1.5) autoboxes to Double, matches no branch and
     * throws the RuntimeException.
     */
    public static <T> void put(String key, T value) {
        final SharedPreferences sp = ContextHolder.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // SharedPreferences treats putString(key, null) as removing the key, so later getters
        // return their defaults.
        if (value == null) {
            editor.putString(key, null);
        } else {
            if (value.getClass() == Boolean.class) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value.getClass() == Float.class) {
                editor.putFloat(key, (Float) value);
            } else if (value.getClass() == Integer.class) {
                editor.putInt(key, (Integer) value);
            } else if (value.getClass() == Long.class) {
                editor.putLong(key, (Long) value);
            } else if (value.getClass() == String.class) {
                editor.putString(key, (String) value);
            } else {
                throw new RuntimeException("the put value type can't support.");
            }
        }

        EditorCompat.apply(editor);
    }


    public static void remove(String key) {
        final SharedPreferences sp = ContextHolder.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.remove(key);

        EditorCompat.apply(editor);
    }



    /**
     * Chooses once, when the class loads, between asynchronous apply() and synchronous commit().
     */
    public static class EditorCompat {

        /**
         * Resolved during class initialization; null means the Editor type exposes no public
         * apply().
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        private EditorCompat() {
        }

        /**
         * On success it returns right after the reflective apply(). If the lookup gave null, or
         * invoke throws one of the three caught reflective exceptions, the stack trace is printed
         * and commit() writes the changes synchronously instead.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (null != APPLY_METHOD) {
                    APPLY_METHOD.invoke(editor);

                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            editor.commit();
        }

        /**
         * getMethod searches public methods, inherited ones included; NoSuchMethodException yields
         * null, which makes apply fall back to commit.
         */
        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // ignored if there is no "apply()" method
            }

            return null;
        }
    }
}
