/*
 * Formats epoch-millisecond times as strings with millisecond precision and a numeric +0000
 * offset, using a shared SimpleDateFormat fixed to UTC.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private val isoFormat: SimpleDateFormat =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).also {
        it.timeZone = TimeZone.getTimeZone("UTC")
    }

private val localIsoFormat: SimpleDateFormat =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).also {
        it.timeZone = TimeZone.getDefault()
    }

/**
 * The timestamp is wall-clock milliseconds since the epoch, as from System.currentTimeMillis.
 */
fun formatTimestamp(timestamp: Long): String = isoFormat.format(Date(timestamp))

fun currentTimestamp(): String = isoFormat.format(Date())
