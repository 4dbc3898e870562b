/*
 * Inflates activity_basket_offer_conditions with no parent, so the root's layout_ attributes are
 * not resolved against a container, and holds an optional view model.
 */
package fr.valnodor.aoc2.databinding

import android.view.LayoutInflater
import android.view.View
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivityViewModelImpl

/** Binding of activity_basket_offer_conditions.xml. */
class ActivityBasketOfferConditionsBinding private constructor(val root: View) {
    /**
     * Starts null; nothing in this class assigns it.
     */
    var viewModel: BasketOfferConditionsActivityViewModelImpl? = null

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityBasketOfferConditionsBinding(inflater.inflate(R.layout.activity_basket_offer_conditions, null, false))
    }
}
