/*
 * Gives code that has no Context the Application that the Component registered under Context.
 */
package unnamed

import android.content.Context

object AppContextProvider {
    /**
     * The Context the start registered; throws IllegalStateException when there is none.
     */
    fun current(): Context = ComponentRegistry.lookup()
}
