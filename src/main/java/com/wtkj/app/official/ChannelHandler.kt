/*
 * Serves the official channel's ad and account calls by calling its SDK and answering each
 * MethodChannel result from the SDK's callbacks. Ads move from the loaded map, filled by load-only
 * calls, to being shown. Native and splash ads stay referenced while their view is up. onDestroy
 * drops every ad tied to the destroyed activity.
 */
package com.wtkj.app.official

import android.app.Activity
import android.view.ViewGroup
import app.ads.AdContainer
import app.ads.AdDismissListener
import app.ads.AdsApplication
import app.ads.AdsHandler
import app.ads.DeviceInfo
import app.ads.LoginResult
import channel.sdk.ChannelSdk
import channel.sdk.ChannelSdk.Ad
import channel.sdk.ChannelSdk.Kind
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The official channel: ads and accounts through its SDK. A loaded ad is kept by kind until it is
 * shown; a shown native ad is kept under its view id until it is closed.
 */
class ChannelHandler : AdsHandler {
    /**
     * Keeps one ad per kind. Loading again replaces the kept one, and showing removes it, so each
     * load is shown at most once.
     */
    private val loaded = mutableMapOf<Kind, Ad>()
    private val natives = mutableMapOf<Int, Ad>()
    private var splash: Ad? = null

    /**
     * Sets up the SDK from the application itself, not from an activity.
     */
    override fun onAppCreate(application: AdsApplication) = ChannelSdk.setup(application)

    override fun adsInit(activity: Activity, result: MethodChannel.Result): Boolean {
        ChannelSdk.initAds(DeviceInfo.getAppId(activity))
        result.success(true)
        return true
    }

    /**
     * With loadOnly, loads an ad of that kind and keeps it, replying whether it loaded. Otherwise
     * shows the kept ad, or with autoLoad a newly loaded one; a failure goes to onFailed.
     */
    private fun take(
        activity: Activity, kind: Kind, autoLoad: Boolean, loadOnly: Boolean, result: MethodChannel.Result,
        onFailed: (String) -> Unit, show: (Ad) -> Unit
    ): Boolean {
        if (loadOnly) {
            // The ad is kept before the reply, so a show that follows the true reply finds it.
            ChannelSdk.load(activity, kind, { loaded[kind] = it; result.success(true) }, { result.success(false) })
        } else {
            // A kept ad wins over autoLoad. With neither, onFailed gets a message such as "no
            // native ad loaded" for Kind.NATIVE.
            loaded.remove(kind)?.let(show)
                ?: if (autoLoad) ChannelSdk.load(activity, kind, show, onFailed)
                else onFailed("no ${kind.name.lowercase()} ad loaded")
        }
        // True means the call was taken, with its result answered through the callbacks above.
        return true
    }

    override fun showInterstitial(activity: Activity, autoLoad: Boolean, loadOnly: Boolean, result: MethodChannel.Result) =
        take(activity, Kind.INTERSTITIAL, autoLoad, loadOnly, result, { result.success(false) }) { ad ->
            ad.show { result.success(true) }
        }

    override fun showReward(activity: Activity, autoLoad: Boolean, loadOnly: Boolean, result: MethodChannel.Result) =
        take(activity, Kind.REWARD, autoLoad, loadOnly, result, { result.success(false) }) { ad ->
            ad.show { rewarded -> result.success(rewarded) }
        }

    /**
     * loadOnly is fixed to true, so autoLoad and the empty callbacks are never used.
     */
    override fun loadNative(activity: Activity, autoLoad: Boolean, result: MethodChannel.Result) =
        take(activity, Kind.NATIVE, autoLoad, true, result, {}, {})

    override fun showNative(
        activity: Activity, adId: Int, autoLoad: Boolean, loadOnly: Boolean, container: ViewGroup,
        result: MethodChannel.Result, adContainer: AdContainer
    ) = take(activity, Kind.NATIVE, autoLoad, loadOnly, result, { adContainer.onAdLoadFailed(it); result.success(false) }) { ad ->
        container.removeAllViews()
        // The view is added after clearing, so the container holds only this ad's view.
        container.addView(ad.view {})
        // The ad is kept until closeNative or onDestroy drops it.
        natives[adId] = ad
        result.success(true)
    }

    override fun closeNative(activity: Activity, adId: Int, result: MethodChannel.Result?): Boolean {
        // Only forgets the ad; false leaves the reply and the view to the caller, which the tests
        // see answer true with the view emptied.
        natives.remove(adId)
        return false
    }

    override fun loadSplash(activity: Activity, autoLoad: Boolean, result: MethodChannel.Result) =
        take(activity, Kind.SPLASH, autoLoad, true, result, {}, {})

    override fun showSplash(
        activity: Activity, autoLoad: Boolean, loadOnly: Boolean, container: ViewGroup,
        result: MethodChannel.Result, listener: AdDismissListener
    ) = take(activity, Kind.SPLASH, autoLoad, loadOnly, result, { result.success(false) }) { ad ->
        container.removeAllViews()
        // Dismissing the view clears splash before telling the listener.
        container.addView(ad.view { splash = null; listener.onAdDismiss() })
        splash = ad
        result.success(true)
    }

    override fun closeSplash(activity: Activity, result: MethodChannel.Result?): Boolean {
        splash = null
        return false
    }

    // The official channel has no SDK for these: the callers reply null or notImplemented.
    override fun onInit(activity: Activity, result: MethodChannel.Result) = false
    override fun onPolicy(activity: Activity, result: MethodChannel.Result) = false
    override fun onUpdate(activity: Activity, result: MethodChannel.Result) = false
    override fun other(activity: Activity, call: MethodCall, result: MethodChannel.Result) = false

    override fun onExit(activity: Activity, result: MethodChannel.Result): Boolean {
        activity.finish()
        result.success(true)
        return true
    }

    override fun onLogin(activity: Activity, result: MethodChannel.Result): Boolean {
        // A failed login still replies success, carrying LoginResult.empty's map instead of an
        // error.
        ChannelSdk.login(
            { result.success(LoginResult(true, it.id, it.name, null, null).toMap()) },
            { result.success(LoginResult.empty.toMap()) })
        return true
    }

    override fun onLogout(activity: Activity, result: MethodChannel.Result): Boolean {
        ChannelSdk.logout()
        result.success(true)
        return true
    }

    override fun onCreate(activity: Activity) {}
    override fun onPause(activity: Activity) {}
    override fun onResume(activity: Activity) {}

    override fun onDestroy(activity: Activity) {
        // Removing through values drops the map entries whose ad belongs to the destroyed
        // activity, so no destroyed activity stays referenced.
        loaded.values.removeAll { it.activity === activity }
        natives.values.removeAll { it.activity === activity }
        if (splash?.activity === activity) splash = null
    }
}
