/*
 * Holds one dropdown entry's text and enabled flag, which defaults to true.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

data class DropdownItem(
    val value: String,
    val enabled : Boolean = true
)
