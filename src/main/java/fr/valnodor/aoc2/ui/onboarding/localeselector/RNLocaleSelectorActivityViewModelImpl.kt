package fr.valnodor.aoc2.ui.onboarding.localeselector

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.utils.DateUtils

/** The locale the RN screen picks is saved as the market config, then the app restarts. */
class RNLocaleSelectorActivityViewModelImpl(
    application: Application,
    coordinator: RNBaseCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository,
    private val marketConfig: MarketConfig
) : RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>(
    application, coordinator, settingsConfigurationRepository, siteConfigurationRepository
) {
    val restartApplication = MutableLiveData<Boolean?>()

    /** SET_LOCALE params: {"market": …, "environment": …}, saved with the current date and hour. */
    override fun performAction(actionName: String, params: String, handler: Callback) {
        if (actionName == RNActionNames.SET_LOCALE.actionName) {
            @Suppress("UNCHECKED_CAST")
            val locale = Gson().fromJson(params, Map::class.java) as Map<String, Any?>
            marketConfig.setData(
                locale + mapOf("date" to DateUtils.getCurrentDateAsString(), "hour" to DateUtils.getCurrentTimeAsString())
            )
            restartApplication.value = true
        }
    }

    override fun getRNData(): Any = mapOf("market" to MarketConfig.market, "environment" to marketConfig.rNEnvironmentName)

    override fun getRNScreenName() = "onboarding.localeselector"
}
