package fr.valnodor.aoc2.data

/**
 * An analytics event to track.
 *
 * @parameter from - the analytics type the event is meant for
 * @parameter mainEventName - the event name
 * @parameter analyticsEventsMap - the event params
 */
class AnalyticsEvents(val from: AnalyticsTypes, val mainEventName: String, var analyticsEventsMap: Map<String, Any?>)
