/*
 * Shows a scrolling catalog screen: inside AocTheme, a full-size column painted with the theme's
 * primary background stacks the text field samples above the dropdown samples.
 */
package fr.valnodor.aoc2.designsystem.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import fr.valnodor.aoc2.designsystem.ui.atoms.AocDropdownsContent
import fr.valnodor.aoc2.designsystem.ui.atoms.AocTextFieldsContent
import fr.valnodor.aoc2.designsystem.ui.theme.AocTheme

/** Catalog screen: the design system's text fields and dropdowns. */
class DesignSystemCatalogActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // AocTheme wraps the content so that AocTheme.colors and the samples read the tokens
            // it provides, not each local's default instance.
            AocTheme {
                Column(
                    Modifier
                        .fillMaxSize()
                        .background(AocTheme.colors.background_primary)
                        .verticalScroll(rememberScrollState())
                ) {
                    // The column scrolls vertically, so both sample groups stay reachable when
                    // together they are taller than the screen.
                    AocTextFieldsContent()
                    AocDropdownsContent()
                }
            }
        }
    }
}
