/*
 * Declares the banner lookups: preloading PLP banners from an index, fetching a PDP banner through
 * a callback, and synchronous PLP and search-promo lookups.
 */
package fr.valnodor.aoc2.data.banners

import fr.valnodor.aoc2.data.banners.local.LocalMarketingBanner

interface BannersRepository {
    fun preloadPlpBanners(plpBannerIndex: String)
    fun getPdpBanner(callback: BannersRepositoryImpl.MarketingBannerCallback, pdpBannerId: String)
    fun getPlpBannersList(brandId: String?, parentId: String?, queryTerm: String?): LocalMarketingBanner?
    fun getFirstPromoBannerIfExists(queryTerm: String): LocalMarketingBanner?
}
