/*
 * Answers device and app metadata requests from the Flutter method channel, and can also start an
 * Android Intent built from the call arguments. onMethodCall switches on the method name and
 * replies through result.success. It returns true when it handles a name and false for any other
 * name, so the caller can offer the call to another handler. The helpers read the given context's
 * package manager, string resources and secure settings, and nothing is kept between calls.
 */
package app.ads

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.wtkj.app.wfutil.R
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.Result

class DeviceInfo {
  companion object {

    /**
     * Returns the Settings.Secure ANDROID_ID; the annotation only silences the lint warning about
     * hardware identifiers.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
      return Settings.Secure.getString(
          context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getVersionCode(context: Context): Long {
      val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
      // longVersionCode exists from API 28 (P) on; older releases only have the int versionCode,
      // which is widened so every release replies with a Long.
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageInfo.longVersionCode
      } else {
        packageInfo.versionCode.toLong()
      }
    }

    /**
     * When the app_id resource is empty, the last dot-separated part of the package name is used
     * instead, e.g. "com.example.shop" gives "shop".
     */
    fun getAppId(context: Context) = context.getString(R.string.app_id).ifEmpty {
      context.packageName.split(".").last()
    }

    /**
     * Every argument is optional and is applied only when present; bundle entries become string
     * extras. The method always returns true, and an exception from startActivity reaches the
     * plugin's catch.
     */
    private fun startIntent(context: Context, call: MethodCall): Boolean {
      val intent = Intent()
      (call.argument<String>("action"))?.let { intent.action = it }
      (call.argument<String>("uri"))?.let { intent.data = Uri.parse(it) }
      (call.argument<Int>("flag"))?.let { intent.addFlags(it) }
      (call.argument<String>("category"))?.let { intent.addCategory(it) }
      (call.argument<Map<String, String>>("bundle"))?.let { map ->
        map.forEach {
          intent.putExtra(it.key, it.value)
        }
      }
      (call.argument<String>("type"))?.let { intent.type = it }
      context.startActivity(intent)
      return true
    }


    fun onMethodCall(context: Context, call: MethodCall, result: Result): Boolean {
      when (call.method) {

        "intent" -> {
          result.success(startIntent(context, call))
        }

        "appName" -> {
          result.success(context.getString(R.string.app_name))
        }

        "appId" -> {
          result.success(getAppId(context))
        }

        "versionCode" -> {
          result.success(getVersionCode(context))
        }

        "versionName" -> {
          result.success(
              context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        }

        "channel" -> {
          result.success(context.getString(R.string.channel))
        }

        "packageName" -> {
          result.success(context.packageName)
        }

        "deviceId" -> {
          result.success(getAndroidId(context))
        }

        else -> {
          // Returning false without touching result leaves the reply to the next handler in the
          // plugin's chain.
          return false
        }

      }
      return true
    }
  }
}
