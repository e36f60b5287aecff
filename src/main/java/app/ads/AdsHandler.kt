/*
 * Contract that each channel's ChannelHandler fulfils: ad loading and display, app-level actions,
 * and activity lifecycle hooks. Most methods receive the pending Flutter MethodChannel.Result.
 * Returning true tells the caller the handler will answer it. Returning false makes the caller
 * send its own default reply: success(null) from the method dispatchers, and the view-specific
 * replies in NativeAdView and SplashAdView.
 */
package app.ads

import android.app.Activity
import android.view.ViewGroup
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

interface AdsHandler {
    /**
     * Called from AdsApplication.onCreate right after the handler instance is created.
     */
    fun onAppCreate(application: AdsApplication)
    fun adsInit(activity: Activity, result: MethodChannel.Result): Boolean
    fun showInterstitial(activity: Activity, autoLoad: Boolean, loadOnly: Boolean, result: MethodChannel.Result): Boolean
    fun loadNative(activity: Activity, autoLoad: Boolean, result: MethodChannel.Result): Boolean
    /**
     * container is the view to fill with the ad; adContainer receives load failures and forwards
     * them to Flutter as onAdLoadFailed.
     */
    fun showNative(activity: Activity, adId: Int, autoLoad: Boolean, loadOnly: Boolean, container: ViewGroup, result: MethodChannel.Result, adContainer: AdContainer): Boolean
    /**
     * result is null when NativeAdView.dispose calls this, since no Flutter call is waiting for a
     * reply then.
     */
    fun closeNative(activity: Activity, adId: Int, result: MethodChannel.Result?): Boolean
    fun loadSplash(activity: Activity, autoLoad: Boolean, result: MethodChannel.Result): Boolean
    /**
     * listener is the splash view, whose onAdDismiss forwards the dismissal to Flutter.
     */
    fun showSplash(activity: Activity, autoLoad: Boolean, loadOnly: Boolean, container: ViewGroup, result: MethodChannel.Result, listener: AdDismissListener): Boolean
    fun closeSplash(activity: Activity, result: MethodChannel.Result?): Boolean
    fun showReward(activity: Activity, autoLoad: Boolean, loadOnly: Boolean, result: MethodChannel.Result): Boolean

    /**
     * These app-level calls are dispatched by LoginMethodHandler.
     */
    fun onInit(activity: Activity, result: MethodChannel.Result): Boolean
    fun onPolicy(activity: Activity, result: MethodChannel.Result): Boolean
    fun onUpdate(activity: Activity, result: MethodChannel.Result): Boolean
    fun onExit(activity: Activity, result: MethodChannel.Result): Boolean
    fun onLogin(activity: Activity, result: MethodChannel.Result): Boolean
    fun onLogout(activity: Activity, result: MethodChannel.Result): Boolean

    fun other(activity: Activity, call: MethodCall, result: MethodChannel.Result): Boolean
    /**
     * FlutterAdActivity calls these hooks: onCreate and onResume after the superclass call,
     * onPause and onDestroy before it.
     */
    fun onCreate(activity: Activity)
    fun onPause(activity: Activity)
    fun onResume(activity: Activity)
    fun onDestroy(activity: Activity)
}
