// Plain stand-in for the Flutter engine's embedding (not served, not rebuilt): only what this app calls.
// The engine's Application base class, under the name the app's code gives it.
package j4;

public class a_2 extends android.app.Application {
}
