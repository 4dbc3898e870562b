/*
 * Keeps the logged-in user in LiveData, seeded from the preferences, and writes each login change
 * back to them.
 */
package fr.valnodor.aoc2.data.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

/** The current user, kept in the preferences. */
class UserViewModelImpl(private val aoc2SharedPreferences: Aoc2SharedPreferences) {
    private val user = MutableLiveData<User?>(aoc2SharedPreferences.authenticatedUser)
    val observableUser: LiveData<User?> get() = user

    val userEncryptedEmail: String? get() = user.value?.encryptedEmail

    fun isGoldAccount(): Boolean = user.value?.isGold == true

    /** Logs [newUser] in, or out when null. */
    fun setUser(newUser: User?) {
        // Preferences are written before LiveData is posted, so observers that read them see the
        // new state; a null user clears customerId and sets the logged-in flag to false.
        aoc2SharedPreferences.isUserLoggedIn = newUser != null
        aoc2SharedPreferences.customerId = newUser?.customerId
        aoc2SharedPreferences.authenticatedUser = newUser
        user.value = newUser
    }
}
