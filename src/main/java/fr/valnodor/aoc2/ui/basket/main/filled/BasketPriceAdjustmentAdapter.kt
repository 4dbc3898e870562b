/*
 * Lists a basket's order-level price adjustments in a RecyclerView, one row for each adjustment,
 * showing its text and its value. setItems copies the adjustments and the currency from a
 * LocalBasket. Each row's bind then formats the adjustment's fixed price in that currency, or
 * shows the applied discount percentage instead.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.remote.PriceAdjustment
import fr.valnodor.aoc2.utils.CurrencyUtils

/**
 * Basket price adjustment adapter
 *
 * @constructor Create empty Basket price adjustment adapter
 */
class BasketPriceAdjustmentAdapter : RecyclerView.Adapter<BasketPriceAdjustmentAdapter.PriceAdjustmentViewHolder>() {
    private var orderPriceAdjustments = listOf<PriceAdjustment>()
    private var currency: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceAdjustmentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_price_adjustment, parent, false)
        return PriceAdjustmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: PriceAdjustmentViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return orderPriceAdjustments.size
    }

    fun setItems(basket: LocalBasket) {
        // getItemCount and bind read these fields directly, so rows use the list and currency from
        // the latest setItems call.
        orderPriceAdjustments = basket.orderPriceAdjustments
        currency = basket.currency
    }

    inner class PriceAdjustmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val priceAdjustmentLabel: TextView = itemView.findViewById(R.id.tv_price_adjustment_label)
        private val priceAdjustmentValue: TextView = itemView.findViewById(R.id.tv_price_adjustment_value)

        fun bind(position: Int) {
            // The label comes from the adjustment's item_text field.
            priceAdjustmentLabel.text = orderPriceAdjustments[position].item_text
            // A fixed price takes precedence over the discount percentage. When neither is
            // present, the value text stays empty.
            priceAdjustmentValue.text = ""
            orderPriceAdjustments[position].price?.let {
                priceAdjustmentValue.text =
                    CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, it)
            } ?: run {
                val appliedDiscount = orderPriceAdjustments[position].applied_discount
                appliedDiscount?.percentage?.let {
                    // A percentage of 15 is shown as "- 15 %".
                    priceAdjustmentValue.text = "- $it %"
                }
            }
        }
    }
}
