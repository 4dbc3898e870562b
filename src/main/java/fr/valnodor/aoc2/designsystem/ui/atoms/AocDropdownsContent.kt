/*
 * Renders two AocDropdown instances stacked in a padded column, one labelled and one with a
 * placeholder. Both share the same four-item list, in which the second item is disabled, and both
 * show the same helper text.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fr.valnodor.aoc2.designsystem.ui.theme.AocTheme

internal object AocDropdownsContent {
  @Composable
  operator fun invoke() {
    // The list is rebuilt on each recomposition, since it is not remembered, and it holds only the
    // item values and enabled flags.
    val items = listOf(
      DropdownItem(value = "Item 1"),
      DropdownItem(value = "Item 2", enabled = false),
      DropdownItem(value = "Item 3"),
      DropdownItem(value = "Item 4"),
    )

    Column(
      modifier = Modifier
        .padding(AocTheme.spacings.smallXL),
    ) {
      AocDropdown(
        items = items,
        label = "Label",
        helperText = "not available",
      )

      Spacer(modifier = Modifier.height(AocTheme.spacings.smallXL))

      AocDropdown(
        items = items,
        placeholder = "Placeholder",
        helperText = "not available",
      )
    }

  }
}
