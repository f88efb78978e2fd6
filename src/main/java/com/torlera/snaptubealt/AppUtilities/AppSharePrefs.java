/*
 * Reads and writes single values in one private SharedPreferences file named after the application
 * id, and every getInstance builds a new wrapper over that same file. Missing keys read as false
 * or an empty string. Writes use apply, so each change is visible to readers at once and saved to
 * disk in the background.
 */
package com.torlera.snaptubealt.AppUtilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlera.snaptubealt.BuildConfig;

public class AppSharePrefs {
    public static final String ISINSTALOGIN = "IsInstaLogin";
    public static final String COOKIES = "Cookies";
    public static final String CSRF = "csrf";
    public static final String SESSIONID = "session_id";
    public static final String USERID = "user_id";

    private final SharedPreferences sharedPreferences;

    private AppSharePrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE);
    }

    public static AppSharePrefs getInstance(Context context) {
        return new AppSharePrefs(context);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
