/*
 * Drives a React Native engraving form for one product. onViewReady parses the product JSON,
 * stores the main and secondary details, posts an engraving-started Firebase event and builds the
 * view bundle from getRNData. The set-engrave action from the bridge adds the engraved product
 * through a Koin-injected basket view model and posts a validation event. The stored bridge
 * handler is answered either by onEngravingProductAddedToBasket, which also closes the screen, or
 * by onHttpErrorFault. onViewReady must run first, because the lateinit gson and
 * localProductMainDetails are read by the later calls.
 */
package fr.valnodor.aoc2.ui.productdetails.engravingoptions

import android.app.Application

import com.facebook.react.bridge.Callback
import com.google.gson.Gson

import fr.valnodor.aoc2.data.AnalyticsEvents
import fr.valnodor.aoc2.data.AnalyticsTypes
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsProductInfoUtils

import org.koin.java.KoinJavaComponent

class RNProductEngravingOptionsActivityViewModelImpl(
    application: Application,
    coordinator: RNBaseCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,
    siteConfigurationRepository
),
    RNProductEngravingOptionsActivityViewModel {

    companion object {
        private const val TAG = "RNProductEngravingOptionsActivityViewModelImpl"
    }

    /**
     * Created in onViewReady; if performAction or onEngravingProductAddedToBasket runs earlier,
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var gson: Gson
    /**
     * Set by the set-engrave action and later used to find the matching item in the updated
     * basket.
     */
    private var productIdToEngrave: String? = null
    private lateinit var localProductMainDetails: LocalProductMainDetails
    private var localProductSecondaryDetails: LocalProductSecondaryDetails?=null


    init {
        Aoc2Log.d(TAG, "in RNProductEngravingOptionsActivityViewModelImpl")
    }

    // RN Methods -------------------------------------------------------------------------
    override fun onViewReady(dataJson: String) {
        super.onViewReady()
        gson = Gson()
        val localProductDetails = gson.fromJson(dataJson, LocalFullProductDetails::class.java)
        // The !! throws a NullPointerException when the JSON has no main details, while the
        // secondary details may stay null.
        localProductMainDetails = localProductDetails.localProductMainDetails!!
        localProductSecondaryDetails =localProductDetails.localProductSecondaryDetails
        trackOpenEngravingForm()
        setRNViewBundle()
    }

    private fun trackOpenEngravingForm(){
        // Clearing first makes sure the map handed to the fill helper holds no keys from an
        // earlier event, since the same map is reused for both events.
        this.analyticsEventsMap.clear()

        this.analyticsEventsMap= AnalyticsProductInfoUtils.fillFbaOpenEngravingFormEventMap(
            analyticsEventsMap,
            localProductMainDetails,
            this.localProductSecondaryDetails,
            "product screen"
        )
        analyticsEvents.postValue(
            AnalyticsEvents(
                AnalyticsTypes.FIREBASE,
                "engraving_started event",
                analyticsEventsMap
            )
        )
    }

    private fun trackValidationEngravingForm(engravingDetails: EngravingDetails?){
        this.analyticsEventsMap.clear()

        this.analyticsEventsMap= AnalyticsProductInfoUtils.fillFbaValidationEngravingFormEventMap(
            analyticsEventsMap,
            localProductMainDetails,
            this.localProductSecondaryDetails,
            "product screen",
            AnalyticsProductInfoUtils.getEngravingPolice(engravingDetails),
            AnalyticsProductInfoUtils.getEngravingLinesNumber(engravingDetails)

        )
        analyticsEvents.postValue(
            AnalyticsEvents(
                AnalyticsTypes.FIREBASE,
                "engraving_validated event",
                analyticsEventsMap
            )
        )
    }

    fun onHttpErrorFault(httpErrorFault: HttpErrorFault?) {
        bridgeHandler?.let {
            // Every fault, including a null one, is sent as code 400 with type INTERNAL; a null
            // fault gives a null raw message. If no handler has been stored yet, nothing is sent.
            val error = RnError(400, httpErrorFault?.rawErrorString, RnError.Type.INTERNAL)
            it.invoke(error.toJson())
        }
    }

    override fun performAction(actionName: String, params: String, handler: Callback) {
        // The handler is stored before the action name is checked, so an unknown action still
        // replaces the previous handler.
        bridgeHandler = handler
        if (actionName == RNActionNames.SET_ENGRAVE.actionName) {
            val productToAddToBasketData =
                gson.fromJson(params, ProductToAddToBasketData::class.java)
            productIdToEngrave = productToAddToBasketData.productId
            val customEngravingDetails = productToAddToBasketData.engravingDetails
            KoinJavaComponent.inject<BasketViewModelImpl>(BasketViewModelImpl::class.java).value.addProductToBasket(
                productIdToEngrave,
                customEngravingDetails,
                localProductMainDetails,
                localProductSecondaryDetails,
                "product screen"
            )
            // Validation is tracked as soon as addProductToBasket returns, without waiting for the
            // basket update callback.
            trackValidationEngravingForm(customEngravingDetails)
        }

    }

    override fun onEngravingProductAddedToBasket(basket: LocalBasket) {
        // The bridge is answered only when the basket holds an item with the stored id. If there
        // is no such item, the RN side gets no reply and the screen stays open.
        val productToEngrave = basket.getProductById(productIdToEngrave)
        if (productToEngrave != null) {
            // Gson writes "null" when basketViewModel or its remote basket is null.
            bridgeHandler?.invoke(gson.toJson(basketViewModel?.remoteBasket))
            coordinator?.finishCurrentActivity(this)
        }
    }

    override fun getRNData(): Any {
        val rnViewBundleElements: MutableMap<String, Any?> = HashMap()
        val remoteProductMainDetails = localProductMainDetails.remoteProductMainDetails
        // This changes the stored remote details in place, so the replaced id stays for any later
        // reads. For example, a master product whose default variant id is V1 is sent with id V1.
        if (remoteProductMainDetails.type?.master == true) {
            // master product: use its default variant id
            remoteProductMainDetails.id = remoteProductMainDetails.cDefaultVariantId
        }
        rnViewBundleElements["product"] = remoteProductMainDetails
        // The engraving SKU is read from shared preferences, not from the product JSON.
        rnViewBundleElements["engrave"] = aoc2SharedPreferences.engravingSku

        return rnViewBundleElements
    }

    override fun getRNScreenName(): String {
        return "checkout.gravure"
    }
}
