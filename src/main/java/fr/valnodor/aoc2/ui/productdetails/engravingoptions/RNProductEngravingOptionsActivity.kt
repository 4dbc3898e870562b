package fr.valnodor.aoc2.ui.productdetails.engravingoptions

import android.os.Bundle
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

interface RNProductEngravingOptionsActivityViewModel {
    /** Gets each basket once the engraved product was sent to it. */
    fun onEngravingProductAddedToBasket(basket: LocalBasket)
}

/** Engraving options RN screen, pushed with the product's LocalFullProductDetails JSON as params. */
class RNProductEngravingOptionsActivity : RNBaseActivity<RNProductEngravingOptionsActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model sends its own engraving_started event.
        shouldTrackWithTitle = false
        viewModel = ViewModelCompat.getViewModel(this, RNProductEngravingOptionsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        toolbarShowEndIcon(false)
        viewReady()
    }

    override fun setObservers() {
        super.setObservers()
        basketViewModel.basketError.observe(this) {
            (viewModel as RNProductEngravingOptionsActivityViewModelImpl).onHttpErrorFault(it)
        }
    }
}
