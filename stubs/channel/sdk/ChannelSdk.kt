// Plain stand-in for the official channel's ad network and account service, which are not rebuilt
// here: only what ChannelHandler calls. Ads are placeholders, and accounts are guests of the device.
package channel.sdk

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.TextView

object ChannelSdk {
    enum class Kind { INTERSTITIAL, REWARD, NATIVE, SPLASH }

    class Account(val id: String, val name: String)

    class Ad(val kind: Kind, val activity: Activity) {
        /** Shows a full-screen ad, which closes as soon as it is shown, with the reward earned. */
        fun show(onClose: (rewarded: Boolean) -> Unit) = onClose(true)

        /** A solid shape with the word "Ad"; a click on a splash ad ends it, as a skip. */
        fun view(onEnd: () -> Unit): View = TextView(activity).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setBackgroundColor(if (kind == Kind.SPLASH) Color.rgb(255, 193, 7) else Color.rgb(144, 202, 249))
            if (kind == Kind.SPLASH) setOnClickListener { onEnd() }
        }
    }

    private var application: Application? = null
    private var appId: String? = null

    fun setup(application: Application) {
        this.application = application
    }

    fun initAds(appId: String) {
        this.appId = appId
    }

    /** Loading fails until the ads are initialised. */
    fun load(activity: Activity, kind: Kind, onLoaded: (Ad) -> Unit, onFailed: (String) -> Unit) =
        if (appId == null) onFailed("ads not initialised") else onLoaded(Ad(kind, activity))

    /** Signs in a guest whose id comes from the device; fails when the device has no id. */
    fun login(onSuccess: (Account) -> Unit, onFailed: (String) -> Unit) {
        val deviceId = application?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
        if (deviceId == null) return onFailed("no device id")
        onSuccess(Account("guest-$deviceId", "Guest"))
    }

    /** A guest keeps no session, so there is nothing to end. */
    fun logout() {}
}
