package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * AOC dimension tokens. Each property is named after its default size in dp (`dimensHalf` is 0.5dp).
 */
data class AocDimens(
    val dimens0: Dp = 0.dp,
    val dimensHalf: Dp = 0.5.dp,
    val dimens1: Dp = 1.dp,
    val dimens2: Dp = 2.dp,
    val dimens4: Dp = 4.dp,
    val dimens5: Dp = 5.dp,
    val dimens6: Dp = 6.dp,
    val dimens8: Dp = 8.dp,
    val dimens10: Dp = 10.dp,
    val dimens12: Dp = 12.dp,
    val dimens14: Dp = 14.dp,
    val dimens16: Dp = 16.dp,
    val dimens20: Dp = 20.dp,
    val dimens24: Dp = 24.dp,
    val dimens32: Dp = 32.dp,
    val dimens35: Dp = 35.dp,
    val dimens40: Dp = 40.dp,
    val dimens42: Dp = 42.dp,
    val dimens48: Dp = 48.dp,
    val dimens52: Dp = 52.dp,
    val dimens55: Dp = 55.dp,
    val dimens60: Dp = 60.dp,
    val dimens62: Dp = 62.dp,
    val dimens64: Dp = 64.dp,
    val dimens71: Dp = 71.dp,
    val dimens72: Dp = 72.dp,
    val dimens109: Dp = 109.dp,
    val dimens128: Dp = 128.dp,
    val dimens171: Dp = 171.dp,
)
