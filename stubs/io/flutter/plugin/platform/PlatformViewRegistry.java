// Plain stand-in for the Flutter engine's embedding (not served, not rebuilt): only what this app calls.
package io.flutter.plugin.platform;

/** The host's registry of view types; the host creates views through the registered factories. */
public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
