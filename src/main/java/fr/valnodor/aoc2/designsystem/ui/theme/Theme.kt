/*
 * Wraps Compose content in the app theme: it provides new Aoc spacing, color, typography, shape,
 * dimension, icon and opacity values through composition locals, then passes the provided color
 * set's Material palette to MaterialTheme.
 */
package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun AocTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {

    CompositionLocalProvider(
        localAocSpacings provides AocSpacings(),
        localAocColors provides AocColor(),
        localAocTypography provides AocTypography(),
        localAocShapes provides AocShape(),
        localAocDimens provides AocDimens(),
        localAocIcons provides AocIcon(),
        localAocOpacity provides AocOpacity(),
    ) {
        // Read inside the provider block, so it gets the AocColor just provided instead of the
        // local's default.
        MaterialTheme(colors = localAocColors.current.materialPalette, content = content)

    }
}
