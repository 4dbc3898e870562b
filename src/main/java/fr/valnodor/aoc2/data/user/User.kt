package fr.valnodor.aoc2.data.user

/** The logged-in customer. */
data class User(
    val customerId: String?,
    val encryptedEmail: String?,
    val encryptedValnodorCardNumber: String?,
    val isGold: Boolean
)
