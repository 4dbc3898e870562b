package fr.valnodor.aoc2.utils.tracking.treestructure

/** Where a screen sits in the app's tree, for the "tree_structure" event. */
data class ScreenData(
    val pageTopCat: String? = null,
    val pageCategory: String? = null,
    val pageSubCategory: String? = null,
    val envTemplate: String? = null,
    val pageName: String? = null
)
