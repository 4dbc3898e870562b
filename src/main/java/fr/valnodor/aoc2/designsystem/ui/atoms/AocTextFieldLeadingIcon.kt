/*
 * Draws the text field's leading icon, tinted according to the field's current AocTextFieldsState.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import fr.valnodor.aoc2.designsystem.ui.theme.AocTheme

@Composable
private fun AocTextFieldLeadingIcon(
    leadingIcon: Int,
    textFieldLeadingContentDescription: String,
    textFieldCurrentState: MutableState<AocTextFieldsState>
) {
    // leadingIcon is a drawable resource id, loaded here as a painter.
    val icon = painterResource(leadingIcon)
    // Reading the state's value here makes the icon recompose and retint whenever the state
    // changes; ENABLED and ERROR share lightGray1.
    val color = when (textFieldCurrentState.value) {
        AocTextFieldsState.ENABLED -> AocTheme.colors.lightGray1
        AocTextFieldsState.SELECTED -> AocTheme.colors.primary
        AocTextFieldsState.DISABLED -> AocTheme.colors.on_surface_primary
        AocTextFieldsState.ERROR -> AocTheme.colors.lightGray1
    }
    Icon(
        painter = icon,
        contentDescription = textFieldLeadingContentDescription,
        tint = color
    )
}
