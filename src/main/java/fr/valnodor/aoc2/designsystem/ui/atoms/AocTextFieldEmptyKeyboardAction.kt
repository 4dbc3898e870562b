/*
 * Keyboard action lambda that ignores every keyboard action and does nothing.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.foundation.text.KeyboardActionScope

private val AocTextFieldEmptyKeyboardAction: KeyboardActionScope.() -> Unit = {}
