/*
 * Declares the POST that asks for product recommendations from a T2SRecommendationsBody, filtered
 * by brand and category.
 */
package fr.valnodor.aoc2.data.recommendation.remote

import fr.valnodor.aoc2.data.productslist.remote.RemoteProductMainDetails
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface RecommendationServiceCall {
    /**
     * Retrofit omits a query parameter whose value is null, so either filter can be left out.
     */
    @POST("recommendations")
    fun getT2SRecommendations(
        @Body body: T2SRecommendationsBody,
        @Query("brand") brand: String?,
        @Query("category") category: String?
    ): Observable<RecommendationsResponse>
}

class RecommendationsResponse(val products: List<RemoteProductMainDetails>)
