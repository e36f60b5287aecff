/*
 * Routes ad-related Flutter method calls to the current channel handler along with the live
 * activity. Optional flags are read with defaults: autoLoad true and loadOnly false. handleCall
 * returns false for a null or unknown method name, so the caller can try other routes. For a known
 * name it always returns true, replying success(null) itself when the handler declines.
 */
package app.ads

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Suppress("MemberVisibilityCanBePrivate")
object AdsMethodHandler {
    fun currentActivity(): Activity {
        // Throws UninitializedPropertyAccessException before any FlutterAdActivity is created, and
        // NullPointerException once the referenced activity has been collected.
        return FlutterAdActivity.activityRef.get()!!
    }

    fun adsHandler(): AdsHandler {
        return AdsApplication.getChannelHandler()
    }

    /**
     * The when yields the handler's Boolean. If that is false, the right side of || sends
     * success(null), and run turns the resulting Unit into true.
     */
    fun handleCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        // The return inside the subject exits the whole method on a null method name, so no reply
        // is sent and the || part is skipped.
        return when (call.method ?: return false) {
            "adsInit" -> adsHandler().adsInit(currentActivity(), result)
            "showInterstitial" -> {
                // Missing or null arguments take defaults; for example, arguments {loadOnly: true}
                // give autoLoad=true and loadOnly=true.
                val autoLoad = call.argument<Boolean?>("autoLoad") ?: true
                val loadOnly = call.argument<Boolean?>("loadOnly") ?: false
                adsHandler().showInterstitial(currentActivity(), autoLoad, loadOnly, result)
            }
            "showReward" -> {
                val autoLoad = call.argument<Boolean?>("autoLoad") ?: true
                val loadOnly = call.argument<Boolean?>("loadOnly") ?: false
                adsHandler().showReward(currentActivity(), autoLoad, loadOnly, result)
            }
            "loadNative" -> {
                val autoLoad = call.argument<Boolean?>("autoLoad") ?: true
                adsHandler().loadNative(currentActivity(), autoLoad, result)
            }
            "loadSplash" -> {
                val autoLoad = call.argument<Boolean?>("autoLoad") ?: true
                adsHandler().loadSplash(currentActivity(), autoLoad, result)
            }
            else -> return false
        } || result.success(null).run { true }
    }
}
