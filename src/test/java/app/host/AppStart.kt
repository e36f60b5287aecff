/*
 * Building the Host launches the activity and attaches the plugin. flush runs after that, after
 * every input line, and after pause, stop and destroy. It idles the main looper so that posted
 * work runs, then prints and clears host.events and prints a view's text only when it differs from
 * what was last printed for that id. It also pops every started intent and reports finishing once.
 * A failing line prints "host:" and its exception, and input carries on.
 */
package app.host

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start: the app runs under Robolectric as on a device, and each line of standard input
 * is one call, `[channel] method [JSON arguments]`, or a host action on a platform view:
 * `view <type> <id>`, `dispose <id>`, `click <id>`. Prints replies, calls the app invokes on a
 * channel, what each view shows when it changes, started activities and the Android log. At the end of input the user leaves the app.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun run() {
        val host = Host()
        var finishing = false
        val shown = mutableMapOf<Int, String>()
        fun flush() {
            shadowOf(Looper.getMainLooper()).idle()
            host.events.forEach(::println)
            host.events.clear()
            host.views.forEach { (id, view) -> shows(view.view).ifEmpty { "nothing" }.let { if (shown.put(id, it) != it) println("view $id shows $it") } }
            while (true) println("started " + (shadowOf(host.app).nextStartedActivity ?: break).toUri(0))
            if (host.controller.get().isFinishing && !finishing) println("activity finishing").also { finishing = true }
        }
        flush()
        for (line in generateSequence(::readLine).map(String::trim).filter(String::isNotEmpty)) {
            // The line splits into at most three parts, so "view native 7" gives [view, native,
            // 7]. A call's JSON is read again from the whole line, so spaces inside it do no harm.
            val words = line.split(Regex("\\s+"), 3)
            try {
                when (words[0]) {
                    "view" -> host.createView(words[1], words[2].toInt())
                    "dispose" -> host.dispose(words[1].toInt())
                    "click" -> host.click(words[1].toInt())
                    else -> {
                        // A first word that names a registered channel is cut off. Otherwise call
                        // is the very same String as line, which the identity check below tests.
                        // So "load {"x":1}" calls load with {x=1} on wfutil, and a bare "load"
                        // parses the default "null" into null arguments.
                        val call = if (words[0] in host.handlers) line.substringAfter(' ').trim() else line
                        val channel = if (call === line) "wfutil" else words[0]
                        host.call(call.substringBefore(' '), plain(JSONTokener(call.substringAfter(' ', "null")).nextValue()), channel)
                    }
                }
            } catch (e: Exception) {
                println("host: $e")
            }
            flush()
        }
        host.controller.pause().stop().destroy()
        flush()
    }

    private fun shows(view: View): String = when (view) {
        is TextView -> "[${view.text}]"
        is ViewGroup -> (0 until view.childCount).joinToString("") { shows(view.getChildAt(it)) }
        else -> ""
    }

    /** JSON as the channel's codec hands it over: objects as Maps, arrays as Lists. */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> List(value.length()) { plain(value.get(it)) }
        // JSONTokener yields JSONObject.NULL for a JSON null, and it becomes null here, inside
        // maps and lists as well.
        JSONObject.NULL -> null
        else -> value
    }
}
