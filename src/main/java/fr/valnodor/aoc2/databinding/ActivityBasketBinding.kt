/*
 * Inflates activity_basket with no parent and exposes its root view plus an optional view model.
 */
package fr.valnodor.aoc2.databinding

import android.view.LayoutInflater
import android.view.View
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.basket.main.BasketDetailActivityViewModelImpl

/** Binding of activity_basket.xml. */
class ActivityBasketBinding private constructor(val root: View) {
    /**
     * Starts null; nothing in this class assigns it.
     */
    var viewModel: BasketDetailActivityViewModelImpl? = null

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityBasketBinding(inflater.inflate(R.layout.activity_basket, null, false))
    }
}
