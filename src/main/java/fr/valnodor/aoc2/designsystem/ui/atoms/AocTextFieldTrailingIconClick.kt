package fr.valnodor.aoc2.designsystem.ui.atoms

/**
 * A class that handles the click event of the trailing icon on the AocTextField.
 *
 * @param updateTextFieldValueAndState The action that updates the text value and AocTextFieldsState of the text field.
 */
private class AocTextFieldTrailingIconClick(
    private val updateTextFieldValueAndState: () -> Unit
) : () -> Unit {
    /**
     * Delegates directly; all value and state updates happen in the wrapped action.
     */
    override fun invoke() {
        updateTextFieldValueAndState()
    }
}
