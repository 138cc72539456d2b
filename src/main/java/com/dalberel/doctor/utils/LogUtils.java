/*
 * Sends info and error logs under one fixed tag. String.valueOf turns a null message into "null"
 * before it reaches Log.
 */
package com.dalberel.doctor.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "doctor";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
