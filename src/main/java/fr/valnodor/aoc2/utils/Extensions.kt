package fr.valnodor.aoc2.utils

import android.content.Context
import android.view.View
import kotlin.math.roundToInt

fun Float.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).roundToInt()

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Runs [block] with the values when none is null, else gives null. */
fun <T : Any, R : Any> letIfAllNotNull(vararg values: T?, block: (List<T>) -> R): R? =
    if (values.all { it != null }) block(values.filterNotNull()) else null
