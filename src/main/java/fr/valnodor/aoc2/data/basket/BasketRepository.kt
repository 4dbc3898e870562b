/*
 * Wraps the basket endpoints so every call reports HTTP errors as HttpErrorFault. getOrCreate
 * yields a usable basket: a null id goes straight to creation, and a 404 on fetch falls back to
 * creation while any other error passes through. addItem chains on that result, so it works
 * without a stored id; the other mutations need an existing id. The methods return cold
 * Observables, so nothing is sent until the caller subscribes.
 */
package fr.valnodor.aoc2.data.basket

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.remote.AddBasketItemRequest
import fr.valnodor.aoc2.data.basket.remote.AddCouponRequest
import fr.valnodor.aoc2.data.basket.remote.BasketServiceCall
import fr.valnodor.aoc2.data.basket.remote.PatchBasketItemRequest
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.error.mapHttpErrors
import io.reactivex.Observable
import io.reactivex.functions.Function

/** The basket calls; HTTP errors arrive as HttpErrorFault. */
class BasketRepository(serviceCall: BasketServiceCall) : BaseSimpleRepository<BasketServiceCall, LocalBasket>(serviceCall) {

    /** The basket [basketId]; a new one when there is none yet or the backend no longer knows it. */
    fun getOrCreate(basketId: String?): Observable<RemoteBasket> {
        val create = serviceCall.createBasket().mapHttpErrors()
        if (basketId == null) return create
        // Only a 404 triggers creation; e.g. a 500 is re-emitted unchanged instead of replacing
        // the basket.
        return serviceCall.getBasket(basketId).mapHttpErrors().onErrorResumeNext(Function { e: Throwable ->
            if (e is HttpErrorFault && e.code == 404) create else Observable.error(e)
        })
    }

    /**
     * Uses the resolved basket's id, which differs from basketId when a new basket was created.
     */
    fun addItem(basketId: String?, item: AddBasketItemRequest): Observable<RemoteBasket> =
        getOrCreate(basketId).flatMap { serviceCall.addItem(it.basket_id!!, item).mapHttpErrors() }

    fun updateItem(basketId: String, itemId: String, patch: PatchBasketItemRequest): Observable<RemoteBasket> =
        serviceCall.updateItem(basketId, itemId, patch).mapHttpErrors()

    fun deleteItem(basketId: String, itemId: String): Observable<RemoteBasket> =
        serviceCall.deleteItem(basketId, itemId).mapHttpErrors()

    fun addCoupon(basketId: String, code: String): Observable<RemoteBasket> =
        serviceCall.addCoupon(basketId, AddCouponRequest(code)).mapHttpErrors()

    interface BasketRefreshCallBack {
        fun onBasketAny()
        fun onBasketSynchronized(localBasket: LocalBasket)
        fun onBasketError(fault: HttpErrorFault)
        fun onBasketError(errorMessage: String)
    }
}
