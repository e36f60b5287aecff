/*
 * Gives each channel result marker a readable name for toString.
 */
package app.internal

/** A unique marker value, told apart by identity. */
internal class Symbol(private val name: String) {
    override fun toString() = "<$name>"
}
