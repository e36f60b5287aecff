/*
 * Picks this build's ad handler at startup. onCreate records whether the app is debuggable and
 * reads the channel name from resources. It then loads that channel's ChannelHandler class by
 * reflection and pre-initialises UMConfigure with the channel name. Finally it hands the
 * application to the handler. Anything calling getChannelHandler depends on onCreate having run
 * first.
 */
package app.ads

import android.content.pm.ApplicationInfo
import com.umeng.commonsdk.UMConfigure
import com.wtkj.app.wfutil.R
import io.flutter.app.FlutterApplication

open class AdsApplication : FlutterApplication() {

    companion object {
        var isDebug = false
            private set

        var channelName = "unknown"
            private set

        /**
         * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var channelHandler: AdsHandler

        fun getChannelHandler(): AdsHandler {
            return channelHandler
        }
    }

    override fun onCreate() {
        super.onCreate()

        isDebug = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        channelName = getString(R.string.channel)

        // If the channel's class cannot be found, built or cast, the official channel's handler is
        // used; a failure there propagates out of onCreate.
        channelHandler = try {
            Class.forName("com.wtkj.app.${channelName}.ChannelHandler").newInstance() as AdsHandler
        } catch (e: Exception) {
            Class.forName("com.wtkj.app.official.ChannelHandler").newInstance() as AdsHandler
        }

        UMConfigure.preInit(this, getString(R.string.umeng_key), channelName)

        getChannelHandler().onAppCreate(this)
    }
}
