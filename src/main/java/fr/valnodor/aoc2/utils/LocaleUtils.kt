package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.java.KoinJavaComponent

object LocaleUtils {
    val sharedPreferences: Aoc2SharedPreferences
        get() = KoinJavaComponent.get(Aoc2SharedPreferences::class.java)

    /** Language of the wording: the one the user chose, else the one the app currently shows (the device's at first). */
    fun getWordingConfigLocale(): String = sharedPreferences.wordingLanguage ?: AppLocaleLocaleProvider.currentLocale.language

    /** The user's application country, else the configured market. */
    fun getAppConfigCountry(): String = sharedPreferences.applicationCountry ?: sharedPreferences.market
}
