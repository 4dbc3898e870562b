/*
 * Calls the recommendation service with a T2S body and maps each returned product to
 * LocalProductMainDetails. The results are published as a list of pages in recommendations, and
 * loadingRecommendations stays true while the call runs. The work runs on the io scheduler and the
 * results are delivered on the main thread, where LiveData.value may be set.
 */
package fr.valnodor.aoc2.ui.recommendation

import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.data.error.mapHttpErrors
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody
import fr.valnodor.aoc2.data.recommendation.remote.RecommendationServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Recommended products from the catalog, as pages: one page per answer. */
class RecommendationViewModelImpl(private val serviceCall: RecommendationServiceCall) {
    val recommendations = MutableLiveData<List<List<LocalProductMainDetails>>>()
    val loadingRecommendations = MutableLiveData<Boolean>()

    /** Loads the recommendations for [body], only of [brand] and/or [category] when given. */
    fun getT2SRecommendations(body: T2SRecommendationsBody, brand: String?, category: String?) {
        loadingRecommendations.value = true
        serviceCall.getT2SRecommendations(body, brand, category)
            .mapHttpErrors()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val products = response.products.map { LocalProductMainDetails(it) }
                // All products go into one page: e.g. 6 products give [[p1..p6]], and no products
                // give an empty list.
                recommendations.value = if (products.isEmpty()) emptyList() else listOf(products)
                loadingRecommendations.value = false
            }, {
                Aoc2Log.e(TAG, it.toString())
                // On error, recommendations keeps its last value; only the loading flag is reset.
                loadingRecommendations.value = false
            })
    }

    companion object {
        private const val TAG = "RecommendationViewModelImpl"
    }
}
