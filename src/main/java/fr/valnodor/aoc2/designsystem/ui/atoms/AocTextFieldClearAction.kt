package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * A class that clears the text value of the text field.
 *
 * @param onValueChanged The callback function that is called when the text value changes.
 * @param onTextCleared Action to be invoked once the text field is cleared.
 * @param focusRequester The focus requester for the text field.
 * @param textFieldCurrentValue The current value of the text field.
 * @param textFieldCurrentState The current state of the text field.
 */
private class AocTextFieldClearAction(
    private val onValueChanged: (String) -> Unit,
    private val onTextCleared: () -> Unit,
    private val focusRequester: FocusRequester,
    private val textFieldCurrentValue: MutableState<String>,
    private val textFieldCurrentState: MutableState<AocTextFieldsState>
) : () -> Unit {
    override fun invoke() {
        // The value is cleared before the callback, so onValueChanged always receives an empty
        // string.
        textFieldCurrentValue.value = ""
        onValueChanged(textFieldCurrentValue.value)

        // Only a field that is not SELECTED runs onTextCleared and requests focus; a selected
        // field already has focus and keeps its state.
        when (textFieldCurrentState.value) {
            AocTextFieldsState.SELECTED -> textFieldCurrentState.value = AocTextFieldsState.SELECTED
            else -> {
                onTextCleared()
                focusRequester.requestFocus()
            }
        }
    }
}
