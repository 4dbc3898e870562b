/*
 * Checks the text field atoms in Compose. Typing reaches only the field typed in. The trailing
 * clear icon empties a field, reports the clearing and focuses the field. The phone and postal
 * code form fields keep only digits, up to a maximum length.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.designsystem.R
import fr.valnodor.aoc2.designsystem.ui.theme.AocTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class AocTextFieldsTest : AppTestBase() {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun typingChangesOnlyTheTypedField() {
        compose.setContent { AocTheme { AocTextFieldsContent() } }
        compose.onNodeWithText("Ex: Prénom").performTextInput("Jean")
        // The node's texts are its label and then its input, so the untouched field below reads as
        // an empty input.
        compose.onNodeWithText("Ex: Prénom").assertTextEquals("Ex: Prénom", "Jean")
        compose.onNodeWithText("Ex: Nom").assertTextEquals("Ex: Nom", "")
    }

    @Test
    fun clearIconEmptiesTheFieldAndSelectsIt() {
        // Held as Compose state so that the write in onValueChanged recomposes the field with the
        // new value.
        var value by mutableStateOf("abc")
        var state: AocTextFieldsState? = null
        var cleared = false
        compose.setContent {
            AocTheme {
                AocTextField(
                    textFieldLabel = "Label",
                    textFieldValue = value,
                    textFieldTrailingImg = R.drawable.ic_aoc_right_arrow,
                    textFieldTrailingContentDescription = "clear",
                    textFieldState = AocTextFieldsState.ERROR,
                    onValueChanged = { value = it },
                    onTextCleared = { cleared = true },
                    onFocusChanged = { state = it },
                )
            }
        }
        // The icon is looked up in the unmerged tree, where its content description is a node of
        // its own.
        compose.onNodeWithContentDescription("clear", useUnmergedTree = true).performClick()
        compose.waitForIdle()
        assertEquals("", value)
        assertEquals(true, cleared)
        // Clearing focuses the field, so onFocusChanged reports SELECTED although the field
        // started in ERROR.
        assertEquals(AocTextFieldsState.SELECTED, state)
        compose.onNodeWithText("Label").assertTextEquals("Label", "").assertIsFocused()
    }

    @Test
    fun phoneAndPostalCodeDropNonDigitsAndTooLongEntries() {
        var phone by mutableStateOf("")
        var postal by mutableStateOf("")
        compose.setContent {
            AocTheme {
                Column {
                    FormTextField(formTextFieldType = FormTextFieldType.PHONE_NUMBER, textFieldLabel = "Phone",
                        textFieldValue = phone, onValueChanged = { phone = it })
                    FormTextField(formTextFieldType = FormTextFieldType.POSTAL_CODE, textFieldLabel = "Postal",
                        textFieldValue = postal, onValueChanged = { postal = it })
                }
            }
        }
        // Phone allows 15 digits and postal code allows 9; both fields go through the same steps.
        for ((label, max) in listOf("Phone" to 15, "Postal" to 9)) {
            val field = compose.onNodeWithText(label)
            field.performTextInput("12")
            // The "a" is refused, so the field still reads "12".
            field.performTextInput("a")
            field.assertTextEquals(label, "12")
            field.performTextReplacement("7".repeat(max))
            // A digit beyond the maximum is dropped, so the text stays at max sevens.
            field.performTextInput("7")
            field.assertTextEquals(label, "7".repeat(max))
        }
        // The state holders hold the filtered text, so the filtering happens before onValueChanged
        // is called.
        assertEquals("7".repeat(15), phone)
        assertEquals("7".repeat(9), postal)
    }
}
