/*
 * Calls ScreenOnChangeReceiver.onReceive directly with screen-off, user-present and screen-on
 * intents and reads the shared MnsPacketDispatcher's delay after each, then sends one real
 * screen-on broadcast. The test expects the screen-off constant twice and then 0, so user-present
 * leaves the delay as it was. It also expects only two ScreenOn events across those four intents.
 */
package com.mi.milink.sdk.session.persistent

import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.mi.milink.sdk.event.MiLinkEvent.SystemNotificationEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Screen broadcasts switch the MNS packet dispatch delay; screen-on posts an event. */
@RunWith(RobolectricTestRunner::class)
class ScreenStateTest {
    private val events = mutableListOf<SystemNotificationEvent.EventType>()

    @Subscribe
    fun onEvent(event: SystemNotificationEvent) {
        events += event.eventType
    }

    @Test
    fun screenBroadcastsSwitchTheDelay() {
        EventBus.getDefault().register(this)
        val app = RuntimeEnvironment.getApplication()
        val receiver = SessionManager.ScreenOnChangeReceiver()
        app.registerReceiver(receiver, IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_SCREEN_OFF) })
        val dispatcher = MnsPacketDispatcher.getInstance()
        val delays = listOf(Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT, Intent.ACTION_SCREEN_ON).map {
            receiver.onReceive(app, Intent(it))
            dispatcher.dispatchPacketDelayTime
        }
        // Only this intent goes through the framework, so the main looper must be idled to deliver
        // it before the subscriber is unregistered and the events are checked.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        EventBus.getDefault().unregister(this)
        assertEquals(listOf(MnsPacketDispatcher.SCREEN_OFF_DISPATCH_DELAY_MS, MnsPacketDispatcher.SCREEN_OFF_DISPATCH_DELAY_MS, 0L), delays)
        assertEquals(listOf(SystemNotificationEvent.EventType.ScreenOn, SystemNotificationEvent.EventType.ScreenOn), events)
    }
}
