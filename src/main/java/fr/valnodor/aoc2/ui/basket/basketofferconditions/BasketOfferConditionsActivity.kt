/*
 * Shows an offer's conditions text as formatted HTML on a screen whose toolbar has only a back
 * arrow. onCreate inflates the binding, sets up the toolbar, gets the view model through Koin and
 * binds it to the coordinator and the layout. It registers observers before calling onViewReady,
 * so the conditions value already has an observer when the view model starts loading. Each emitted
 * string is parsed as HTML into the tv_conditions TextView.
 */
package fr.valnodor.aoc2.ui.basket.basketofferconditions

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.core.text.HtmlCompat

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityBasketOfferConditionsBinding
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity

import org.koin.android.compat.ViewModelCompat

class BasketOfferConditionsActivity : BaseWithToolbarActivity<BasketOfferConditionsActivityViewModelImpl>() {

    private lateinit var activityBasketOfferConditionsBinding: ActivityBasketOfferConditionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBasketOfferConditionsBinding = ActivityBasketOfferConditionsBinding.inflate(layoutInflater)
        setContentView(activityBasketOfferConditionsBinding.root)
        setToolbarStartIcon(R.drawable.ic_left_arrow)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)
        viewModel = ViewModelCompat.getViewModel(this, BasketOfferConditionsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        activityBasketOfferConditionsBinding.viewModel = viewModel
        setObservers()
        viewModel.onViewReady(params)
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.conditions.observe(this) { displayConditions(it) }
    }

    private fun displayConditions(conditions: String?) {
        // A null value leaves whatever text the TextView already holds.
        conditions?.let {
            // The flags overload of Html.fromHtml exists only from API 24. Older devices use
            // HtmlCompat in legacy mode, which puts two line breaks between block elements where
            // compact mode puts one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.tv_conditions).text = Html.fromHtml(conditions, Html.FROM_HTML_MODE_COMPACT)
            } else {
                findViewById<TextView>(R.id.tv_conditions).text = HtmlCompat.fromHtml(conditions, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }

}
