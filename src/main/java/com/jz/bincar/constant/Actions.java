/*
 * Three download action strings, for completion, failure and progress, each prefixed with the
 * app's package name.
 */
package com.jz.bincar.constant;

public class Actions {
    public static final String ACTION_DOWNCOMPLETE = "com.jz.bincar.action.downcomplete";
    public static final String ACTION_DOWNFAIL = "com.jz.bincar.action.downfail";
    public static final String ACTION_DOWN_PROGRESS = "com.jz.bincar.action.down_progress";

}
