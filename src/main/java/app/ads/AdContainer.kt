/*
 * Lets the view that hosts a native ad learn why loading failed.
 */
package app.ads

interface AdContainer {
    /**
     * Called when a native ad fails to load. NativeAdView forwards it to Dart as "onAdLoadFailed".
     */
    fun onAdLoadFailed(msg: String)
}
