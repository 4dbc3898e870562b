/*
 * Value callback that accepts any text and discards it unchanged.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

private val AocTextFieldIgnoreValue: (String) -> Unit = {}
