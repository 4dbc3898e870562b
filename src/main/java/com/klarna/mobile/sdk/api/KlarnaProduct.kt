package com.klarna.mobile.sdk.api

/** A product an event concerns. */
data class KlarnaProduct(val productId: String, val quantity: Int)
