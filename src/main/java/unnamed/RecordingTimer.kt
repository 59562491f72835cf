/*
 * Runs a one-second ticker on its own background thread: the constructor starts the thread, binds
 * a Handler to its looper and builds a runnable that counts a second, formats the elapsed time and
 * reports it. The callback therefore runs on this thread, not the caller's.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread

class RecordingTimer(val timeChangeCallback: (String) -> Unit) :
    HandlerThread("RecordingTimerHandler") {
    /**
     * Volatile so that other threads see the count the handler thread writes.
     */
    @Volatile
    var elapsedSeconds = 0

    var handler: Handler
    var tickRunnable: Runnable

    init {
        // The thread must be started before looper is read, since a HandlerThread has no looper
        // until it runs.
        start()

        handler = Handler(looper)
        tickRunnable = object : Runnable {
            override fun run() {
                elapsedSeconds++

                // Split the elapsed seconds into hours, minutes and seconds
                var remaining = elapsedSeconds
                var seconds = 0
                var minutes = 0
                var hours = 0
                // For example, 3725 seconds gives hours 1 with 125 left, then minutes 2 with 5
                // left, then seconds 5.
                while (remaining > 0) {
                    if (remaining < 60) {
                        seconds = remaining
                        remaining = 0
                    } else if (remaining < 3600) {
                        minutes = remaining / 60
                        remaining %= 60
                    } else if (remaining < 86400) {
                        hours = remaining / 3600
                        remaining %= 3600
                    } else {
                        remaining = 0
                    }
                }
                val secondsText = TimeFormatter.format(seconds)
                val minutesText = TimeFormatter.format(minutes)
                val hoursText = TimeFormatter.format(hours)

                val text = if (hours > 0) {
                    "$hoursText:$minutesText:$secondsText"
                } else {
                    "$minutesText:$secondsText"
                }

                timeChangeCallback(text)

                // Re-posting itself after 1000 ms keeps the tick going until the runnable is
                // removed or the looper quits.
                handler.postDelayed(this, 1000)
            }
        }
    }

}
