/*
 * Robolectric tests that drive the official ChannelHandler through Host calls and platform views.
 * They check replies, recorded events and how many ad views each container holds.
 */
package app.ads

import android.provider.Settings
import android.view.ViewGroup
import app.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The official channel's ads, views and account, through WfUtilPlugin and the view factories. */
@RunWith(RobolectricTestRunner::class)
class ChannelHandlerTest {
    private lateinit var host: Host

    @Before
    fun start() {
        host = Host()
        // Every test starts with the ads initialised, which replies true.
        assertEquals(true, host.call("adsInit").value)
    }

    /**
     * The platform view's first child is the ad container, so its child count is the number of ad
     * views shown.
     */
    private fun shows(id: Int) = ((host.views.getValue(id).view as ViewGroup).getChildAt(0) as ViewGroup).childCount

    @Test
    fun interstitialIsShownLoadedOnceOrFailsWithNothingLoaded() {
        // Traced: no arguments shows a newly loaded ad, giving true. loadOnly keeps one, giving
        // true. The next call shows the kept ad, giving true. The last finds none kept with
        // autoLoad off, giving false.
        val replies = listOf(null, mapOf("loadOnly" to true), mapOf("autoLoad" to false), mapOf("autoLoad" to false))
            .map { host.call("showInterstitial", it).value }
        assertEquals(listOf(true, true, true, false), replies)
    }

    @Test
    fun rewardIsEarned() {
        assertEquals(true, host.call("showReward").value)
    }

    @Test
    fun nativeAdFillsItsViewUntilClosedOrFails() {
        host.createView("wf_native_view", 1)
        val channel = "wf_native_channel_1"
        assertEquals(true, host.call("loadNative").value)
        assertEquals(true, host.call("showNative", mapOf("autoLoad" to false), channel).value)
        assertEquals(1, shows(1))
        // closeNative still replies true, and the container ends empty.
        assertEquals(true, host.call("closeNative", null, channel).value)
        assertEquals(0, shows(1))
        // The ad shown before was consumed, so with autoLoad off nothing is left and Dart hears
        // the failure text.
        assertEquals(false, host.call("showNative", mapOf("autoLoad" to false), channel).value)
        assertTrue(host.events.contains("invoke $channel onAdLoadFailed no native ad loaded"))
        host.dispose(1)
    }

    @Test
    fun splashEndsWhenTappedAndCloses() {
        host.createView("wf_splash_view", 2)
        assertEquals(true, host.call("showSplash", null, "wf_splash_channel_2").value)
        // Clicking the splash view fires its dismiss callback, which reaches Dart as onAdDismiss.
        host.click(2)
        assertTrue(host.events.contains("invoke wf_splash_channel_2 onAdDismiss null"))
        assertEquals(true, host.call("closeSplash", null, "wf_splash_channel_2").value)
        assertEquals(0, shows(2))
    }

    @Test
    fun loginGivesTheDevicesGuestUnlessTheDeviceHasNoId() {
        val login = host.call("onLogin").value as Map<*, *>
        val deviceId = Settings.Secure.getString(host.app.contentResolver, Settings.Secure.ANDROID_ID)
        assertEquals(listOf(true, "guest-$deviceId"), listOf(login["success"], login["userid"]))
        assertEquals(true, host.call("onLogout").value)
        // Without an ANDROID_ID, the login fails and replies LoginResult.empty's map.
        Settings.Secure.putString(host.app.contentResolver, Settings.Secure.ANDROID_ID, null)
        assertEquals(LoginResult.empty.toMap(), host.call("onLogin").value)
    }

    @Test
    fun channelHooksWithoutSdkReplyNullAndExitFinishes() {
        host.call("onInit")
        // onInit returns false in ChannelHandler, and the reply recorded is success with null.
        assertEquals("success null", host.events.last())
        assertEquals(true, host.call("onExit").value)
        assertTrue(host.controller.get().isFinishing)
    }
}
