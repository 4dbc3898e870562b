/*
 * Declares the Retrofit basket endpoints, resolved against the Retrofit base URL. Each one answers
 * with the whole RemoteBasket, so a caller can replace its local copy after any change.
 */
package fr.valnodor.aoc2.data.basket.remote

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface BasketServiceCall {
    @POST("baskets")
    fun createBasket(): Observable<RemoteBasket>

    @GET("baskets/{basketId}")
    fun getBasket(@Path("basketId") basketId: String): Observable<RemoteBasket>

    @POST("baskets/{basketId}/items")
    fun addItem(@Path("basketId") basketId: String, @Body item: AddBasketItemRequest): Observable<RemoteBasket>

    /**
     * Gson skips null fields by default, so a patch setting only quantity sends no c_engravings
     * key.
     */
    @PATCH("baskets/{basketId}/items/{itemId}")
    fun updateItem(
        @Path("basketId") basketId: String,
        @Path("itemId") itemId: String,
        @Body patch: PatchBasketItemRequest
    ): Observable<RemoteBasket>

    @POST("baskets/{basketId}/coupons")
    fun addCoupon(@Path("basketId") basketId: String, @Body coupon: AddCouponRequest): Observable<RemoteBasket>

    @DELETE("baskets/{basketId}/items/{itemId}")
    fun deleteItem(@Path("basketId") basketId: String, @Path("itemId") itemId: String): Observable<RemoteBasket>
}
