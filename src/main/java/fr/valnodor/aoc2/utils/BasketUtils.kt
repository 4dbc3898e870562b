package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.data.basket.local.LocalBasket

object BasketUtils {
    /** VAT rows show when the basket carries both a VAT title and a VAT value. */
    fun shouldShowVat(basket: LocalBasket): Boolean = !basket.cVATTitle.isNullOrBlank() && basket.cVATValue != null
}
