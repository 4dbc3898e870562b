package fr.valnodor.aoc2.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Currency

object CurrencyUtils {
    /** "1 234.50 €" style: two decimals in the app locale, then the currency symbol (left out when unknown). */
    fun getPriceDecimalFormatAndCurrencyFromCurrencyCode(currencyCode: String?, price: Double): String? {
        val amount = DecimalFormat("#,##0.00", DecimalFormatSymbols(AppLocaleLocaleProvider.currentLocale)).format(price)
        return getSymbolFromCurrencyCode(currencyCode)?.let { "$amount $it" } ?: amount
    }

    fun getSymbolFromCurrencyCode(currencyCode: String?): String? =
        currencyCode?.let { code ->
            runCatching { Currency.getInstance(code).getSymbol(AppLocaleLocaleProvider.currentLocale) }.getOrNull()
        }
}
