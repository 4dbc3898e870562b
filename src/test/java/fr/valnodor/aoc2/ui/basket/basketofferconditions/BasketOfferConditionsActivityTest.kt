/*
 * Checks that the offer conditions screen renders the HTML from a LegalConditionsModel into
 * tv_conditions as styled text, and that the view stays empty when the model or its text is null.
 * Each case goes through onPromoConditionsClicked, takes the intent that call started and builds
 * the activity from it. The coordinator needs a screen already in front, so an activity with no
 * params is created first.
 */
package fr.valnodor.aoc2.ui.basket.basketofferconditions

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class BasketOfferConditionsActivityTest : AppTestBase() {

    /** Pushes [model] through the coordinator from the screen in front and opens the started screen. */
    private fun open(model: LegalConditionsModel?): TextView {
        koin.get<BasketCoordinatorImpl>().onPromoConditionsClicked(model)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(BasketOfferConditionsActivity::class.java, intent).setup().get()
            .findViewById(R.id.tv_conditions)
    }

    @Test
    fun conditionsHtmlShowsInTvConditionsAndNoneLeavesItAsItIs() {
        startBackend()
        // opened with no params first, so a screen is in front
        val first = Robolectric.buildActivity(BasketOfferConditionsActivity::class.java).setup().get()
        assertEquals("", first.findViewById<TextView>(R.id.tv_conditions).text.toString())

        val shown = open(LegalConditionsModel("Offer <b>valid</b> until May")).text as Spanned
        assertEquals("Offer valid until May", shown.toString())
        // Html bold tags become a StyleSpan with Typeface.BOLD. single fails unless there is
        // exactly one, and its range must cover just the word valid.
        val bold = shown.getSpans(0, shown.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
        assertEquals("valid", shown.subSequence(shown.getSpanStart(bold), shown.getSpanEnd(bold)).toString())

        assertEquals("", open(LegalConditionsModel(null)).text.toString())
        assertEquals("", open(null).text.toString())
    }
}
