// Stand-in for Restring's in-memory string repository (dev.b3nedikt.restring, not served).
package dev.b3nedikt.restring.repository

import dev.b3nedikt.restring.StringRepository
import java.util.Locale

class MemoryStringsRepository : StringRepository {
    private val strings = HashMap<Locale, MutableMap<String, CharSequence>>()

    override fun setString(locale: Locale, key: String, value: CharSequence) {
        strings.getOrPut(locale) { HashMap() }[key] = value
    }

    override fun getString(locale: Locale, key: String): CharSequence? = strings[locale]?.get(key)
}
