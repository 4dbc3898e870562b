/*
 * Parameterless action whose body is empty, so invoking it does nothing.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

private val AocTextFieldNoOpAction: () -> Unit = {}
