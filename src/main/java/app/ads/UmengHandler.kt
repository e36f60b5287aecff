/*
 * Forwards analytics, remote-config, consent and profile calls from the method channel to the
 * analytics SDK, and tracks page views by hand. Page state lives in the companion's two fields.
 * trackPage ends the current page before it starts the next one. suspendPage saves the current
 * page and ends it, and resumePage starts the saved page again. handleMethodCall returns false for
 * unknown names so the plugin can try its other handlers.
 */
package app.ads

import android.content.Context
import android.content.pm.ApplicationInfo
import com.umeng.analytics.MobclickAgent
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.commonsdk.UMConfigure
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.Result

class UmengHandler {
  companion object {
    /**
     * Page saved by suspendPage for resumePage; null until suspendPage first runs.
     */
    private var pendingPage: String? = null
    private var currentPage: String? = null

    private fun trackPage(page: String?) {
      // A repeated report of the same page is ignored, so each onPageStart gets exactly one
      // matching onPageEnd.
      if (page == currentPage) return
      if (!currentPage.isNullOrEmpty()) {
        MobclickAgent.onPageEnd(currentPage)
      }
      if (!page.isNullOrEmpty()) {
        MobclickAgent.onPageStart(page)
      }
      // Null is stored as an empty string, which both isNullOrEmpty checks skip. For example, with
      // "home" current, suspendPage ends "home" and clears it, and resumePage then restarts
      // "home".
      currentPage = page ?: ""
    }

    fun suspendPage() {
      pendingPage = currentPage
      trackPage(null)
    }

    fun resumePage() {
      trackPage(pendingPage)
    }

    private fun replySuccess(result:Result,oaid:String?){
      result.success(oaid)
    }

    fun handleMethodCall(context: Context, call: MethodCall, result: Result): Boolean {
      when (call.method) {
        "umInit" -> {
          // The guard makes repeated umInit calls configure the SDK only once; logging is on only
          // when the app is debuggable.
          if (!UMConfigure.isInit) {
            UMConfigure.setLogEnabled(ApplicationInfo.FLAG_DEBUGGABLE and context.applicationInfo.flags != 0)
            // Manual mode means page views come only from trackPage, not from automatic
            // collection.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
            var settings = RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(true).build()
            UMRemoteConfig.getInstance().setConfigSettings(settings)
            UMConfigure.init(
                context, UMConfigure.DEVICE_TYPE_PHONE, null)
          }
          result.success(null)
        }

        "umRemoteConfig" -> {
          val key = call.argument<String>("key")
          result.success(UMRemoteConfig.getInstance().getConfigValue(key))
        }

        "umRemoteConfigs" -> {
          // Keys that have no config value are left out of the reply map; a missing "keys"
          // argument throws, and the plugin's catch turns that into an error reply.
          val keys = call.argument<List<String>>("keys")!!
          val map = mutableMapOf<String, String>()
          keys.forEach { key ->
            UMRemoteConfig.getInstance().getConfigValue(key)?.let { value ->
              map[key] = value
            }
          }
          result.success(map)
        }

        "umPolicy" -> {
          val agree = call.argument<Boolean>("agree")!!
          UMConfigure.submitPolicyGrantResult(context, agree)
          result.success(null)
        }

        "umSignIn" -> {
          MobclickAgent.onProfileSignIn(
              call.argument("provider"),
              call.argument("id"))

          result.success(null)
        }

        "umSignOff" -> {
          MobclickAgent.onProfileSignOff()
          result.success(null)
        }

        "umPageChanged" -> {
          trackPage(call.argument("page"))
          result.success(null)
        }

        "umEvent" -> {
          val eventId = call.argument<String>("eventId")
          val map = call.argument<Map<String, Any>>("map")
          MobclickAgent.onEventObject(context, eventId, map)
          result.success(null)
        }

        "umOaid" -> {
          // The reply is sent later from the SDK callback, but the branch still returns true at
          // once, so no other handler also replies.
          UMConfigure.getOaid(context) {oaid-> replySuccess(result,oaid) }
        }

        else -> return false
      }
      return true
    }
  }
}
