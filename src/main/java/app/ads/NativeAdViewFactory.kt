/*
 * Creates one NativeAdView per platform view request, using the Flutter view id as the ad id so
 * each view gets its own channel; context and creation arguments are ignored.
 */
package app.ads

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class NativeAdViewFactory(private val bm: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        return NativeAdView(bm, viewId)
    }
}
