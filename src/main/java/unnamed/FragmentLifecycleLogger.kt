/*
 * A FragmentManager.FragmentLifecycleCallbacks subclass whose overrides each take the fragment's
 * simple class name with "Fragment" removed and then pass their arguments unchanged to the
 * superclass. It is open, so a subclass can override single callbacks and keep the rest. No state
 * is kept between calls, and the class registers nothing itself.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class FragmentLifecycleLogger() : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentPreAttached(
        fm: FragmentManager,
        f: Fragment,
        context: Context
    ) {
        // replace removes every occurrence, so "HomeFragment" becomes "Home" and
        // "FragmentListFragment" becomes "List".
        f.javaClass.simpleName.replace("Fragment","")
        // Forwarding to the superclass keeps any default FragmentLifecycleCallbacks behavior
        // running.
        super.onFragmentPreAttached(fm, f, context)
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentAttached(fm, f, context)
    }

    /**
     * This fires before onFragmentCreated, and savedInstanceState is null when the fragment has no
     * saved state to restore.
     */
    override fun onFragmentPreCreated(
        fm: FragmentManager,
        f: Fragment,
        savedInstanceState: Bundle?
    ) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentPreCreated(fm, f, savedInstanceState)
    }

    override fun onFragmentCreated(
        fm: FragmentManager,
        f: Fragment,
        savedInstanceState: Bundle?
    ) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentCreated(fm, f, savedInstanceState)
    }

    override fun onFragmentActivityCreated(
        fm: FragmentManager,
        f: Fragment,
        savedInstanceState: Bundle?
    ) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentActivityCreated(fm, f, savedInstanceState)
    }

    /**
     * v is the fragment's newly created view, and it is passed on untouched.
     */
    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentStarted(fm, f)
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentResumed(fm, f)
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentPaused(fm, f)
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentStopped(fm, f)
    }

    /**
     * outState goes to the superclass without any entries added here.
     */
    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentSaveInstanceState(fm, f, outState)
    }

    /**
     * This fires when the fragment's view is destroyed, before onFragmentDestroyed.
     */
    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentViewDestroyed(fm, f)
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentDestroyed(fm, f)
    }

    /**
     * This is the last callback for a fragment instance; for an anonymous class the simple name is
     * empty here and in every other override.
     */
    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        f.javaClass.simpleName.replace("Fragment","")
        super.onFragmentDetached(fm, f)
    }

}
