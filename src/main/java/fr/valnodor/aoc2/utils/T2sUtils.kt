package fr.valnodor.aoc2.utils

/** Recommendation (T2S) ids, read from the market's local config under the enum name / "T2S_CID". */
object T2sUtils {
    enum class T2SPidValues { T2S_PID_EMPTY_CART_PAGE, T2S_PID_CART_PAGE }

    fun getT2sPidValue(value: T2SPidValues): String? = LocaleUtils.sharedPreferences.localConfig.getValue(value.name)

    val t2sCidValue: String?
        get() = LocaleUtils.sharedPreferences.localConfig.getValue("T2S_CID")
}
