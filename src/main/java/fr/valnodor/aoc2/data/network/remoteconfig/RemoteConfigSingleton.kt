package fr.valnodor.aoc2.data.network.remoteconfig

import android.content.Context
import fr.valnodor.aoc2.R
import org.koin.java.KoinJavaComponent

/** Remote settings of the app: the backend's base URL, from the `base_url` resource unless set. */
class RemoteConfigSingleton private constructor() {
    private var url: String? = null

    var baseUrl: String
        get() = url ?: KoinJavaComponent.get<Context>(Context::class.java).getString(R.string.base_url)
        set(value) {
            url = value
        }

    companion object {
        const val DEFAULT_ENV = "prod"

        @JvmStatic
        val instance = RemoteConfigSingleton()
    }
}
