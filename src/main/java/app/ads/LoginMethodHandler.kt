/*
 * Dispatches app-level Flutter calls (init, policy, update, exit, login, logout) to the matching
 * channel-handler method with the current activity. It follows the same pattern as
 * AdsMethodHandler: a null or unknown name returns false without replying, and a known call the
 * handler declines is answered with success(null).
 */
package app.ads

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Suppress("MemberVisibilityCanBePrivate")
object LoginMethodHandler {
    fun currentActivity(): Activity {
        return FlutterAdActivity.activityRef.get()!!
    }

    fun adsHandler(): AdsHandler {
        return AdsApplication.getChannelHandler()
    }

    fun handleCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        return when (call.method ?: return false) {
            "onInit" -> adsHandler().onInit(currentActivity(), result)
            "onPolicy" -> adsHandler().onPolicy(currentActivity(), result)
            "onUpdate" -> adsHandler().onUpdate(currentActivity(), result)
            "onExit" -> adsHandler().onExit(currentActivity(), result)
            "onLogin" -> adsHandler().onLogin(currentActivity(), result)
            "onLogout" -> adsHandler().onLogout(currentActivity(), result)
            else -> return false
        } || result.success(null).run { true }
    }
}
