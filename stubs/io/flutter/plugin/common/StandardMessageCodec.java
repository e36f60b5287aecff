// Plain stand-in for the Flutter engine's embedding (not served, not rebuilt): only what this app calls.
package io.flutter.plugin.common;

/** Names the codec of a view's creation arguments; the stand-in passes them as objects. */
public class StandardMessageCodec {
    /**
     * Unlike Flutter's codec, this stub has no encode or decode methods.
     */
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
