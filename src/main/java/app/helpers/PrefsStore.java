/*
 * Reads and writes single float, int and long values in private SharedPreferences files chosen by
 * name, with settingsName as the key. All methods are synchronized on the class, so reads and
 * writes through this helper do not interleave. Failures are swallowed: getters return a fixed
 * fallback and setters return false.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static synchronized float getFloatPref(Context context, String prefsName, String settingsName) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // A missing key yields 0.0f, the same as an exception, so a stored 0 cannot be told
            // apart from an absent value.
            return prefs.getFloat(settingsName, 0.0f);
        } catch (Exception e) {
        }
        return 0.0f;
    }

    public static synchronized int getIntPref(Context context, String prefsName, String settingsName) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Missing or failed reads give -1, so a stored -1 looks the same as no value.
            return prefs.getInt(settingsName, -1);
        } catch (Exception e) {
        }
        return -1;
    }

    public static synchronized long getLongPref(Context context, String prefsName, String settingsName) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Same -1 fallback as the int getter, widened to long.
            return prefs.getLong(settingsName, -1);
        } catch (Exception e) {
        }
        return -1;
    }

    public static synchronized boolean putFloatPref(Context context, String prefsName, String settingsName, float value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat(settingsName, value);
            // commit writes synchronously and blocks the caller until done; its boolean result is
            // ignored, so true only means no exception was thrown.
            editor.commit();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static synchronized boolean putIntPref(Context context, String prefsName, String settingsName, int value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(settingsName, value);
            editor.commit();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static synchronized boolean putLongPref(Context context, String prefsName, String settingsName, long value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(settingsName, value);
            editor.commit();
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
