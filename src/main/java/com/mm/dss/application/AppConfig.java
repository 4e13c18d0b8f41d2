/*
 * Static helpers read and write int and boolean settings in the private preferences file
 * app_config. The file is reached through DssApplication.get() on every call, so the application
 * must already exist. Each put uses commit, which writes synchronously, so the value is stored
 * when the call returns.
 */
package com.mm.dss.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings (PTZ step, push switch...) kept in the app's preferences.
 */
public class AppConfig {
    private static final String SP_NAME = "app_config";

    private static SharedPreferences sp() {
        return DssApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }
}
