// Plain stand-in for the Flutter engine's embedding (not served, not rebuilt): only what this app calls.
package io.flutter.plugin.platform;

import android.view.View;

/**
 * Flutter's interface also has default hooks for attaching and for input connections, but this
 * stub has none.
 */
public interface PlatformView {
    View getView();

    void dispose();
}
