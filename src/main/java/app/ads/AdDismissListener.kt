/*
 * Callback SplashAdView implements so the handler can signal splash dismissal.
 */
package app.ads

interface AdDismissListener {
    fun onAdDismiss()
}
