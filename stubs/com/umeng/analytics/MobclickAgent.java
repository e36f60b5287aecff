// Small working replacement for the Umeng SDK (not served): only what the app calls, each call logged.
package com.umeng.analytics;

import android.content.Context;
import java.util.Map;
import static com.umeng.commonsdk.UMConfigure.log;

public class MobclickAgent {
    /**
     * Umeng's PageMode also has AUTO and legacy modes, but this stub offers only MANUAL.
     */
    public enum PageMode { MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
        log("pageCollectionMode " + mode);
    }

    public static void onPageStart(String page) {
        log("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("pageEnd " + page);
    }

    public static void onProfileSignIn(String provider, String id) {
        log("signIn provider=" + provider + " id=" + id);
    }

    public static void onProfileSignOff() {
        log("signOff");
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        log("event " + eventId + " " + map);
    }
}
