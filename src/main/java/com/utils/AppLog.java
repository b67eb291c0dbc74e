/*
 * Sends debug messages to Logcat, all under the tag "AppLog".
 */
package com.utils;

import android.util.Log;

public class AppLog {

    public static void d(String message) {
        Log.d("AppLog", message);
    }
}
