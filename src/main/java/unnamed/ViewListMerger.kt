/*
 * Appends the given views to the registry's viewList and returns that list, so it can replace the
 * caller's.
 */
package unnamed

import android.view.View

class ViewListMerger(val cache: ViewListenerRegistry) :
    (ArrayList<View>) -> ArrayList<View> {
    override fun invoke(mViews: ArrayList<View>): ArrayList<View> {
        val viewList = cache.viewList
        viewList.addAll(mViews)

        return viewList
    }

}
