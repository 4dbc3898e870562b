// Stand-in for the Batch push SDK (not served; a push service is not rebuilt here): it keeps the
// configuration the app gives, and sends nothing.
package com.batch.android

class Config(val apiKey: String)

object Batch {
    var currentConfig: Config? = null
        private set

    @JvmStatic
    fun setConfig(config: Config) {
        currentConfig = config
    }

    object Push {
        var smallIcon = 0
            private set

        @JvmStatic
        fun setSmallIconResourceId(resId: Int) {
            smallIcon = resId
        }
    }
}
