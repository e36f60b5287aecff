/*
 * Registers SessionManager.ScreenOnChangeReceiver with the application for screen on and off,
 * sends screen off, on and off broadcasts in turn, and prints MnsPacketDispatcher's dispatch delay
 * after each. onEvent prints any SystemNotificationEvent that the default EventBus delivers. Under
 * Robolectric a sent broadcast reaches its receiver only when the main looper runs, so idle() must
 * come before the delay is read.
 */
package app.examples

import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.mi.milink.sdk.event.MiLinkEvent
import com.mi.milink.sdk.session.persistent.MnsPacketDispatcher
import com.mi.milink.sdk.session.persistent.SessionManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Screen on and off broadcasts switch the MNS packet dispatch delay; screen-on posts an event. */
@RunWith(RobolectricTestRunner::class)
class ScreenStateExample {
    @Subscribe
    fun onEvent(event: MiLinkEvent.SystemNotificationEvent) = println("EventBus: ${event.eventType}")

    @Test
    fun run() {
        // EventBus throws on register when a class has no public @Subscribe method, and onEvent is
        // that method.
        EventBus.getDefault().register(this)
        val app = RuntimeEnvironment.getApplication()
        val filter = IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_SCREEN_OFF) }
        app.registerReceiver(SessionManager.ScreenOnChangeReceiver(), filter)
        for (action in listOf(Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF)) {
            println("broadcast $action")
            app.sendBroadcast(Intent(action))
            shadowOf(Looper.getMainLooper()).idle()
            println("dispatch delay ${MnsPacketDispatcher.getInstance().dispatchPacketDelayTime} ms")
        }
    }
}
