/*
 * Formats the device's current date and time as strings in the default time zone, and gives the
 * current epoch milliseconds.
 */
package fr.valnodor.aoc2.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    // Formats read back by MarketConfig.setData ("yyyy-MM-dd HH:mm").
    fun getCurrentDateAsString(): String? = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    fun getCurrentTimeAsString(): String? = SimpleDateFormat("HH:mm", Locale.US).format(Date())

    fun getTimeStampDate(): Long = System.currentTimeMillis()
}
