// Stand-in for the Dynatrace agent (not served; a monitoring service is not rebuilt here): it keeps the
// privacy options it is given, and reports nothing.
package com.dynatrace.android.agent

import com.dynatrace.android.agent.conf.UserPrivacyOptions

object Dynatrace {
    var privacyOptions: UserPrivacyOptions? = null
        private set

    @JvmStatic
    fun applyUserPrivacyOptions(options: UserPrivacyOptions) {
        privacyOptions = options
    }
}
