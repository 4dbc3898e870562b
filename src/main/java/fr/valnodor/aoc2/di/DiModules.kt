/*
 * Wires the app's object graph for Koin. dataModule holds storage, network, repository and shared
 * view-model singles, and screensModule holds coordinators and per-screen view models. Each get()
 * resolves an argument by the type the constructor expects, so the Retrofit single backs every
 * service interface created through get<Retrofit>().create. A single is built on first request and
 * then reused. factory entries build a new instance per request, and viewModel entries build one
 * per ViewModelStoreOwner. diModules is the list handed to Koin at start-up.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.AccountSettingsServiceCall
import fr.valnodor.aoc2.data.banners.BannersRepository
import fr.valnodor.aoc2.data.banners.BannersRepositoryImpl
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.BasketServiceCall
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.network.RetrofitProvider
import fr.valnodor.aoc2.data.network.banners.BannersServiceCall
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.recommendation.remote.RecommendationServiceCall
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.activity.RNScreenActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.BasketDetailActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.empty.BasketEmptyFragmentViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragmentViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.localeselector.RNLocaleSelectorActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.engravingoptions.RNProductEngravingOptionsActivityViewModelImpl
import fr.valnodor.aoc2.ui.recommendation.RecommendationViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

private val dataModule = module {
    // androidContext() needs Koin to have been started with an Android context before this single
    // is first resolved.
    single { Aoc2SharedPreferences(androidContext()) }
    single { MarketConfig(get()) }
    // built on first use, against RemoteConfigSingleton.instance.baseUrl at that moment
    single { RetrofitProvider.create() }
    single { BannersServiceCall(get()) }
    single { BannersRepositoryImpl(get()) } bind BannersRepository::class
    // Retrofit builds the implementation from the interface's annotations, and the single keeps
    // one instance of it for the app.
    single { get<Retrofit>().create(BasketServiceCall::class.java) }
    single { BasketRepository(get()) }
    // A single rather than a viewModel entry, so every screen shares one basket state. Base view
    // models and activities fetch it through KoinJavaComponent.
    single { BasketViewModelImpl(androidApplication(), get(), get()) }
    single { get<Retrofit>().create(RecommendationServiceCall::class.java) }
    // factory: each request builds a new RecommendationViewModelImpl.
    factory { RecommendationViewModelImpl(get()) }
    single { get<Retrofit>().create(AccountSettingsServiceCall::class.java) }
    single { RNAccountSettingsRepository(get()) }
    // Singles, so every screen that observes the wishlist or the user sees the same changes.
    single { WishListViewModelImpl() }
    single { UserViewModelImpl(get()) }
    single { SettingsConfigurationRepository() }
    single { SiteConfigurationRepository() }
}

private val screensModule = module {
    single { BasketCoordinatorImpl() }
    single { RNBaseCoordinatorImpl() }
    // viewModel entries are kept per owner and survive configuration changes.
    viewModel { BasketOfferConditionsActivityViewModelImpl(androidApplication()) }
    viewModel { BasketDetailActivityViewModelImpl(androidApplication(), get(), get()) }
    // Application plus six get() calls. Koin infers each type from the constructor parameter in
    // that position, so the arguments must follow the constructor's order.
    viewModel { BasketFilledFragmentViewModelImpl(androidApplication(), get(), get(), get(), get(), get(), get()) }
    viewModel { BasketEmptyFragmentViewModelImpl(get(), get(), get(), get(), get(), get()) }
    viewModel { RNScreenActivityViewModelImpl(androidApplication(), get(), get(), get()) }
    viewModel { RNLocaleSelectorActivityViewModelImpl(androidApplication(), get(), get(), get()) }
    viewModel { RNProductEngravingOptionsActivityViewModelImpl(androidApplication(), get(), get(), get()) }
}

val diModules = listOf(dataModule, screensModule)
