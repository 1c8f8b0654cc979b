/*
 * Static wrappers around android.util.Log. Every method except e(Object, String) prints only while
 * the shared debug flag is true. The Object overloads use the object's simple class name as the
 * tag.
 */
package org.calmedex;

/**
 * <p>
 * 普通log工具
 */
public class Logs {

    public static boolean debug = false;

    public static void setDebug(boolean debug) {
        Logs.debug = debug;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * Logcat truncates long entries, so the message is logged in 2001-character chunks; for
     * example, a 4500-character message logs as 2001, 2001 and 498 characters.
     */
    public static void longI(String tag, String msg) {
        if (debug) {
            String substring;
            while (msg.length() > 2001) {
                substring = msg.substring(0, 2001);
                msg = msg.substring(2001);
                android.util.Log.i(tag, substring);
            }
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * A null obj throws a NullPointerException when the tag is derived.
     */
    public static void i(Object obj, String msg) {
        i(obj.getClass().getSimpleName(), msg);
    }

    public static void d(Object obj, String msg) {
        if (debug) {
            android.util.Log.d(obj.getClass().getSimpleName(), msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void w(Object obj, String msg) {
        w(obj.getClass().getSimpleName(), msg);
    }
	
	public static void e(String tag, String msg) {
        if (debug) {
            android.util.Log.e(tag, msg);
        }
    }

    /**
     * Unlike every other method here, this one logs even when debug is false.
     */
    public static void e(Object obj, String msg) {
        android.util.Log.e(obj.getClass().getSimpleName(), msg);
    }
}
