/*
 * Sets up a toolbar screen without an end icon and wires the plain toolbar view model. It then
 * loads the pushed page in a WebView whose client keeps link navigation inside the view.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.profile.InternalBrowserData
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl

/** Loads the url of the InternalBrowserData JSON it is pushed with (AppCoordinatorImpl.INTERNAL_BROWSER_KEY). */
class InternalBrowserActivity : BaseWithToolbarActivity<BaseWithToolbarActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_internal_browser)
        toolbarShowEndIcon(false)
        // Set before viewReady(), so a missing tracking JSON means no screen view instead of one
        // named after the toolbar title.
        shouldTrackWithTitle = false
        // ViewModelProvider keeps this view model across configuration changes; it must be
        // assigned before setObservers() and viewReady().
        viewModel = ViewModelProvider(this)[BaseWithToolbarActivityViewModelImpl::class.java]
        setObservers()
        viewReady()
        findViewById<WebView>(R.id.wv_internal_browser).apply { webViewClient = WebViewClient() }
            .loadUrl(Gson().fromJson(params, InternalBrowserData::class.java).url)
    }
}
