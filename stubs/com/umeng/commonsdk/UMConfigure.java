// Small working replacement for the Umeng SDK (not served): only what the app calls, each call logged.
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean isInit = false;
    static boolean logEnabled = false;

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    /** One line on the Android log for each analytics call. */
    public static void log(String line) {
        Log.i("UMLog", line);
    }

    public static void preInit(Context context, String appKey, String channel) {
        log("preInit appKey=" + appKey + " channel=" + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        isInit = true;
        log("init deviceType=" + deviceType + " log=" + logEnabled);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        log("policy granted=" + granted);
    }

    /** Answers later, on the main looper, with an id made once for this device and then kept. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        // Umeng's getOaid reads the OAID that the device provides, while this stub makes up a
        // random UUID instead.
        new Handler(Looper.getMainLooper()).post(() -> {
            android.content.SharedPreferences prefs = context.getSharedPreferences("umeng", Context.MODE_PRIVATE);
            String oaid = prefs.getString("oaid", null);
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
                prefs.edit().putString("oaid", oaid).apply();
            }
            listener.onGetOaid(oaid);
        });
    }
}
