/*
 * Shows two single-line AocTextField inputs stacked in a padded column on the theme's white
 * background. Each input is bound to its own remembered string state. Typing calls onValueChanged,
 * which stores the new text, and the next recomposition passes it back as textFieldValue.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import fr.valnodor.aoc2.designsystem.ui.theme.AocTheme

internal object AocTextFieldsContent {
  @Composable
  operator fun invoke() {
    // Keeping separate state per field is required, because a single shared state would make both
    // fields show the same text.
    val text1 = remember { mutableStateOf("") }
    val text2 = remember { mutableStateOf("") }

    Column(
      modifier = Modifier
        .background(AocTheme.colors.white)
        .padding(AocTheme.spacings.smallXL),
    ) {
      AocTextField(
        textFieldLabel = "Ex: Prénom",
        textFieldValue = text1.value,
        textFieldMaxLines = 1,
        textFieldSingleLine = true,
        onValueChanged = { text1.value = it }
      )

      Spacer(modifier = Modifier.height(AocTheme.spacings.smallXL))

      AocTextField(
        textFieldLabel = "Ex: Nom",
        textFieldValue = text2.value,
        textFieldMaxLines = 1,
        textFieldSingleLine = true,
        onValueChanged = { text2.value = it }
      )
    }
  }
}
