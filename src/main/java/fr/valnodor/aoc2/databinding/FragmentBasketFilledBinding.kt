/*
 * Gives typed access to the views of fragment_basket_filled, each looked up once by id while the
 * binding is constructed. inflate builds the root against the parent for layout params, attaches
 * it only on request, then creates the binding. The two included layouts get small bindings of
 * their own, searched under the include's root. Property initializers run top to bottom after root
 * is set, so every lookup sees the fully inflated tree. A missing id fails construction with a
 * NullPointerException, and a view whose XML type differs from its property type fails with a
 * ClassCastException.
 */
package fr.valnodor.aoc2.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragmentViewModelImpl
import fr.valnodor.aoc2.ui.custom.basket.TotalBasketView
import fr.valnodor.aoc2.ui.custom.bubble.BasketInfoBubbleView
import fr.valnodor.aoc2.ui.custom.collapsible.CollapsibleView
import fr.valnodor.aoc2.ui.custom.indicator.DotIndicator
import fr.valnodor.aoc2.ui.custom.loyalty.LoyaltyGaugeTileView
import fr.valnodor.aoc2.ui.custom.scroll.LockableScrollView

/** Binding of fragment_basket_filled.xml. */
class FragmentBasketFilledBinding private constructor(val root: View) {
    /**
     * Starts null; nothing in this class assigns it.
     */
    var viewModel: BasketFilledFragmentViewModelImpl? = null
    /**
     * The include is found by its include id in the fragment root, then LayoutBottomButtonBinding
     * looks up bt_bottom under it, so a same-named id elsewhere in the fragment cannot be picked
     * up instead.
     */
    val inBottomButton = LayoutBottomButtonBinding(root.findViewById(R.id.in_bottom_button))
    val slidingDeleteOrFavorite = LayoutSlidingDeleteOrFavoriteBinding(root.findViewById(R.id.sliding_delete_or_favorite))
    /**
     * Lookups from here on search the whole fragment tree, including inside the includes, and
     * return the first view found with each id.
     */
    val rvQuantityList: RecyclerView = root.findViewById(R.id.rv_quantity_list)
    val rvBasketOrderDiscount: RecyclerView = root.findViewById(R.id.rv_basket_order_discount)
    val vpBasketSuggestions: ViewPager = root.findViewById(R.id.vp_basket_suggestions)
    val dotIndicatorBasket: DotIndicator = root.findViewById(R.id.dot_indicator_basket)
    val csvSlidingBasketDeleteOrFavorite: CollapsibleView = root.findViewById(R.id.csv_sliding_basket_delete_or_favorite)
    val csvSlidingBasketQuantity: CollapsibleView = root.findViewById(R.id.csv_sliding_basket_quantity)
    val clTotalBasket: TotalBasketView = root.findViewById(R.id.cl_total_basket)
    val svBasketContent: LockableScrollView = root.findViewById(R.id.sv_basket_content)
    val basketProductsContainer: LinearLayout = root.findViewById(R.id.basket_products_container)
    val loyaltyGaugeTileView: LoyaltyGaugeTileView = root.findViewById(R.id.loyalty_gauge_tile_view)
    val ibBasketInfoBubble: BasketInfoBubbleView = root.findViewById(R.id.ib_basket_info_bubble)
    val llCodePromos: LinearLayout = root.findViewById(R.id.ll_code_promos)
    val promoCodeCountLayout: LinearLayout = root.findViewById(R.id.promo_code_count_layout)
    val tvNPromocodeActif: TextView = root.findViewById(R.id.tv_n_promocode_actif)
    val tvBasketShippingCondition: TextView = root.findViewById(R.id.tv_basket_shipping_condition)
    val tvBasketMyAccountCgv: TextView = root.findViewById(R.id.tv_basket_my_account_cgv)
    val tvBasketMyAccountCgu: TextView = root.findViewById(R.id.tv_basket_my_account_cgu)
    val tvBasketCustomerService: TextView = root.findViewById(R.id.tv_basket_customer_service)
    val tvBasketVat: TextView = root.findViewById(R.id.tv_basket_vat)
    val tvBasketVatValue: TextView = root.findViewById(R.id.tv_basket_vat_value)
    val tvBasketShippingMode: TextView = root.findViewById(R.id.tv_basket_shipping_mode)
    val tvBasketItemsQuantitiesTotal: TextView = root.findViewById(R.id.tv_basket_items_quantities_total)
    val tvBasketSubtotalPrice: TextView = root.findViewById(R.id.tv_basket_subtotal_price)
    val tvBasketUnlimitedRewardTaxes: TextView = root.findViewById(R.id.tv_basket_unlimited_reward_taxes)
    val tvBasketUnlimitedRewardTaxesPrice: TextView = root.findViewById(R.id.tv_basket_unlimited_reward_taxes_price)
    val tvBasketTotalPrice: TextView = root.findViewById(R.id.tv_basket_total_price)
    val tvBasketEconomy: TextView = root.findViewById(R.id.tv_basket_economy)
    val textBasketWish: TextView = root.findViewById(R.id.text_basket_wish)
    val llPaymentIcons: LinearLayout = root.findViewById(R.id.ll_payment_icons)
    val llMyValnodorCard: LinearLayout = root.findViewById(R.id.ll_my_valnodor_card)
    val llBasketRecommendations: LinearLayout = root.findViewById(R.id.ll_basket_recommendations)
    val pgLoadingRecommendations: ProgressBar = root.findViewById(R.id.pg_loading_recommendations)
    val ivLoyaltyProgramLogo: ImageView = root.findViewById(R.id.iv_loyalty_program_logo)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBasketFilledBinding {
            // Inflated with attachToRoot false so inflate returns the new root rather than the
            // parent, while parent still supplies layout params; this method attaches it itself
            // when asked.
            val root = inflater.inflate(R.layout.fragment_basket_filled, parent, false)
            // With a null parent nothing is attached, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return FragmentBasketFilledBinding(root)
        }
    }
}

/** Binding of layout_bottom_button.xml (included as in_bottom_button). */
class LayoutBottomButtonBinding(val root: View) {
    /**
     * Searched under the included root passed in, not under the fragment root.
     */
    val btBottom: Button = root.findViewById(R.id.bt_bottom)
}

/** Binding of layout_sliding_delete_or_favorite.xml (included as sliding_delete_or_favorite). */
class LayoutSlidingDeleteOrFavoriteBinding(val root: View) {
    /**
     * All four action rows are searched under the included sliding_delete_or_favorite root, not
     * the fragment root.
     */
    val llDeleteProduct: LinearLayout = root.findViewById(R.id.ll_delete_product)
    val llAddToWishList: LinearLayout = root.findViewById(R.id.ll_add_to_wish_list)
    val llRemoveFromWishList: LinearLayout = root.findViewById(R.id.ll_remove_from_wish_list)
    val llDeleteWishCancel: LinearLayout = root.findViewById(R.id.ll_delete_wish_cancel)
}
