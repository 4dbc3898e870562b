package fr.valnodor.aoc2.utils

import android.content.Context
import android.provider.Settings
import java.util.UUID

object SystemUtils {
    /** ANDROID_ID, else a random id generated once and kept in the app's preferences. */
    fun getDeviceUniqueId(context: Context): String? {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.let { return it }
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
    }
}
