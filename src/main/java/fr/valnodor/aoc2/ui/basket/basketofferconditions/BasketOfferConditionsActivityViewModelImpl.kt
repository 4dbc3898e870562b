/*
 * Turns the params JSON the conditions screen was opened with into the conditions text it exposes
 * as LiveData.
 */
package fr.valnodor.aoc2.ui.basket.basketofferconditions

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl

class BasketOfferConditionsActivityViewModelImpl(application: Application) :
    BaseWithToolbarActivityViewModelImpl(application) {

    /**
     * Gson target: only the legalConditions field of the params JSON is read.
     */
    private class Params(val legalConditions: LegalConditionsModel?)

    private val conditionsMutable = MutableLiveData<String?>()
    val conditions: LiveData<String?> = conditionsMutable

    /** Reads the model pushed under "legalConditions" by BasketCoordinatorImpl.onPromoConditionsClicked. */
    fun onViewReady(params: String?) {
        // Null params leave conditions unset; a missing field or a null model posts null, and
        // malformed JSON makes fromJson throw.
        params?.let { conditionsMutable.value = Gson().fromJson(it, Params::class.java)?.legalConditions?.conditions }
    }
}
