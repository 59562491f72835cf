/*
 * Looks up the registered Component by its class key and throws IllegalStateException when no
 * entry exists or it is null.
 */
package unnamed

object ComponentLocator : () -> Component {
    override fun invoke(): Component {
        @Suppress("UNCHECKED_CAST")
        return ComponentRegistry.components[Component::class.java] as Component?
            ?: throw IllegalStateException("Component '${Component::class.java}' could not be found")
    }
}
