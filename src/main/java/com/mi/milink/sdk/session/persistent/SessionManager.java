/*
 * Holds the receiver for screen broadcasts. Each broadcast is wrapped in a ScreenStateRunnable and
 * run at once on the thread calling onReceive.
 */
package com.mi.milink.sdk.session.persistent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SessionManager {

    /** Register for SCREEN_ON and SCREEN_OFF: each broadcast is applied by a ScreenStateRunnable. */
    public static class ScreenOnChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            new ScreenStateRunnable(this, intent).run();
        }
    }
}
