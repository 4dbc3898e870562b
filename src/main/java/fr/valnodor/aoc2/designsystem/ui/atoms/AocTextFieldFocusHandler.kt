package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Handles the focus changes of the text field and updates the state accordingly.
 *
 * @param onFocusChanged The callback function to be invoked when the text field's focus changes.
 * @param hasFocus A mutable state that holds the current focus status of the text field.
 * @param textFieldCurrentState A mutable state that holds the current AocTextFieldsState of the text field.
 */
private class AocTextFieldFocusHandler(
    private val onFocusChanged: (AocTextFieldsState) -> Unit,
    private val hasFocus: MutableState<Boolean>,
    private val textFieldCurrentState: MutableState<AocTextFieldsState>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        // Focus is always recorded, even while DISABLED or ERROR.
        hasFocus.value = it.hasFocus
        // DISABLED and ERROR are not overwritten by focus changes, and onFocusChanged is not
        // called in them. Enum entries are singletons, so identity comparison works here.
        if (textFieldCurrentState.value !== AocTextFieldsState.DISABLED && textFieldCurrentState.value !== AocTextFieldsState.ERROR) {
            textFieldCurrentState.value =
                if (it.hasFocus) AocTextFieldsState.SELECTED else AocTextFieldsState.ENABLED
            onFocusChanged(textFieldCurrentState.value)
        }
    }
}
