/*
 * Fetches PLP banner indexes and single marketing banners, turning HTTP errors into
 * HttpErrorFault. An index answer nests brand banner ids under hits, sourceItem and banners, and
 * each id can then be fetched with getMarketingBanner.
 */
package fr.valnodor.aoc2.data.network.banners

import fr.valnodor.aoc2.data.banners.remote.MarketingBannerResponse
import fr.valnodor.aoc2.data.error.mapHttpErrors
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/** Banner calls; HTTP errors arrive as HttpErrorFault. */
class BannersServiceCall(retrofit: Retrofit) {
    /**
     * Retrofit generates the BannersApi implementation once per instance.
     */
    private val api = retrofit.create(BannersApi::class.java)

    /** The PLP banner index [index]: its hits hold the banner ids by brand. */
    fun getPlpBannersIDs(index: String): Observable<PlpBannersIndexResponse> = api.getPlpBannersIndex(index).mapHttpErrors()

    fun getMarketingBanner(id: String): Observable<MarketingBannerResponse> = api.getMarketingBanner(id).mapHttpErrors()

    interface BannersApi {
        @GET("banner-indexes/{index}")
        fun getPlpBannersIndex(@Path("index") index: String): Observable<PlpBannersIndexResponse>

        @GET("banners/{id}")
        fun getMarketingBanner(@Path("id") id: String): Observable<MarketingBannerResponse>
    }
}

/**
 * Gson fills these by matching JSON keys to property names, e.g. hits[0].sourceItem.banners.brand.
 */
class PlpBannersIndexResponse(val hits: List<PlpBannersHit>)

class PlpBannersHit(val sourceItem: PlpBannersSource)

class PlpBannersSource(val banners: PlpBannerIds)

class PlpBannerIds(val brand: List<String>)
