/*
 * Centralizes how the service clients' Retrofit is configured.
 */
package fr.valnodor.aoc2.data.network

import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the app's one Retrofit instance (RxJava 2 calls, Gson bodies). */
object RetrofitProvider {
    /**
     * Each call builds a new Retrofit; the default URL is read from RemoteConfigSingleton at call
     * time, so only clients built after baseUrl changes use the new value.
     */
    fun create(baseUrl: String = RemoteConfigSingleton.instance.baseUrl): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
