/*
 * Shows one engraving's text on the front layer of a HorizontalSlidingView. Its delete button,
 * behind that layer, closes the row and passes the product id and the engraving to the
 * BasketEngravingListener.
 */
package fr.valnodor.aoc2.ui.custom.basket

import android.content.Context
import android.widget.TextView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.ui.basket.main.filled.BasketEngravingListener
import fr.valnodor.aoc2.ui.custom.horizontalslidingview.HorizontalSlidingView

/** One engraving of a basket item, tagged with the item's product id; its delete button removes it. */
class SlidingBasketEngravingView(context: Context, private val listener: BasketEngravingListener) :
    HorizontalSlidingView(context) {

    private val text: TextView

    init {
        setLayers(R.layout.view_sliding_basket_engraving)
        text = findViewById(R.id.hsv_front)
    }

    /**
     * The delete button's handler is set here, so a delete click reaches the listener only after
     * this call; calling it again replaces the handler.
     */
    fun setData(context: Context, productId: String, item: SingleEngrave) {
        tag = productId
        text.text = context.getString(R.string.basket_engraving, item.text)
        findViewById<TextView>(R.id.tv_engraving_delete).setOnClickListener {
            close()
            listener.onDeleteClicked(productId, item)
        }
    }
}
