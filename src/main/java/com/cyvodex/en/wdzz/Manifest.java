/*
 * Holds the app's JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.cyvodex.en.wdzz;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.cyvodex.en.wdzz.permission.JPUSH_MESSAGE";
    }
}
