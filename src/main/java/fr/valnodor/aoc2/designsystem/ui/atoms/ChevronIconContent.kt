/*
 * Shows an up chevron while the dropdown is expanded and a down chevron otherwise.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import fr.valnodor.aoc2.designsystem.ui.theme.AocTheme

@Composable
internal fun ChevronIconContent(expanded: MutableState<Boolean>) {
    // Reading expanded.value subscribes this composable, so the icon flips on each change of the
    // shared state.
    if (expanded.value) {
        Icon(
            painter = painterResource(AocTheme.icons.chevronUp),
            contentDescription = "Arrow up icon "
        )
    } else {
        Icon(
            painter = painterResource(AocTheme.icons.chevronDown),
            contentDescription = "Arrow down icon"
        )
    }
}
