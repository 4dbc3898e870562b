/*
 * Holds letter spacing in sp per typography role, using the same names as the font size set;
 * negative headline values pull characters closer together.
 */
package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.ui.unit.sp

internal object LetterSpacingDefault {
    val headlineXLarge = (-0.32).sp
    val headlineLarge = (-0.14).sp
    val headlineMedium = (-0.12).sp
    val headlineSmall = (-0.10).sp

    val labelExtraLarge = 0.sp
    /**
     * Label spacing is 3% of font size, for example 18 × 0.03 = 0.54, while variants use 1%,
     * giving 0.18.
     */
    val labelLarge = 0.54.sp
    val labelMedium = 0.42.sp
    val labelSmall = 0.36.sp

    val labelExtraSmall = 0.sp
    val labelVariantLarge = 0.18.sp
    val labelVariantMedium = 0.14.sp
    val labelVariantSmall = 0.12.sp

    val bodyLarge = 0.32.sp
    val bodyMedium = 0.18.sp
    val bodySmall = 0.16.sp
}
