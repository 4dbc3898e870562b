package fr.valnodor.aoc2.data.banners.local

import fr.valnodor.aoc2.data.banners.remote.MarketingBannerResponse
import fr.valnodor.aoc2.utils.DateUtils

class LocalMarketingBanner(private val remote: MarketingBannerResponse) {
    val id: String? get() = remote.id
    val title: String? get() = remote.title
    val imageUrl: String? get() = remote.imageUrl

    fun displayInBrandPlp(brandId: String): Boolean = remote.brands?.contains(brandId) == true

    fun displayInCategoryPlp(categoryId: String): Boolean = remote.categories?.contains(categoryId) == true

    /** True when the query holds one of the banner's search terms. */
    fun displayInSearch(queryTerm: String): Boolean = remote.searchTerms?.any { queryTerm.contains(it, ignoreCase = true) } == true

    /** True when today lies within the start and end dates (both inclusive, either may be absent). */
    fun isMarketingBannerValid(): Boolean {
        val today = DateUtils.getCurrentDateAsString().orEmpty()
        return (remote.startDate == null || remote.startDate <= today) && (remote.endDate == null || today <= remote.endDate)
    }

    fun isFirstPromoBanner(): Boolean = remote.firstPromo == true
}
