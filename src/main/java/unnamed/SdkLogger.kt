/*
 * Writes every line at info level under the tag Literator, which Example reads back.
 */
package unnamed

import android.util.Log

class SdkLogger {
    fun log(message: String) {
        Log.i("Literator", message)
    }
}
