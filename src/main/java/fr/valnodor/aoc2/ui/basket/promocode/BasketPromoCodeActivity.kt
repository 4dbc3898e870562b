package fr.valnodor.aoc2.ui.basket.promocode

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity

/** Pushed by BasketCoordinatorImpl.onCodePromoClicked under the "promoCodeActivityData" key. */
class PromoCodeActivityData(val localBasketId: String, val couponItems: List<CouponItem>)

/** Lists the basket's promo codes. It has no view model of its own. */
class BasketPromoCodeActivity : BaseWithToolbarActivity<ViewModel>() {

    private class Params(val promoCodeActivityData: PromoCodeActivityData?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basket_promo_code)
        setToolbarTitleKey(R.string.basket_promo_codes_title)
        setToolbarStartIcon(R.drawable.ic_left_arrow)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)
        val list = findViewById<LinearLayout>(R.id.ll_promo_codes)
        params?.let { Gson().fromJson(it, Params::class.java) }?.promoCodeActivityData?.couponItems?.forEach {
            list.addView(TextView(this).apply {
                text = it.code
                setPadding(0, 16, 0, 16)
            })
        }
    }
}
