package fr.valnodor.aoc2.data.model.basket

/** A reinsurance service shown in the basket: its id suffix and its text. */
data class BasketService(val idSuffix: String?, val serviceContent: String?)
