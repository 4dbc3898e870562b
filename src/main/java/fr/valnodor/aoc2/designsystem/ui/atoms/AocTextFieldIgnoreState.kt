/*
 * State callback that accepts any AocTextFieldsState and discards it.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

private val AocTextFieldIgnoreState: (AocTextFieldsState) -> Unit = {}
