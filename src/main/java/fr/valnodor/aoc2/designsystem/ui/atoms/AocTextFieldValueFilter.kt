package fr.valnodor.aoc2.designsystem.ui.atoms

/**
 * A class that filters the input value of the text field based on a regex.
 *
 * @param inputFilterRegex The regex to filter the input value.
 * @param onValueChanged The callback function that is called when the text field value changes.
 */
private class AocTextFieldValueFilter(
    private val inputFilterRegex: ((String) -> Boolean)?,
    private val onValueChanged: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        // A null filter accepts everything; a rejected value is dropped with no callback.
        if (inputFilterRegex?.invoke(newValue) != false) {
            onValueChanged(newValue)
        }
    }
}
