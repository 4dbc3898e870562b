package fr.valnodor.aoc2.ui.basket.basketofferconditions

/** Offer conditions handed to the conditions screen; `conditions` is HTML. */
class LegalConditionsModel(val conditions: String?)
