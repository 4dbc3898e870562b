package fr.valnodor.aoc2.designsystem.ui.theme

/**
 * AOC opacity tokens; none is read by the components yet.
 */
class AocOpacity
