package fr.valnodor.aoc2.data.profile

/** A page for the internal browser; [pageJson] is the page's tracking JSON. */
data class InternalBrowserData(val type: String, val url: String, val pageJson: String? = null)

/** The screen to open once the user has logged in. */
data class NextScreenData(val screenKey: String, val extra: Any? = null)
