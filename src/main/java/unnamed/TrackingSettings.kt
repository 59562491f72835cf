package unnamed

/**
 * What the app lets the library track; the keyboard is tracked unless enabled is set off.
 */
class TrackingSettings(@Volatile var enabled: Boolean = true)
