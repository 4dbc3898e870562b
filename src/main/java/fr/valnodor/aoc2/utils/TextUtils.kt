package fr.valnodor.aoc2.utils

import android.content.Context
import androidx.core.text.HtmlCompat

object HtmlUtils {
    fun formatBasketPromotion(text: String): CharSequence = fromHtml(text)

    /** Customer-service wording comes as HTML; the trailing paragraph break is dropped. */
    fun formatCustomBasketFields(context: Context, text: String): CharSequence? = fromHtml(text).trimEnd()

    private fun fromHtml(text: String): CharSequence = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
}

object StringUtils {
    fun trimLastChar(text: String, c: Char): CharSequence = text.removeSuffix(c.toString())
}

/**
 * A wording resource with `{{key}}` placeholders. A string holding "one|other" forms is picked by
 * [quantity] (1 → first form, else last).
 */
class StringData(private val resId: Int, private val placeholders: Map<String, String>, private val quantity: Int) {
    fun toString(context: Context): String? {
        val forms = context.getString(resId).split('|')
        var text = if (quantity == 1) forms.first() else forms.last()
        placeholders.forEach { (key, value) -> text = text.replace(key, value) }
        return text
    }
}
