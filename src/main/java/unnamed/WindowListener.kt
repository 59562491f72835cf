/*
 * Callback for a view that was added (attached true) or removed (attached false).
 */
package unnamed

import android.view.View

interface WindowListener {
    fun onViewListChanged(view: View, attached: Boolean)
}
