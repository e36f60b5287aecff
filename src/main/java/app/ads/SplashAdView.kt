/*
 * Flutter platform view that hosts a splash ad in an inner container filling the outer one. Its
 * channel, named from the view id, accepts showSplash and closeSplash. The view passes itself to
 * the handler as the dismiss listener, so a dismissal is sent back to Flutter as onAdDismiss. The
 * activity is captured once at construction and used for every later call.
 */
package app.ads

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

@Suppress("unused")
class SplashAdView(bm: BinaryMessenger, viewId: Int) : PlatformView, AdDismissListener {
    private val channel = MethodChannel(bm, "wf_splash_channel_$viewId")

    /**
     * Read once, so later calls keep using this instance even after a newer activity replaces
     * activityRef; throws here if none is available.
     */
    private val activity = FlutterAdActivity.activityRef.get()!!

    private val container = FrameLayout(activity)

    private val splashContainer = FrameLayout(activity)

    override fun getView(): View {
        return container
    }

    init {
        container.addView(
            splashContainer,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        channel.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            handleCall(
                call,
                result
            )
        }
    }

    override fun dispose() {
        // Clears the views and releases the channel. Unlike the native view, it does not ask the
        // handler to close the ad.
        splashContainer.removeAllViews()
        channel.setMethodCallHandler(null)
    }

    override fun onAdDismiss() {
        // Sent with no arguments and no reply callback.
        channel.invokeMethod("onAdDismiss", null)
    }

    private fun handleCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "showSplash" -> {
                val autoLoad = call.argument<Boolean?>("autoLoad") ?: true
                val loadOnly = call.argument<Boolean?>("loadOnly") ?: false
                // True means the handler now owns the reply.
                if (AdsMethodHandler.adsHandler().showSplash(
                        activity,
                        autoLoad,
                        loadOnly,
                        splashContainer,
                        result,
                        this
                    )
                ) {
                    return
                }
                // A declined show is answered with null, whereas NativeAdView answers false in the
                // same case.
                result.success(null)
            }
            "closeSplash" -> {
                if (AdsMethodHandler.adsHandler().closeSplash(activity, result)) {
                    return
                }
                // If the handler does not take the close, the view clears the splash itself and
                // reports true.
                splashContainer.removeAllViews()
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }
}
