// Plain stand-in for the Flutter engine's embedding (not served, not rebuilt): only what this app calls.
package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Flutter's factory keeps the codec and returns it from getCreateArgsCodec, but this stub drops
 * it.
 */
public abstract class PlatformViewFactory {
    /** The stand-in hands creation arguments over as objects, so the codec is not used. */
    public PlatformViewFactory(StandardMessageCodec createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
