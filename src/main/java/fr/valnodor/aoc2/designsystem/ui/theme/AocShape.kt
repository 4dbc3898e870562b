/*
 * Holds shape tokens: radiusM rounds every corner by 8 dp by default.
 */
package fr.valnodor.aoc2.designsystem.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

data class AocShape(
    val radiusM: Shape = RoundedCornerShape(8.dp),
)
