/*
 * Mutable box for one ARGB colour, so holders can be swapped and shared.
 */
package ads

class ColorHolder(var color: Int)
