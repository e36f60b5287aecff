/*
 * Sends verbose messages straight to Android's Log with the given tag.
 */
package com.mi.milink.sdk.debug;

import android.util.Log;

public class MiLinkLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
