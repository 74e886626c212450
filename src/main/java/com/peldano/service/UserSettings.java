/*
 * Thin string key-value wrapper over one private preferences file named UserSettings.
 */
package com.peldano.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in SharedPreferences so that they outlive the process.
 */
public class UserSettings {

    private final SharedPreferences preferences;

    public UserSettings(Context context) {
        preferences = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
    }

    public void SetValue(String key, String value) {
        // apply() writes to disk in the background, and a GetValue that follows still sees the new
        // value from memory.
        preferences.edit().putString(key, value).apply();
    }

    public String GetValue(String key) {
        // A missing key reads as null. IsExistingKey tells a missing key apart from a stored
        // value.
        return preferences.getString(key, null);
    }

    public boolean IsExistingKey(String key) {
        return preferences.contains(key);
    }
}
