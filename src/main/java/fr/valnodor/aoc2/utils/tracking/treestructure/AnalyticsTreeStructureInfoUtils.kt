package fr.valnodor.aoc2.utils.tracking.treestructure

import android.app.Application
import fr.valnodor.aoc2.data.AnalyticsEvents
import fr.valnodor.aoc2.data.AnalyticsTypes
import fr.valnodor.aoc2.utils.tracking.analytics.TrackingEventsUtils
import java.util.HashMap
import kotlin.jvm.JvmStatic

/**
 * Tree structure util class
 */
object AnalyticsTreeStructureInfoUtils {
    /**
     * Fills a map with the given screen data and sends it to FBA
     *
     * @param application      Application
     * @param screenData       ScreenData
     */
    @JvmStatic
    fun sendFbaTreeStructureInfoEventMap(application: Application, screenData: ScreenData) {
        // send FBA event to track Tree structure info
        sendFbaEvent(application, screenData)
    }

    /**
     * Sets FBA event for tree structure info as parameters
     */
    @JvmStatic
    private fun sendFbaEvent(application: Application, screenData: ScreenData) {
        // Null fields are still put in the map. They are dropped when the Firebase bundle is
        // built, since only String and Int values are kept.
        val analyticsEventsMap = HashMap<String, Any?>()
        analyticsEventsMap["page_top_cat"] = screenData.pageTopCat
        analyticsEventsMap["page_cat"] = screenData.pageCategory
        analyticsEventsMap["page_sub_cat"] = screenData.pageSubCategory
        analyticsEventsMap["env_template"] = screenData.envTemplate
        analyticsEventsMap["page_name"] = screenData.pageName
        // userInfo defaults to true, so user info fields are merged in. "tree_structure" never
        // gets an "items" list.
        val analyticsEvents = AnalyticsEvents(AnalyticsTypes.FIREBASE, "tree_structure", analyticsEventsMap)
        // FBA event
        TrackingEventsUtils.sendAnalyticsEvents(application, analyticsEvents)
    }
}
