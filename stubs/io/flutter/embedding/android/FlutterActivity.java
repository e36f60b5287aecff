// Plain stand-in for the Flutter engine's embedding (not served, not rebuilt): only what this app calls.
// The engine's Activity base class; the host attaches the plug-ins in its place.
package io.flutter.embedding.android;

/**
 * Flutter's FlutterActivity creates an engine and a Flutter view in onCreate, but this stub adds
 * nothing to Activity.
 */
public class FlutterActivity extends android.app.Activity {
}
