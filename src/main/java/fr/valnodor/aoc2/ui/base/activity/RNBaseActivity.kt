package fr.valnodor.aoc2.ui.base.activity

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.fragment.RNBaseFragment
import fr.valnodor.aoc2.ui.base.fragment.RNBaseFragmentViewModelImpl

/**
 * Screen shown by React Native under the toolbar: an RNBaseFragment in `fl_rn_content` starts the view
 * model's screen with its data. [viewModel] holds a [VM].
 */
abstract class RNBaseActivity<VM : RNBaseActivityViewModelImpl<*>> : BaseWithToolbarActivity<BaseActivityViewModelImpl>() {

    private var fragmentViewModel: RNBaseFragmentViewModelImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
    }

    open fun getLayout(): Int = R.layout.rn_header_layout

    /** Shows the RN screen, then hands the view model the screen params (onViewReady(dataJson)). */
    override fun viewReady() {
        val rnViewModel = viewModel as RNBaseActivityViewModelImpl<*>
        // A fragment restored after a configuration change is reused.
        @Suppress("UNCHECKED_CAST")
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_rn_content) as RNBaseFragment<RNBaseFragmentViewModelImpl>?
            ?: RNBaseFragment<RNBaseFragmentViewModelImpl>().also {
                supportFragmentManager.beginTransaction().add(R.id.fl_rn_content, it).commit()
            }
        fragment.fragmentViewModel = RNBaseFragmentViewModelImpl(rnViewModel).also { fragmentViewModel = it }
        trackScreen()
        rnViewModel.onViewReady(params.orEmpty())
    }

    override fun onPause() {
        // The shared RN host goes down with a closing screen.
        fragmentViewModel?.doDestroyHost = isFinishing
        super.onPause()
    }

    fun resetTagCommanderPreferences() =
        getSharedPreferences(TAG_COMMANDER_PREFERENCES, MODE_PRIVATE).edit().clear().apply()

    companion object {
        const val TAG_COMMANDER_PREFERENCES = "TagCommander"
    }
}
