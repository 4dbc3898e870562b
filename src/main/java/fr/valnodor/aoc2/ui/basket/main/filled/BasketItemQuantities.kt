/*
 * Pairs the selectable quantities with an item's current quantity.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

class BasketItemQuantities (val quantities: List<Int>, val itemQuantity: Int)
