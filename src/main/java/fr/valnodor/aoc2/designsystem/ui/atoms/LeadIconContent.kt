/*
 * Draws a dropdown's leading icon from a drawable resource id.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

@Composable
internal fun LeadIconContent(
    icon: Int
) {
    // The content description is fixed, whatever icon is passed.
    Icon(
        painter = painterResource(icon),
        contentDescription = "Icon Dropdown"
    )
}
