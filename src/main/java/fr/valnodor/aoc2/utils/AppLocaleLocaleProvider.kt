package fr.valnodor.aoc2.utils

import dev.b3nedikt.restring.LocaleProvider
import java.util.Locale

/** The app's wording locale, handed to Restring; starts as the device locale. */
object AppLocaleLocaleProvider : LocaleProvider {
    override var currentLocale: Locale = Locale.getDefault()
}
