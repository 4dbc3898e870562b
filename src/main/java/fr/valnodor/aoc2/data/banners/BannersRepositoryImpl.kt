/*
 * Loads marketing banners for product list (PLP) and product detail (PDP) pages. preloadPlpBanners
 * fetches a list of banner IDs, then fetches each banner, and keeps the results in memory.
 * getPlpBannersList and getFirstPromoBannerIfExists only search that in-memory list, so they
 * return null until the preload has delivered a matching banner. getPdpBanner fetches one banner
 * and reports through MarketingBannerCallback. Requests run on the io scheduler and results arrive
 * on the main thread, so the list is written on the main thread.
 */
package fr.valnodor.aoc2.data.banners

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.banners.local.LocalMarketingBanner
import fr.valnodor.aoc2.data.banners.remote.MarketingBannerResponse
import fr.valnodor.aoc2.data.network.banners.BannersServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BannersRepositoryImpl(serviceCall: BannersServiceCall) : BaseSimpleRepository<BannersServiceCall, Any>(serviceCall), BannersRepository {
    private val TAG = "BannersRepositoryImpl"

    /**
     * Only preloadPlpBanners' onNext adds to this list. Each call appends, and nothing here
     * removes entries, so repeated preloads can add the same banner more than once.
     */
    private val plpBanners = mutableListOf<LocalMarketingBanner>()

    override fun preloadPlpBanners(plpBannerIndex: String) {
        serviceCall.getPlpBannersIDs(plpBannerIndex)
            .subscribeOn(Schedulers.io())
            .map { it.hits[0].sourceItem.banners.brand }
            .flatMapIterable { banners -> banners }
            .flatMap {
                serviceCall.getMarketingBanner(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MarketingBannerResponse> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, d.toString())
                }

                override fun onNext(remoteBanner: MarketingBannerResponse) {
                    Aoc2Log.d(TAG, "onNext : $remoteBanner")
                    val setPLPBanner = LocalMarketingBanner(remoteBanner)
                    plpBanners.add(setPLPBanner)
                }

                // The error is only logged. Banners already added stay in the list, and the
                // remaining requests stop.
                override fun onError(e: Throwable) {
                    Aoc2Log.e(
                        TAG,
                        e.message
                    )
                }

                override fun onComplete() {
                    Aoc2Log.d(
                        TAG,
                        "onComplete"
                    )
                }
            })
    }

    override fun getPdpBanner(callback: MarketingBannerCallback, pdpBannerId: String) {
        // Holds the last banner emitted. onComplete passes it on, so a stream that completes
        // without any item reports success with null.
        var setPDPBanner: LocalMarketingBanner? = null
        serviceCall.getMarketingBanner(pdpBannerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MarketingBannerResponse> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(
                        TAG,
                        "onSubscribe getPdpBanner"
                    )
                }

                override fun onNext(remoteBanner: MarketingBannerResponse) {
                    Aoc2Log.d(
                        TAG,
                        "onNext getPdpBanner"
                    )
                    setPDPBanner = LocalMarketingBanner(remoteBanner)
                }

                // After an error onComplete is not called, so the caller gets exactly one of the
                // two callbacks.
                override fun onError(e: Throwable) {
                    Aoc2Log.e(
                        TAG,
                        "onError getPdpBanner"
                    )
                    callback.onGetPdpBannerError(e)
                }

                override fun onComplete() {
                    Aoc2Log.d(
                        TAG,
                        "onComplete getPdpBanner"
                    )
                    callback.onGetPdpBannerSuccess(setPDPBanner)
                }
            })
    }

    /**
     * The first non-null argument is the only one searched, in the order brandId, parentId,
     * queryTerm. For example, with brandId "b" and parentId "c", only brand banners are checked,
     * and if none is valid the result is null even when a category banner would match.
     */
    override fun getPlpBannersList(brandId: String?, parentId: String?, queryTerm: String?) : LocalMarketingBanner? {
        brandId?.let {
            return plpBanners.firstOrNull { it.displayInBrandPlp(brandId) && it.isMarketingBannerValid() }
        }
        parentId?.let {
            return plpBanners.firstOrNull { it.displayInCategoryPlp(parentId) && it.isMarketingBannerValid() }
        }
        queryTerm?.let {
            return plpBanners.firstOrNull { it.displayInSearch(queryTerm) && it.isMarketingBannerValid() }
        }

        return null
    }

    /**
     * Unlike getPlpBannersList, this search does not check isMarketingBannerValid. It returns the
     * first promo banner, in list order, that is shown for the query.
     */
    override fun getFirstPromoBannerIfExists(queryTerm: String): LocalMarketingBanner? {
        plpBanners.forEach {
            if (it.isFirstPromoBanner() && it.displayInSearch(queryTerm)) {
                return it
            }
        }
        return null
    }

    /**
     * getPdpBanner calls both methods on the main thread. The success banner may be null.
     */
    interface MarketingBannerCallback {
        fun onGetPdpBannerSuccess(localMarketingBanner: LocalMarketingBanner?)
        fun onGetPdpBannerError(e: Throwable)
    }
}
