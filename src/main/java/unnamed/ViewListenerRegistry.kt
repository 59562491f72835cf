/*
 * Keeps a list of views that notifies each registered WindowListener on changes. Only add(view)
 * and removeAt notify: listeners hear of an add before it takes effect and of a removal after it.
 */
package unnamed

import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

class ViewListenerRegistry {
    val listeners = CopyOnWriteArrayList<WindowListener>()

    val viewList = ObservedViewList()

    inner class ObservedViewList : ArrayList<View>() {

        override fun add(view: View): Boolean {
            listeners.forEach { it.onViewListChanged(view, true) }
            return super.add(view)
        }

        override fun removeAt(index: Int): View = super.removeAt(index).also { view ->
            listeners.forEach { it.onViewListChanged(view, false) }
        }
    }
}
