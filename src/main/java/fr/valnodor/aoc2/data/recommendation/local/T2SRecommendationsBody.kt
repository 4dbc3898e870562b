package fr.valnodor.aoc2.data.recommendation.local

/** Recommendations request: tracking, page, catalog and user ids. */
class T2SRecommendationsBody {
    var tID: String? = null
    var pID: String? = null
    var cID: String? = null
    var uEM: String? = null
}
