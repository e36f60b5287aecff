/*
 * Flutter platform view that hosts one native ad. Each instance opens its own channel named after
 * adId and nests a white inner FrameLayout inside the outer one it returns. The Flutter side calls
 * showNative and closeNative on this channel, and load failures come back over it as
 * onAdLoadFailed. dispose first asks the handler to close the ad, then clears both layouts and
 * detaches the channel.
 */
package app.ads

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class NativeAdView(bm: BinaryMessenger, private val adId: Int) : PlatformView, AdContainer {
    private val adChannel = MethodChannel(bm, "wf_native_channel_$adId")
    /**
     * Property initialisers run before the init block, so the activity is looked up here;
     * construction throws if none is available.
     */
    private val container = FrameLayout(activity())

    private val adContainer = FrameLayout(activity())

    override fun getView(): View {
        return container;
    }

    init {
        // The inner container spans the width but takes its height from the ad content placed in
        // it.
        container.addView(adContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        adContainer.background = ColorDrawable(Color.WHITE)
        adChannel.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result -> handleCall(call, result) }
    }

    private fun activity(): Activity {
        return FlutterAdActivity.activityRef.get()!!
    }

    override fun dispose() {
        // result is null because disposal is not answering any Flutter call.
        AdsMethodHandler.adsHandler().closeNative(activity(), adId, null)
        adContainer.removeAllViews()
        container.removeAllViews()
        adChannel.setMethodCallHandler(null)
    }

    override fun onAdLoadFailed(msg: String) {
        adChannel.invokeMethod("onAdLoadFailed", msg)
    }

    private fun handleCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "showNative" -> {
                val autoLoad = call.argument<Boolean?>("autoLoad") ?: true
                val loadOnly = call.argument<Boolean?>("loadOnly") ?: false
                // True means the handler now owns the reply; otherwise the view answers false.
                if (AdsMethodHandler.adsHandler().showNative(activity(), adId, autoLoad, loadOnly, adContainer, result, this)) {
                    return
                }
                result.success(false)
            }
            "closeNative" -> {
                // If the handler does not take the close, the view removes the ad views itself and
                // reports true.
                if (AdsMethodHandler.adsHandler().closeNative(activity(), adId, result)) {
                    return
                }
                adContainer.removeAllViews()
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }
}
