/*
 * Declares one static composition local per token group, each defaulting to a fresh default
 * instance, and exposes them through the AocTheme object. Each getter reads its local's current
 * value at the call site, so a composable gets whatever the nearest provider supplied. Spacings
 * stay internal to the module, both the local and its getter.
 */
package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * With staticCompositionLocalOf, providing a new value recomposes the whole provided subtree
 * instead of tracking each reader, which suits tokens that rarely change.
 */
internal val localAocSpacings: ProvidableCompositionLocal<AocSpacings> = staticCompositionLocalOf { AocSpacings() }
val localAocColors: ProvidableCompositionLocal<AocColor> = staticCompositionLocalOf { AocColor() }
val localAocShapes: ProvidableCompositionLocal<AocShape> = staticCompositionLocalOf { AocShape() }
val localAocDimens: ProvidableCompositionLocal<AocDimens> = staticCompositionLocalOf { AocDimens() }
val localAocIcons: ProvidableCompositionLocal<AocIcon> = staticCompositionLocalOf { AocIcon() }
val localAocOpacity: ProvidableCompositionLocal<AocOpacity> = staticCompositionLocalOf { AocOpacity() }

/**
 * The tokens provided by the nearest [AocTheme] composable (defaults when there is none).
 */
object AocTheme {
    val colors: AocColor
        @Composable @ReadOnlyComposable get() = localAocColors.current
    val typography: AocTypography
        @Composable @ReadOnlyComposable get() = localAocTypography.current
    val shapes: AocShape
        @Composable @ReadOnlyComposable get() = localAocShapes.current
    val dimens: AocDimens
        @Composable @ReadOnlyComposable get() = localAocDimens.current
    val icons: AocIcon
        @Composable @ReadOnlyComposable get() = localAocIcons.current
    val opacity: AocOpacity
        @Composable @ReadOnlyComposable get() = localAocOpacity.current
    internal val spacings: AocSpacings
        @Composable @ReadOnlyComposable get() = localAocSpacings.current
}
