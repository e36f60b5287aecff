/*
 * Robolectric tests that start the app through Host and check how the wfutil channel's calls reach
 * analytics, device info and intents. They read the lines logged under the UMLog tag and the
 * replies Host records.
 */
package app.ads

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import app.host.Host
import com.umeng.commonsdk.UMConfigure
import com.wtkj.app.official.ChannelHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The app's start, its activity, and the wfutil channel's analytics and device calls. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    private lateinit var host: Host

    @Before
    fun start() {
        // A fresh Host for each test, so replies and events start empty.
        host = Host()
    }

    /**
     * Keeps only the messages, so tests compare log lines as plain text and takeLast(3) picks the
     * newest.
     */
    private fun logged() = ShadowLog.getLogsForTag("UMLog").map { it.msg }

    @Test
    fun appStartPicksTheChannelHandlerAndPreInitsAnalytics() {
        assertEquals("official", AdsApplication.channelName)
        assertTrue(AdsApplication.getChannelHandler() is ChannelHandler)
        // The expected line carries the app key and channel name passed to preInit at app start.
        assertTrue(logged().contains("preInit appKey=umeng-app-key channel=official"))
    }

    @Test
    fun pauseSuspendsThePageAndResumeRestartsIt() {
        assertSame(host.controller.get(), FlutterAdActivity.activityRef.get())
        host.call("umPageChanged", mapOf("page" to "home"))
        host.controller.pause()
        host.controller.resume()
        // Pausing ends the current page, and resuming starts it again under the same name.
        assertEquals(listOf("pageStart home", "pageEnd home", "pageStart home"), logged().takeLast(3))
    }

    @Test
    fun pageChangeEndsTheOldPageOnlyWhenItChanges() {
        host.call("umPageChanged", mapOf("page" to "a"))
        host.call("umPageChanged", mapOf("page" to "b"))
        // A second "b" adds nothing, so the last three entries are those of a and the switch to b.
        host.call("umPageChanged", mapOf("page" to "b"))
        assertEquals(listOf("pageStart a", "pageEnd a", "pageStart b"), logged().takeLast(3))
    }

    @Test
    fun unknownMethodsAndBadArgumentsGetTheirReplies() {
        host.call("nope")
        // umPolicy without "agree" and umRemoteConfigs with "key" instead of "keys" both get error
        // replies, while an unknown method gets notImplemented.
        host.call("umPolicy")
        host.call("umRemoteConfigs", mapOf("key" to "a"))
        assertEquals("notImplemented", host.events[0])
        assertTrue(host.events[1].startsWith("error umPolicy"))
        assertTrue(host.events[2].startsWith("error umRemoteConfigs"))
    }

    @Test
    fun umInitSetsUpOncePerProcessAndPolicyIsSubmitted() {
        // Reset so this test sees a first init, whatever earlier tests in the process did.
        UMConfigure.isInit = false
        host.call("umInit")
        host.call("umInit")
        host.call("umPolicy", mapOf("agree" to true))
        // The second umInit logs no second init line.
        assertEquals(1, logged().count { it.startsWith("init ") })
        assertTrue(logged().contains("pageCollectionMode MANUAL"))
        assertEquals("policy granted=true", logged().last())
    }

    @Test
    fun eventsAndProfileAreReported() {
        host.call("umEvent", mapOf("eventId" to "buy", "map" to mapOf("n" to 1)))
        host.call("umSignIn", mapOf("provider" to "qq", "id" to "u1"))
        host.call("umSignOff")
        assertEquals(listOf("event buy {n=1}", "signIn provider=qq id=u1", "signOff"), logged().takeLast(3))
    }

    @Test
    fun remoteConfigServesKnownKeysOnly() {
        val file = File.createTempFile("remote", ".properties").apply { writeText("a=1\n") }
        // The remote config is read from the properties file named by this system property.
        System.setProperty("umeng.remote.config", file.path)
        assertEquals("1", host.call("umRemoteConfig", mapOf("key" to "a")).value)
        // A key missing from the file gives null, and umRemoteConfigs leaves it out of its map.
        assertNull(host.call("umRemoteConfig", mapOf("key" to "b")).value)
        assertEquals(mapOf("a" to "1"), host.call("umRemoteConfigs", mapOf("keys" to listOf("a", "b"))).value)
    }

    @Test
    fun oaidArrivesLaterAndStaysTheSame() {
        val first = host.call("umOaid")
        // No reply has been recorded until the main looper runs its pending work.
        assertTrue(host.events.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        val second = host.call("umOaid")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((first.value as String).isNotEmpty())
        // A second call, made after the first reply has arrived, gets the same value.
        assertEquals(first.value, second.value)
    }

    @Test
    fun appAndDeviceInfo() {
        val info = listOf("appName", "appId", "versionCode", "versionName", "channel", "packageName", "deviceId")
            .map { host.call(it).value }
        val deviceId = Settings.Secure.getString(host.app.contentResolver, Settings.Secure.ANDROID_ID)
        // The expected values include the device's ANDROID_ID as deviceId and versionCode as a
        // Long.
        assertEquals(listOf("WfUtil", "wfutil", 1L, "1.0.0", "official", "com.wtkj.app.wfutil", deviceId), info)
    }

    @Test
    fun intentStartsTheActivityItDescribes() {
        // Each key maps onto one part of the started Intent, checked one by one below.
        val args = mapOf("action" to Intent.ACTION_VIEW, "uri" to "https://example.org", "flag" to Intent.FLAG_ACTIVITY_NEW_TASK,
            "category" to Intent.CATEGORY_BROWSABLE, "bundle" to mapOf("k" to "v"))
        assertEquals(true, host.call("intent", args).value)
        val started = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.org", started.dataString)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals("v", started.getStringExtra("k"))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
    }
}
