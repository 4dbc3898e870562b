package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * AOC's default spacing definition
 */
internal data class AocSpacings(

    // region Small
    val smallXXS: Dp = 1.dp,
    val smallXS: Dp = 2.dp,
    val smallS: Dp = 4.dp,
    val smallM: Dp = 8.dp,
    val smallL: Dp = 12.dp,
    val smallXL: Dp = 16.dp,
    val smallXXL: Dp = 24.dp,
    // endregion

    // region Large
    val largeXXS: Dp = 32.dp,
    val largeXS: Dp = 40.dp,
    val largeS: Dp = 48.dp,
    val largeM: Dp = 56.dp,
    val largeL: Dp = 64.dp,
    val largeXL: Dp = 72.dp,
    val largeXXL: Dp = 80.dp
    // endregion
)
