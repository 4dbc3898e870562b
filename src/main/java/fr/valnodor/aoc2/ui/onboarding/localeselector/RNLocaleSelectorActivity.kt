/*
 * Shows the country and language selector screen. onCreate gets the view model from Koin, binds it
 * to the coordinator, wires observers, sets up the toolbar and then calls viewReady. When the view
 * model's restartApplication emits true, the whole app process is restarted through
 * ProcessPhoenix.
 */
package fr.valnodor.aoc2.ui.onboarding.localeselector

import android.os.Bundle

import com.jakewharton.processphoenix.ProcessPhoenix

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity

import org.koin.android.compat.ViewModelCompat

class RNLocaleSelectorActivity :
    RNBaseActivity<RNLocaleSelectorActivityViewModelImpl>() {

    //region: lifecycle functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // viewModel must be assigned here, before bindCoordinator and setObservers, because both
        // of them use it.
        viewModel = ViewModelCompat.getViewModel(this, RNLocaleSelectorActivityViewModelImpl::class.java)

        // Give the whole viewmodel to the CoordinatorImpl
        this.bindCoordinator(viewModel)

        setObservers()
        toolbarShowEndIcon(false)
        setToolbarTitleKey(R.string.country_and_language_selector_title)
        viewReady()
    }
    //endregion


    //region: overriden functions
    override fun setObservers() {
        super.setObservers()
        resetTagCommanderPreferences()
        (viewModel as RNLocaleSelectorActivityViewModelImpl).restartApplication.observe(this, { restartApplication(it == true)})
    }

    override fun getLayout(): Int {
        return R.layout.rn_header_layout
    }


    //endregion
    private fun restartApplication(restartApp: Boolean) {
        // The observer passes it == true, so a null emission counts as false and leaves the
        // process running.
        if (restartApp) {
            ProcessPhoenix.triggerRebirth(this)
        }
    }
}
