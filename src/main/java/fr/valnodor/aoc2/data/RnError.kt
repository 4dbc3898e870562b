package fr.valnodor.aoc2.data

import com.google.gson.Gson

/** An error handed back to a React Native screen. */
class RnError(val code: Int, val message: String?, val type: Type) {
    enum class Type { INTERNAL }

    fun toJson(): String = Gson().toJson(this)
}
