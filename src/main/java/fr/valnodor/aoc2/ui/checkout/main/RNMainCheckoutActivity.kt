package fr.valnodor.aoc2.ui.checkout.main

import fr.valnodor.aoc2.ui.base.activity.RNScreenActivity

/** The checkout steps RN screen (key BasketCoordinatorImpl.MAIN_CHECKOUT_SCREEN). */
class RNMainCheckoutActivity : RNScreenActivity()
