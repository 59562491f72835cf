/*
 * A name-only method check: an overload with any parameter list matches.
 */
package unnamed

object ReflectionUtils {
    /**
     * True when the object's class has a public method of that name, its own or inherited.
     */
    fun hasMethod(target: Any, name: String): Boolean = target.javaClass.methods.any { it.name == name }
}
