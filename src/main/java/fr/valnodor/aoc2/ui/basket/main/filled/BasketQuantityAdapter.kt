/*
 * Shows a list of selectable quantities, marks the current one with a check, and passes the tapped
 * quantity to the listener. The adapter itself is the click listener for every row. Each row's tag
 * carries the quantity it shows.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.valnodor.aoc2.R

/**
 * Basket quantity adapter
 *
 * @constructor Create empty Basket quantity adapter
 */
class BasketQuantityAdapter(private val onQuantityItemClickListener: OnQuantityItemClickListener) :
    RecyclerView.Adapter<BasketQuantityAdapter.QuantityViewHolder>(), View.OnClickListener {

    private var quantities = listOf<Int>()
    /**
     * Stays -1 until setItems is called, so no row is checked unless the list contains -1.
     */
    private var currentQuantity: Int = -1

    fun setItems(quantities: List<Int>, currentQuantity: Int) {
        this.quantities = quantities
        this.currentQuantity = currentQuantity
    }

    override fun onClick(v: View) {
        // bind sets the tag to the quantity the row shows, so a recycled row reports its current
        // value.
        val quantity = v.tag as Int
        onQuantityItemClickListener.onQuantityItemClickListener(quantity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuantityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_quantity, parent, false)
        return QuantityViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuantityViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return quantities.size
    }

    inner class QuantityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val quantityItem: TextView = itemView.findViewById(R.id.tv_quantity_item)
        private val currentQuantityCheck: View = itemView.findViewById(R.id.iv_current_quantity_check)
        private val container: View = itemView

        init {
            // The listener is attached once, when the holder is created; bind only updates the
            // tag.
            container.setOnClickListener(this@BasketQuantityAdapter)
        }

        fun bind(position: Int) {
            quantityItem.text = quantities[position].toString()
            container.tag = quantities[position]
            // For quantities [1, 2, 3] with a current quantity of 2, only the second row shows the
            // check.
            currentQuantityCheck.visibility = if (quantities[position] == currentQuantity) View.VISIBLE else View.GONE
        }
    }
}
