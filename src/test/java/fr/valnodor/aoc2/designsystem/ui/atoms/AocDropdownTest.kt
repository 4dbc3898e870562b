/*
 * Drives the dropdown catalog content in Compose. The list is closed at first and opens when the
 * field is clicked. Clicking an enabled item selects it. Clicking a disabled item leaves the menu
 * open and keeps the old value.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.designsystem.ui.theme.AocTheme
import org.junit.Rule
import org.junit.Test

class AocDropdownTest : AppTestBase() {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun opensPicksAnEnabledItemAndIgnoresADisabledOne() {
        compose.setContent { AocTheme { AocDropdownsContent() } }
        val field = compose.onNodeWithText("Label")
        // No item is in the tree before the field is clicked.
        compose.onAllNodesWithText("Item 1").assertCountEquals(0)

        field.performClick()
        // The single "not available" text is how the test tells that the menu is open.
        compose.onAllNodesWithText("not available").assertCountEquals(1)
        compose.onAllNodesWithContentDescription("Arrow up icon", substring = true).assertCountEquals(1)
        compose.onNodeWithText("Item 3").performClick()
        compose.onAllNodesWithText("not available").assertCountEquals(0)
        field.assert(hasText("Item 3"))

        field.performClick()
        compose.onNodeWithText("Item 2").performClick()
        // Item 2 is disabled, so the menu stays open and the field keeps Item 3.
        compose.onAllNodesWithText("not available").assertCountEquals(1)
        field.assert(hasText("Item 3"))
    }
}
