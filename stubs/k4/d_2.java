// Plain stand-in for the Flutter engine's embedding (not served, not rebuilt): only what this app calls.
// The engine's Activity base class, under the name the app's code gives it; the host attaches the
// plug-ins in its place.
package k4;

public class d_2 extends android.app.Activity {
}
