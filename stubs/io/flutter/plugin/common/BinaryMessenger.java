// Plain stand-in for the Flutter engine's embedding (not served, not rebuilt): only what this app calls.
package io.flutter.plugin.common;

/** The host's side of the channels; calls and replies pass as objects, with no binary codec. */
public interface BinaryMessenger {
    /** Registers, or with null removes, the handler of the calls that the host sends on a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a call that the app makes on a channel to the host. */
    void send(String channel, MethodCall call);
}
