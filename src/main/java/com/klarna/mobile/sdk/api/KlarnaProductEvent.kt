package com.klarna.mobile.sdk.api

/**
 * Represents a product event: an action, the products it concerns and its params.
 */

data class KlarnaProductEvent(
    val action: String,
    val product: Set<KlarnaProduct>,
    val params: Map<String, Any>
)
