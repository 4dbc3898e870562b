package fr.valnodor.aoc2.designsystem.ui.theme

import fr.valnodor.aoc2.designsystem.R

/**
 * AOC icon tokens, resolved to drawable resource ids of the design system module.
 */
data class AocIcon(
    val clear: Int = R.drawable.ic_aoc_clear,
    val chevronDown: Int = R.drawable.ic_aoc_chevron_down,
    val chevronUp: Int = R.drawable.ic_aoc_chevron_up,
)
