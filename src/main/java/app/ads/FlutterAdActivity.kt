/*
 * Host activity for the Flutter UI. It publishes itself through a weak static reference that the
 * method handlers and platform views read to reach the current activity. It forwards lifecycle
 * events to the channel handler and pauses or resumes page tracking. Activity results go to a
 * listener registered for the request code if one exists, otherwise to FlutterActivity's default
 * handling.
 */
package app.ads

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.flutter.embedding.android.FlutterActivity
import java.lang.ref.WeakReference

@Suppress("MemberVisibilityCanBePrivate")
open class FlutterAdActivity : FlutterActivity() {

    companion object {
        lateinit var activityRef: WeakReference<Activity>
    }

    /**
     * Keyed by request code; onActivityResult only reads entries and does not remove them.
     */
    private val pendingListeners: MutableMap<Int, ActivityResultListener> = mutableMapOf<Int, ActivityResultListener>()

    interface ActivityResultListener {
        @Suppress("unused")
        fun onResult(resultCode: Int, data: Intent?)
    }

    private fun adsHandler(): AdsHandler {
        return AdsApplication.getChannelHandler()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A matching listener takes the result instead of FlutterActivity, so plugins never see
        // that request code.
        val listener = pendingListeners[requestCode]
        if (listener != null) {
            listener.onResult(resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each new instance replaces the reference, so later lookups reach the most recently
        // created activity; being weak, it does not keep a destroyed activity alive.
        activityRef = WeakReference(this)
        adsHandler().onCreate(this)
    }

    override fun onDestroy() {
        // The handler is notified before the superclass tears down, the reverse of onCreate, where
        // it runs after.
        adsHandler().onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        // Page tracking is suspended before the handler pauses, and is resumed only after
        // super.onResume.
        UmengHandler.suspendPage()
        adsHandler().onPause(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        UmengHandler.resumePage()
        adsHandler().onResume(this)
    }
}
