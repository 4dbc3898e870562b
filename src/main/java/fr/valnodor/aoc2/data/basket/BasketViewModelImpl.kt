/*
 * Keeps the client copy of the backend basket and sends every basket action through one private
 * sync step. Each action builds an Observable from BasketRepository; sync subscribes on the io
 * scheduler and observes on the main thread. It then stores the RemoteBasket, saves its id to the
 * preferences, rebuilds localBasket and posts it, before calling onSynchronized and any callback.
 * Non-HTTP errors reach basketError wrapped with code 0. Actions needing an existing basket return
 * without a call while no id is stored.
 */
package fr.valnodor.aoc2.data.basket

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.data.AnalyticsEvents
import fr.valnodor.aoc2.data.AnalyticsTypes
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.remote.AddBasketItemRequest
import fr.valnodor.aoc2.data.basket.remote.PatchBasketItemRequest
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.tracking.analytics.TrackingEventsUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The current basket, which lives on the backend; its id is kept in the preferences. Every answer
 * is posted to [basket], every failure to [basketError].
 */
class BasketViewModelImpl(
    private val application: Application,
    private val basketRepository: BasketRepository,
    private val aoc2SharedPreferences: Aoc2SharedPreferences
) {
    // the current basket: empty until the backend's basket arrives
    private val basketData = MutableLiveData(LocalBasket(RemoteBasket()))
    private val basketErrorData = MutableLiveData<HttpErrorFault>()
    val basket: LiveData<LocalBasket> get() = basketData
    val basketError: LiveData<HttpErrorFault> get() = basketErrorData

    /**
     * Read from the preferences on each access, so it reflects the id saved by the last successful
     * sync.
     */
    val basketId: String? get() = aoc2SharedPreferences.basketId
    var remoteBasket = RemoteBasket()
        private set
    var localBasket: LocalBasket? = null
        private set
    /**
     * Product ids of the raw backend lines in their order; empty when product_items is null.
     */
    val remoteBasketVariantIdsList: List<String> get() = remoteBasket.product_items.orEmpty().map { it.product_id }

    fun checkRefresh(callback: BasketRepository.BasketRefreshCallBack? = null) {
        // getOrCreate replaces a missing or 404 basket, and sync then saves the new id.
        sync(basketRepository.getOrCreate(basketId), callback)
    }

    fun addProductToBasket(variantId: String?, engravingDetails: EngravingDetails?, localProductMainDetails: LocalProductMainDetails?, origin: String) {
        add(variantId, engravingDetails, localProductMainDetails, null, origin)
    }

    fun addProductToBasket(
        productId: String?,
        engravingDetails: EngravingDetails?,
        localProductMainDetails: LocalProductMainDetails,
        localProductSecondaryDetails: LocalProductSecondaryDetails?,
        origin: String
    ) {
        add(productId, engravingDetails, localProductMainDetails, localProductSecondaryDetails, origin)
    }

    fun updateItemQuantity(basketItemId: String, quantity: Int) {
        val id = basketId ?: return
        sync(basketRepository.updateItem(id, basketItemId, PatchBasketItemRequest(quantity = quantity)))
    }

    fun deleteItem(basketItemId: String) {
        val id = basketId ?: return
        sync(basketRepository.deleteItem(id, basketItemId))
    }

    /** Applies the promo [code] to the basket [basketId]; [callback] hears the basket or the error. */
    fun addCoupon(basketId: String, code: String, callback: BasketRepository.BasketRefreshCallBack) {
        sync(basketRepository.addCoupon(basketId, code), callback)
    }

    /** Removes [engravingToRemove] from the engravings of the item of product [engravedVariantId]. */
    fun patchItemEngravings(engravedVariantId: String, engravingToRemove: SingleEngrave) {
        // Returns when no basket id is stored or the last synced basket has no line for this
        // product id.
        val id = basketId ?: return
        val item = localBasket?.getProductById(engravedVariantId) ?: return
        // remove drops only the first element equal to engravingToRemove, compared by police and
        // lines since SingleEngrave is a data class; the remaining list is sent whole because the
        // patch replaces the item's engravings.
        val engravings = item.engravingDetailsList.orEmpty().toMutableList().apply { remove(engravingToRemove) }
        sync(basketRepository.updateItem(id, item.basketItemId, PatchBasketItemRequest(c_engravings = engravings)))
    }

    private fun add(
        productId: String?,
        engravingDetails: EngravingDetails?,
        main: LocalProductMainDetails?,
        secondary: LocalProductSecondaryDetails?,
        origin: String
    ) {
        // basketId may be null here, letting addItem create a basket; quantity is always 1. The
        // tracking lambda runs only after a successful sync, against the updated basket.
        sync(basketRepository.addItem(basketId, AddBasketItemRequest(productId, 1, engravingDetails))) { basket ->
            val item = basket.getProductById(productId)
            val product = Bundle().apply {
                putString("item_id", productId)
                // Caller details win over the synced line; e.g. with main null the name comes from
                // the basket item, and price falls back to 0.0 when neither side has one.
                putString("item_name", main?.name ?: item?.name)
                putString("item_brand", main?.brand ?: item?.brand)
                putString("item_category", secondary?.category ?: item?.category)
                putDouble("price", main?.price ?: item?.salesPrice ?: 0.0)
                putInt("quantity", 1)
            }
            val eventMap: MutableMap<String, Any?> = hashMapOf("origin" to origin, "currency" to basket.currency, "item" to product)
            TrackingEventsUtils.sendAnalyticsEvents(application, AnalyticsEvents(AnalyticsTypes.FIREBASE, "add_to_cart", eventMap))
        }
    }

    /**
     * Single completion path for every basket call; the order of the success steps lets
     * onSynchronized and callbacks read remoteBasket and localBasket already updated.
     */
    private fun sync(
        call: Observable<RemoteBasket>,
        callback: BasketRepository.BasketRefreshCallBack? = null,
        onSynchronized: (LocalBasket) -> Unit = {}
    ) {
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ remote ->
                remoteBasket = remote
                // Saves the id the backend returned, so a basket created by getOrCreate becomes
                // the one later calls use.
                aoc2SharedPreferences.basketId = remote.basket_id
                val local = LocalBasket(remote)
                localBasket = local
                basketData.value = local
                onSynchronized(local)
                callback?.onBasketAny()
                callback?.onBasketSynchronized(local)
            }, { e ->
                val fault = e as? HttpErrorFault
                basketErrorData.value = fault ?: HttpErrorFault(0, e.message)
                callback?.onBasketAny()
                // Callbacks get the typed HttpErrorFault when there is one, otherwise the
                // exception's string form.
                if (fault != null) callback?.onBasketError(fault) else callback?.onBasketError(e.toString())
            })
    }
}
