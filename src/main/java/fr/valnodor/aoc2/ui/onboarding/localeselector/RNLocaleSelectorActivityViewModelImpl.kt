/*
 * Backs the locale selector RN screen. getRNData sends the current app country and wording
 * language to the screen. A SET_LOCALE action parses the chosen pair from JSON, stores both values
 * in aoc2SharedPreferences, then posts true to restartApplication for an observer to act on. Other
 * action names are ignored.
 */
package fr.valnodor.aoc2.ui.onboarding.localeselector

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.utils.LocaleUtils

/**
 * The country and language the RN screen picks are saved in the preferences, then the app restarts;
 * the start reads them back (application country, wording language).
 */
class RNLocaleSelectorActivityViewModelImpl(
    application: Application,
    coordinator: RNBaseCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>(
    application, coordinator, settingsConfigurationRepository, siteConfigurationRepository
) {
    /**
     * Set only to true, and only after both preferences have been written.
     */
    val restartApplication = MutableLiveData<Boolean?>()

    private class LocaleChoice(val country: String?, val language: String?)

    /** SET_LOCALE params: {"country": …, "language": …}. */
    override fun performAction(actionName: String, params: String, handler: Callback) {
        if (actionName == RNActionNames.SET_LOCALE.actionName) {
            // A missing key leaves that field null, and the null is stored as it is; e.g.
            // {"country":"FR"} stores a null language.
            val locale = Gson().fromJson(params, LocaleChoice::class.java)
            aoc2SharedPreferences.applicationCountry = locale.country
            aoc2SharedPreferences.wordingLanguage = locale.language
            restartApplication.value = true
        }
    }

    override fun getRNData(): Any = mapOf("country" to LocaleUtils.getAppConfigCountry(), "language" to LocaleUtils.getWordingConfigLocale())

    override fun getRNScreenName() = "onboarding.localeselector"
}
