package com.meldelin.shortplay.log;

import android.util.Log;

import com.meldelin.shortplay.constant.DevConstants;

/**
 * The app's one log: every line goes to android Log, and while developing also to FileLogWriter.
 * debug, info, log, http and error are aliases of these levels.
 */
public class Fog {
    private static final String DEFAULT_TAG = "ShortPlay";

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        FileLogWriter.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        if (DevConstants.isDeveloping) {
            FileLogWriter.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        if (DevConstants.isDeveloping) {
            FileLogWriter.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        if (DevConstants.isDeveloping) {
            FileLogWriter.e(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void http(String msg) {
        d("http", msg);
    }

    public static void error(String msg) {
        e(DEFAULT_TAG, msg);
    }
}
