// Stand-in for Akamai Bot Manager's SDK (not served; a bot-detection service is not rebuilt here): it keeps
// the application and the base url it was initialised with.
package com.akamai.botman

import android.app.Application

object CYFMonitor {
    var baseUrl: String? = null
        private set

    @JvmStatic
    fun initializeSDK(application: Application, baseUrl: String) {
        this.baseUrl = baseUrl
    }
}
