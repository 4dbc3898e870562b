/*
 * Thin wrappers over android.util.Log for debug, info and error lines.
 */
package fr.valnodor.aoc2.utils

import android.util.Log

object Aoc2Log {
    /** [enabled] false silences this debug line. */
    fun d(tag: String, msg: String, enabled: Boolean = true) {
        if (enabled) Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String?) {
        // A null message is logged as the text "null".
        Log.e(tag, msg.toString())
    }
}
