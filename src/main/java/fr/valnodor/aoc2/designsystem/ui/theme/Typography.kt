/*
 * Defines the Roboto family with regular and bold weights, plus a static composition local whose
 * default is a new AocTypography; AocTheme replaces that default with its own instance.
 */
package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import fr.valnodor.aoc2.designsystem.R

val Aoc = FontFamily(
    Font(R.font.roboto_regular, FontWeight.Normal),
    Font(R.font.roboto_bold, FontWeight.Bold)
)

/**
 * A static local makes Compose recompose the whole provided subtree when the value changes,
 * instead of tracking individual reads.
 */
val localAocTypography: ProvidableCompositionLocal<AocTypography> =
    staticCompositionLocalOf { typographyDefault() }

fun typographyDefault() = AocTypography()
