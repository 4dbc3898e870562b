/*
 * Groups the app's text styles into one value type whose fifteen roles fall into four families:
 * headline, label, label variant and body. Each role is built from size, letter spacing and line
 * height entries with the same name in FontSizeDefault, LetterSpacingDefault and
 * LineHeightDefault. Every role uses the Aoc font family, so only the weight and those three
 * metrics set roles apart. Changing a metric in one of those default objects therefore changes the
 * matching role in every instance that relies on its default.
 */
package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Only weight sets the families apart. The four headline roles and the five plain label roles use
 * Normal, the three labelVariant roles use Medium, and the three body roles use Light. For
 * example, labelVariantLarge differs from labelLarge in weight and in whichever metric entries it
 * reads. Because every parameter has a default, AocTypography() builds the full set. Naming an
 * argument, or calling copy on an instance, replaces just that role and keeps the rest. Default
 * expressions run on each construction, so each instance built without arguments holds its own
 * TextStyle objects, while data class equality still compares roles by value.
 */
data class AocTypography(
    val headlineXLarge: TextStyle = TextStyle(
        fontSize = FontSizeDefault.headlineXLarge,
        fontWeight = FontWeight.Normal,
        letterSpacing = LetterSpacingDefault.headlineXLarge,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.headlineXLarge
    ),
    val headlineLarge: TextStyle = TextStyle(
        fontSize = FontSizeDefault.headlineLarge,
        fontWeight = FontWeight.Normal,
        letterSpacing = LetterSpacingDefault.headlineLarge,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.headlineLarge
    ),
    val headlineMedium: TextStyle = TextStyle(
        fontSize = FontSizeDefault.headlineMedium,
        fontWeight = FontWeight.Normal,
        letterSpacing = LetterSpacingDefault.headlineMedium,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.headlineMedium
    ),
    val headlineSmall: TextStyle = TextStyle(
        fontSize = FontSizeDefault.headlineSmall,
        fontWeight = FontWeight.Normal,
        letterSpacing = LetterSpacingDefault.headlineSmall,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.headlineSmall
    ),
    val labelExtraLarge: TextStyle = TextStyle(
        fontSize = FontSizeDefault.labelExtraLarge,
        fontWeight = FontWeight.Normal,
        letterSpacing = LetterSpacingDefault.labelExtraLarge,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.labelExtraLarge
    ),
    val labelLarge: TextStyle = TextStyle(
        fontSize = FontSizeDefault.labelLarge,
        fontWeight = FontWeight.Normal,
        letterSpacing = LetterSpacingDefault.labelLarge,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.labelLarge
    ),
    val labelMedium: TextStyle = TextStyle(
        fontSize = FontSizeDefault.labelMedium,
        fontWeight = FontWeight.Normal,
        letterSpacing = LetterSpacingDefault.labelMedium,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.labelMedium
    ),
    val labelSmall: TextStyle = TextStyle(
        fontSize = FontSizeDefault.labelSmall,
        fontWeight = FontWeight.Normal,
        letterSpacing = LetterSpacingDefault.labelSmall,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.labelSmall
    ),
    val labelExtraSmall: TextStyle = TextStyle(
        fontSize = FontSizeDefault.labelExtraSmall,
        fontWeight = FontWeight.Normal,
        letterSpacing = LetterSpacingDefault.labelExtraSmall,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.labelExtraSmall
    ),
    val labelVariantLarge: TextStyle = TextStyle(
        fontSize = FontSizeDefault.labelVariantLarge,
        fontWeight = FontWeight.Medium,
        letterSpacing = LetterSpacingDefault.labelVariantLarge,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.labelVariantLarge
    ),
    val labelVariantMedium: TextStyle = TextStyle(
        fontSize = FontSizeDefault.labelVariantMedium,
        fontWeight = FontWeight.Medium,
        letterSpacing = LetterSpacingDefault.labelVariantMedium,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.labelVariantMedium
    ),
    val labelVariantSmall: TextStyle = TextStyle(
        fontSize = FontSizeDefault.labelVariantSmall,
        fontWeight = FontWeight.Medium,
        letterSpacing = LetterSpacingDefault.labelVariantSmall,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.labelVariantSmall
    ),
    val bodyLarge: TextStyle = TextStyle(
        fontSize = FontSizeDefault.bodyLarge,
        fontWeight = FontWeight.Light,
        letterSpacing = LetterSpacingDefault.bodyLarge,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.bodyLarge
    ),
    val bodyMedium: TextStyle = TextStyle(
        fontSize = FontSizeDefault.bodyMedium,
        fontWeight = FontWeight.Light,
        letterSpacing = LetterSpacingDefault.bodyMedium,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.bodyMedium
    ),
    val bodySmall: TextStyle = TextStyle(
        fontSize = FontSizeDefault.bodySmall,
        fontWeight = FontWeight.Light,
        letterSpacing = LetterSpacingDefault.bodySmall,
        fontFamily = Aoc,
        lineHeight = LineHeightDefault.bodySmall
    )
)
