/*
 * Holds line height in sp per typography role, using the same names as the font and spacing sets.
 */
package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.ui.unit.sp

internal object LineHeightDefault {
    val headlineXLarge = 40.sp
    /**
     * Below the largest headline, line height is font size plus 6, for example 28 + 6 = 34.
     */
    val headlineLarge = 34.sp
    val headlineMedium = 30.sp
    val headlineSmall = 26.sp

    val labelExtraLarge = 150.sp
    val labelLarge = 24.sp
    val labelMedium = 20.sp
    val labelSmall = 16.sp

    val labelExtraSmall = 150.sp
    val labelVariantLarge = 24.sp
    val labelVariantMedium = 20.sp
    val labelVariantSmall = 16.sp

    /**
     * 32 × 1.5 = 48, while the smaller body sizes add 8.
     */
    val bodyLarge = 48.sp
    val bodyMedium = 26.sp
    val bodySmall = 24.sp
}
