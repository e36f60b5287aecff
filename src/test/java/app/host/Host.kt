/*
 * The channel handlers and view factories that the plugin registers through these two interfaces
 * are kept in maps. call, createView and the driver's input parsing look them up there, and
 * getValue throws NoSuchElementException for a name that was never registered. Initialisers run in
 * source order, so the device id exists before the activity is set up and before the plugin
 * attaches.
 */
package app.host

import android.app.Application
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import app.ads.FlutterAdActivity
import app.ads.WfUtilPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import io.flutter.plugin.platform.PlatformViewRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import kotlin.random.Random

/**
 * Plays the Flutter engine's part under Robolectric, as its generated registrant would: launches
 * FlutterAdActivity, attaches WfUtilPlugin with this messenger and view registry, and records each
 * reply and each call that the app's code invokes on a channel in [events].
 */
class Host : BinaryMessenger, PlatformViewRegistry {
    val app: Application = RuntimeEnvironment.getApplication()
    val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()
    private val factories = mutableMapOf<String, PlatformViewFactory>()
    val views = mutableMapOf<Int, PlatformView>()
    val events = mutableListOf<String>()

    init {
        // An existing ANDROID_ID is kept. Otherwise a random one of 16 hex digits is stored:
        // 123456789 formats as 00000000075bcd15, and a negative Long also gives 16 digits.
        if (Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "%016x".format(Random.nextLong()))
        }
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible.
     */
    val controller = Robolectric.buildActivity(FlutterAdActivity::class.java).setup()!!

    init {
        WfUtilPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, this, this))
    }

    override fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun send(channel: String, call: MethodCall) {
        events += "invoke $channel ${call.method} ${call.arguments}"
    }

    /**
     * put returns the previous factory, so registering a type again replaces that factory and
     * returns false.
     */
    override fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory) =
        factories.put(viewTypeId, factory) == null

    /** Calls method on a channel as Dart would. */
    fun call(method: String, args: Any? = null, channel: String = "wfutil") =
        Reply().also { handlers.getValue(channel).onMethodCall(MethodCall(method, args), it) }

    fun createView(type: String, id: Int) {
        views[id] = factories.getValue(type).create(controller.get(), id, null)
    }

    /**
     * !! throws for an id with no live view, such as one already disposed.
     */
    fun dispose(id: Int) = views.remove(id)!!.dispose()

    /** The user's tap on what a view shows: each view in it that listens for clicks is clicked. */
    fun click(id: Int) = click(views.getValue(id).view)

    private fun click(view: View) {
        // A group that listens is clicked and its children are still walked, so one tap may fire
        // several listeners.
        if (view.hasOnClickListeners()) view.performClick()
        if (view is ViewGroup) for (i in 0 until view.childCount) click(view.getChildAt(i))
    }

    /**
     * value keeps the last success result and stays null after error or notImplemented. A handler
     * that answers after call returns sets it only at that point.
     */
    inner class Reply : MethodChannel.Result {
        var value: Any? = null

        override fun success(result: Any?) {
            value = result
            events += "success $result"
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            events += "error $errorCode $errorMessage"
        }

        override fun notImplemented() {
            events += "notImplemented"
        }
    }
}
