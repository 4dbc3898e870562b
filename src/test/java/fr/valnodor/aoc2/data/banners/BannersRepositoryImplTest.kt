/*
 * Checks the banner repository against the BackendServer: PLP banners are preloaded from one list
 * and then looked up by brand, category or search text, and PDP banners are fetched one at a time,
 * including their error path.
 */
package fr.valnodor.aoc2.data.banners

import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.data.banners.local.LocalMarketingBanner
import fr.valnodor.aoc2.data.error.HttpErrorFault
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class BannersRepositoryImplTest : AppTestBase() {

    @Test
    fun preloadedPlpBannersAreFoundByBrandCategoryAndSearchWhileValid() {
        startBackend()
        val repository = koin.get<BannersRepository>()

        repository.preloadPlpBanners("plp-banners-ro")
        // Preloading takes no callback, so the test waits for the repository's "onComplete" log
        // line under its tag instead.
        idleUntil { ShadowLog.getLogsForTag("BannersRepositoryImpl").any { it.msg == "onComplete" } }

        // These lookups run right away with no wait, so they answer from what the preload stored.
        assertEquals("BN2", repository.getPlpBannersList("atelier-sel", null, null)?.id)
        assertNull(repository.getPlpBannersList("lumen", null, null)) // BN3 has ended
        assertEquals("BN1", repository.getPlpBannersList(null, "makeup", null)?.id)
        // The search matches across letter case and extra words, so "red Lipstick" finds BN1.
        assertEquals("BN1", repository.getPlpBannersList(null, null, "red Lipstick")?.id)
        assertNull(repository.getPlpBannersList(null, null, "serum"))
        // When a brand is given, its result stands even though the category and the search text
        // alone would match BN1.
        assertNull(repository.getPlpBannersList("lumen", "makeup", "lipstick")) // the brand decides
        assertEquals("BN1", repository.getFirstPromoBannerIfExists("lipstick")?.id)
        assertNull(repository.getFirstPromoBannerIfExists("parfum"))
    }

    @Test
    fun pdpBannerComesBackOrItsErrorDoes() {
        startBackend()
        val repository = koin.get<BannersRepository>()
        val banners = mutableListOf<LocalMarketingBanner?>()
        val errors = mutableListOf<Throwable>()
        val callback = object : BannersRepositoryImpl.MarketingBannerCallback {
            override fun onGetPdpBannerSuccess(localMarketingBanner: LocalMarketingBanner?) { banners.add(localMarketingBanner) }
            override fun onGetPdpBannerError(e: Throwable) { errors.add(e) }
        }

        repository.getPdpBanner(callback, "BN2")
        // Each call is awaited before the next one, so each list ends up with exactly one entry.
        idleUntil { banners.isNotEmpty() }
        repository.getPdpBanner(callback, "BN9")
        idleUntil { errors.isNotEmpty() }

        assertEquals("Fragrance days", banners.single()?.title)
        assertEquals(404, (errors.single() as HttpErrorFault).code)
    }
}
