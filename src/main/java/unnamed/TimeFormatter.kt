/*
 * Pads with zeros only up to two characters: 123 stays "123", and -5 stays "-5".
 */
package unnamed

object TimeFormatter {
    /**
     * At least two digits: 5 gives "05".
     */
    fun format(value: Int): String = value.toString().padStart(2, '0')
}
