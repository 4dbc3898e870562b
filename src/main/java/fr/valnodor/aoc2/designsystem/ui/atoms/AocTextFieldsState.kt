/*
 * Names the four states a design-system text field can be in.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

enum class AocTextFieldsState { ENABLED, SELECTED, DISABLED, ERROR }
