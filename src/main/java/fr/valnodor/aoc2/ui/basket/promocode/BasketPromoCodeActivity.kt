/*
 * Reads its launch params as JSON into Params to get the basket id and the current coupons, then
 * lists those codes as plain text rows. A typed code goes to basketViewModel.addCoupon, with this
 * activity as the refresh callback. The answer comes back through the BasketRefreshCallBack
 * methods: a synchronized basket clears the error and lists the basket's coupons again, and an
 * error shows one of two messages.
 */
package fr.valnodor.aoc2.ui.basket.promocode

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity

/** Pushed by BasketCoordinatorImpl.onCodePromoClicked under the "promoCodeActivityData" key. */
class PromoCodeActivityData(val localBasketId: String, val couponItems: List<CouponItem>)

/**
 * Lists the basket's promo codes and applies a typed one to that basket (through the app's basket, so
 * the basket screens update). It has no view model of its own.
 */
class BasketPromoCodeActivity : BaseWithToolbarActivity<ViewModel>(), BasketRepository.BasketRefreshCallBack {

    /**
     * Mirrors the JSON shape of the params; its one field holds the pushed data.
     */
    private class Params(val promoCodeActivityData: PromoCodeActivityData?)

    private lateinit var list: LinearLayout
    private lateinit var error: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basket_promo_code)
        setToolbarTitleKey(R.string.basket_promo_codes_title)
        setToolbarStartIcon(R.drawable.ic_left_arrow)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)
        list = findViewById(R.id.ll_promo_codes)
        error = findViewById(R.id.tv_promo_code_error)
        // When params is null, data is null, so no codes are listed and the apply button sends
        // nothing.
        val data = params?.let { Gson().fromJson(it, Params::class.java) }?.promoCodeActivityData
        showCodes(data?.couponItems)
        val code = findViewById<EditText>(R.id.et_promo_code)
        findViewById<View>(R.id.bt_promo_code_apply).setOnClickListener {
            // A blank entry shows the empty-code message and makes no request; otherwise the code
            // is sent trimmed, e.g. " ABC " becomes "ABC".
            if (code.text.isBlank()) {
                error.setText(R.string.basket_promo_code_empty)
            } else {
                data?.let { basketViewModel.addCoupon(it.localBasketId, code.text.toString().trim(), this) }
            }
        }
    }

    private fun showCodes(couponItems: List<CouponItem>?) {
        // Cleared first so that a refresh replaces the rows instead of adding to them.
        list.removeAllViews()
        couponItems?.forEach {
            list.addView(TextView(this).apply {
                text = it.code
                setPadding(0, 16, 0, 16)
            })
        }
    }

    override fun onBasketAny() {}

    override fun onBasketSynchronized(localBasket: LocalBasket) {
        error.text = null
        showCodes(localBasket.localCouponItems)
    }

    override fun onBasketError(fault: HttpErrorFault) {
        // A 404 answer is shown as an unknown code; any other fault gets the generic message.
        error.setText(if (fault.code == 404) R.string.basket_promo_code_unknown else R.string.basket_promo_code_error)
    }

    override fun onBasketError(errorMessage: String) {
        error.setText(R.string.basket_promo_code_error)
    }
}
