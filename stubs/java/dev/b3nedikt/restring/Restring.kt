// Stand-in for Restring (dev.b3nedikt.restring, not served): strings replaced at run time, per locale.
// The repository holds the strings of each locale; Restring the current locale (through its provider).
package dev.b3nedikt.restring

import android.content.Context
import java.util.Locale

interface LocaleProvider {
    var currentLocale: Locale
}

interface StringRepository {
    fun setString(locale: Locale, key: String, value: CharSequence)
    fun getString(locale: Locale, key: String): CharSequence?
}

object Restring {
    private var appContext: Context? = null
    private var localeProvider: LocaleProvider? = null
    private var stringRepository: StringRepository? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun setLocaleProvider(provider: LocaleProvider) {
        localeProvider = provider
    }

    @JvmStatic
    fun setStringRepository(repository: StringRepository) {
        stringRepository = repository
    }

    @JvmStatic
    fun setLocale(locale: Locale) {
        checkNotNull(localeProvider) { "Restring.setLocaleProvider was not called" }.currentLocale = locale
    }

    @JvmStatic
    fun getLocale(): Locale = localeProvider?.currentLocale ?: Locale.getDefault()

    /** The string stored for [key] in the current locale, or null (the resource's own text then stays). */
    @JvmStatic
    fun getString(key: String): CharSequence? = stringRepository?.getString(getLocale(), key)
}
