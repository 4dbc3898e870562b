package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

/**
 * Data class of colors to be used in the AOC design system.
 * It also contains a material color palette built from these colors.
 *
 * @value black [Color] : #000000
 * @value black100 [Color] : #909090
 * @value white [Color] : #FFFFFF
 * @value white100 [Color] : #F3F3F3
 * @value lightGray1 [Color] : #FBFBFB
 * @value lightGray2 [Color]: #DBDBDB
 * @value lightGray3 [Color]: #FDFDFD
 * @value mediumGray [Color]: #E0E0E0
 * @value grayBody [Color]: #666666
 * @value grayStroke [Color]: #D7D7D7
 * @value red [Color]: #D40032
 * @value materialPalette [Colors] the material color palette
 */
data class AocColor(
    val black: Color = Color(0xFF000000),
    val black100: Color = Color(0xFF909090),
    val white: Color = Color(0xFFFFFFFF),
    val white100: Color = Color(0xFFF3F3F3),
    val lightGray1: Color = Color(0xFFFBFBFB),
    val lightGray2: Color = Color(0xFFDBDBDB),
    val lightGray3: Color = Color(0xFFFDFDFD),
    val mediumGray: Color = Color(0xFFE0E0E0),
    val grayBody: Color = Color(0xFF666666),
    val grayStroke: Color = Color(0xFFD7D7D7),
    val red: Color = Color(0xFFD40032),

    /**
     * The primary color of the application
     */
    val primary: Color = black,

    /**
     * The color to be used on primary color surfaces (e.g., for a text written on
     * the primary color)
     */
    val on_primary: Color = white,

    /**
     * The secondary color used to accentuate certain UI elements
     */
    val secondary: Color = white,

    /**
     * The color to be used for the text written on secondary color surfaces
     */
    val on_secondary: Color = black,

    /**
     * The tertiary color used to accentuate certain UI elements
     */
    val tertiary: Color = grayBody,

    /**
     * The color to be used for the text written on tertiary color surfaces
     */
    val on_tertiary: Color = white,

    /**
     * The color background of the app
     */
    val background_primary: Color = white,

    /**
     * The color to be used for the text written on the primary background color surfaces
     */
    val on_background_primary: Color = black,

    /**
     * The primary color of surfaces in an application
     */
    val surface_primary: Color = white100,

    /**
     * The color of the text to be displayed on top of surface color surfaces
     */
    val on_surface_primary: Color = black100,

    /**
     * The color to be used on top of error surfaces
     */
    val error: Color = red,

    /**
     * The color of the text written on top of an error color surface
     */
    val on_error: Color = white,

    val materialPalette: Colors = lightColors(
        primary = primary,
        secondary = secondary,
        background = background_primary,
        surface = surface_primary,
        error = error,
        onPrimary = on_primary,
        onSecondary = on_secondary,
        onBackground = on_background_primary,
        onSurface = on_surface_primary,
        onError = on_error
    )
)
