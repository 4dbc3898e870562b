/*
 * Renders one dropdown row's text, where enabled items show their value in the primary color and
 * disabled ones show a muted value plus a "not available" label.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fr.valnodor.aoc2.designsystem.ui.theme.AocTheme

@Composable
internal fun RowScope.DropdownItemContent(
    selectionOption: DropdownItem,
    labelNotAvailable: String,
) {
    // Disabled items use on_surface_primary for both of their texts.
    if (!selectionOption.enabled) {
        Text(
            text = selectionOption.value,
            color = AocTheme.colors.on_surface_primary,
            style = AocTheme.typography.labelLarge
        )
        // A weighted spacer fills the remaining row width, pushing labelNotAvailable to the row's
        // end.
        Spacer(Modifier.weight(1f))
        Text(
            text = labelNotAvailable,
            color = AocTheme.colors.on_surface_primary,
            style = AocTheme.typography.labelMedium
        )
    } else {

        // Enabled items show only their value, with no trailing label.
        Text(
            text = selectionOption.value,
            color = AocTheme.colors.primary,
            style = AocTheme.typography.labelLarge
        )
    }
}
