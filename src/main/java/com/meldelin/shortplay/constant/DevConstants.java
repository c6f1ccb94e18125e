package com.meldelin.shortplay.constant;

/**
 * The debug switch. Off in a normal run; a run turns it on with -Dshortplay.developing=true, or by
 * setting the field before the parts that read it start.
 */
public class DevConstants {
    public static boolean isDeveloping = Boolean.getBoolean("shortplay.developing");
}
