/*
 * Reads and writes booleans in the app's default shared preferences; a missing key reads as false.
 */
package com.quavivan.xu.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply saves asynchronously, but later reads see the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
