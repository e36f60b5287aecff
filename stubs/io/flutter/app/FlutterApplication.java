// Plain stand-in for the Flutter engine's embedding (not served, not rebuilt): only what this app calls.
// The engine's Application base class.
package io.flutter.app;

/**
 * Flutter's FlutterApplication starts the engine's loader in onCreate, but this stub adds nothing
 * to Application.
 */
public class FlutterApplication extends android.app.Application {
}
