/*
 * Implements every activity lifecycle callback, including the pre and post variants that the
 * platform only delivers on API 29 and later. Each callback does the same single step: it takes
 * the runtime class's simple name and removes every occurrence of the substring "Activity". The
 * class keeps no state, so one instance registered with an Application can serve all activities at
 * once.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Kotlin's replace is case-sensitive and replaces every match, so "MainActivity" becomes "Main",
 * "ActivityListActivity" becomes "List", and a name such as "HomeScreen" passes through unchanged.
 */
class ActivityNameLogger : Application.ActivityLifecycleCallbacks {

    /**
     * Each lifecycle stage reaches this class up to three times, through its pre, plain and post
     * callbacks, and each call derives the name anew from the activity's runtime class.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPreStarted(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityStarted(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPostStarted(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPreResumed(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityResumed(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPostResumed(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPrePaused(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPaused(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPostPaused(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPreStopped(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityStopped(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPostStopped(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    /**
     * The save-state callbacks receive the outgoing Bundle but leave it untouched, and only the
     * activity's class name is read.
     */
    override fun onActivityPreSaveInstanceState(activity: Activity, outState: Bundle) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPreDestroyed(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityDestroyed(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

    override fun onActivityPostDestroyed(activity: Activity) {
        activity.javaClass.simpleName.replace("Activity", ""); }

}
