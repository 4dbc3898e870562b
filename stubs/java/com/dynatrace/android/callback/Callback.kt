// Stand-in for Dynatrace's instrumentation callback (not served): it records the application it was
// started with, in every process.
package com.dynatrace.android.callback

import android.app.Application

object Callback {
    var application: Application? = null
        private set

    @JvmStatic
    fun onCreate(application: Application) {
        this.application = application
    }
}
