// Stand-in for Dynatrace's privacy options (the Dynatrace agent is not served): a plain value with its builder.
package com.dynatrace.android.agent.conf

enum class DataCollectionLevel { OFF, PERFORMANCE, USER_BEHAVIOR }

class UserPrivacyOptions(val dataCollectionLevel: DataCollectionLevel, val crashReportingOptedIn: Boolean) {
    class Builder {
        private var level = DataCollectionLevel.OFF
        private var crashReporting = false
        fun withDataCollectionLevel(level: DataCollectionLevel) = apply { this.level = level }
        fun withCrashReportingOptedIn(optedIn: Boolean) = apply { crashReporting = optedIn }
        fun build() = UserPrivacyOptions(level, crashReporting)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
