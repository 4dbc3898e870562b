/*
 * Holds fixed text sizes in sp for each typography role, grouped as headline, label, label variant
 * and body, from largest to smallest within each group.
 */
package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.ui.unit.sp

internal object FontSizeDefault {
    val headlineXLarge = 32.sp
    val headlineLarge = 28.sp
    val headlineMedium = 24.sp
    val headlineSmall = 20.sp

    val labelExtraLarge = 150.sp
    val labelLarge = 18.sp
    val labelMedium = 14.sp
    val labelSmall = 12.sp

    /**
     * The variant sizes repeat the label sizes, so only letter spacing sets the two groups apart.
     */
    val labelExtraSmall = 150.sp
    val labelVariantLarge = 18.sp
    val labelVariantMedium = 14.sp
    val labelVariantSmall = 12.sp

    val bodyLarge = 32.sp
    val bodyMedium = 18.sp
    val bodySmall = 16.sp
}
