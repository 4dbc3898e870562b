/*
 * Declares what the empty-basket screen needs from its view model: recommendation pages as a list
 * of lists, a loading flag, and service clicks.
 */
package fr.valnodor.aoc2.ui.basket.main.empty

import android.content.Context
import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails

interface BasketEmptyFragmentViewModel {
    fun recommendations(): MutableLiveData<List<List<LocalProductMainDetails>>>
    fun loadingRecommendations(): MutableLiveData<Boolean>
    fun onServiceClicked(context: Context?, serviceContent: String?)
}
