package fr.valnodor.aoc2.data.banners.remote

/** A marketing banner: its content, where it shows (brands, categories, search terms) and its validity dates (yyyy-MM-dd). */
class MarketingBannerResponse(
    val id: String?,
    val title: String?,
    val imageUrl: String?,
    val brands: List<String>?,
    val categories: List<String>?,
    val searchTerms: List<String>?,
    val startDate: String?,
    val endDate: String?,
    val firstPromo: Boolean?
) {
    override fun toString() = "MarketingBannerResponse(id=$id, title=$title)"
}
