/*
 * Kinds of window, with UNKNOWN for any that fits none of the others.
 */
package unnamed

enum class WindowType {
    PHONE_WINDOW,
    POPUP_WINDOW,
    TOAST,
    TOOLTIP,
    UNKNOWN
}
