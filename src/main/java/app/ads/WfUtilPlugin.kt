/*
 * A Flutter plugin that connects the "wfutil" method channel and registers platform view factories
 * for splash and native ad views. Each call is offered in turn to the analytics, device-info, ads
 * and login handlers, and then to the application's channel handler. The first handler that
 * returns true owns the reply, and a call that no handler claims gets notImplemented. An exception
 * from any handler is logged and returned to Dart as an error whose code is the method name.
 */
package app.ads

import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** WfUtilPlugin */
class WfUtilPlugin :
    FlutterPlugin,
    MethodCallHandler {
  // The MethodChannel that will the communication between Flutter and native Android
  //
  // This local reference serves to register the plugin with the Flutter Engine and unregister it
  // when the Flutter Engine is detached from the Activity
  private lateinit var channel: MethodChannel
  /**
   * This is the application context from the binding, set in onAttachedToEngine before the channel
   * can deliver any call.
   */
  private lateinit var context: Context

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "wfutil")
    channel.setMethodCallHandler(this)
    flutterPluginBinding.platformViewRegistry.registerViewFactory(
      "wf_splash_view",
      SplashAdViewFactory(flutterPluginBinding.binaryMessenger)
    )

    flutterPluginBinding.platformViewRegistry.registerViewFactory(
      "wf_native_view",
      NativeAdViewFactory(flutterPluginBinding.binaryMessenger)
    )
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    try {
      // The || chain short-circuits, so a call reaches a handler only if every earlier handler
      // returned false.
      if (UmengHandler.handleMethodCall(context, call, result) ||
        DeviceInfo.onMethodCall(context, call, result) ||
        AdsMethodHandler.handleCall(call, result) ||
        LoginMethodHandler.handleCall(call, result) ||
        AdsApplication.getChannelHandler().other(FlutterAdActivity.activityRef.get()!!, call, result)
      ) {
      } else {
        result.notImplemented()
      }
    } catch (e: Exception) {
      Log.e("life", "onMethodCall Error: ${call.method}:${call.arguments}")
      e.printStackTrace()
      result.error(call.method, e.message, e)
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops calls from reaching this instance after the engine detaches.
    channel.setMethodCallHandler(null)
  }
}
