/*
 * Lists the analytics destinations an AnalyticsEvents value can be addressed to.
 */
package fr.valnodor.aoc2.data

enum class AnalyticsTypes { FIREBASE, APPSFLYER }
