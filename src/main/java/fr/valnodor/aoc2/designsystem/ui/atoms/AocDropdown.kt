/*
 * Builds an exposed dropdown: a read-only, single-line text field that shows the chosen item's
 * value, with a menu of items below it. Two remembered states drive it. expanded is toggled by the
 * menu box and closed by dismissal or by a choice, and selected is set only by a click on an
 * enabled item. The border turns black while the menu is open, and the label shrinks once an item
 * is chosen. The selection lives inside this composable, and callers learn of it only through
 * onItemSelected.
 */
package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import fr.valnodor.aoc2.designsystem.ui.theme.AocTheme

/**
 * Read-only field showing the chosen item; a tap opens the item menu. Disabled items show
 * [helperText] and cannot be chosen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AocDropdown(
    items: List<DropdownItem>,
    modifier: Modifier = Modifier,
    label: String = "",
    placeholder: String = "",
    helperText: String,
    leadingIcon: Int? = null,
    onItemSelected: (DropdownItem) -> Unit = {},
) {
    // Kept as a MutableState object rather than a delegate because ChevronIconContent takes the
    // state object itself.
    val expanded = remember { mutableStateOf(false) }
    // Null until the first click on an item; while it is null the field shows the empty string and
    // the label keeps the large style.
    var selected by remember { mutableStateOf<DropdownItem?>(null) }

    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
        modifier = modifier,
    ) {
        // onValueChange does nothing because the field is read-only; the shown value changes only
        // through selected.
        TextField(
            value = selected?.value ?: "",
            onValueChange = {},
            readOnly = true,
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = AocTheme.dimens.dimens1,
                    color = if (expanded.value) AocTheme.colors.black else AocTheme.colors.grayStroke,
                    shape = AocTheme.shapes.radiusM,
                ),
            textStyle = AocTheme.typography.labelLarge,
            label = if (label.isNotEmpty()) {
                {
                    Text(
                        text = label,
                        style = if (selected != null) AocTheme.typography.labelSmall else AocTheme.typography.labelLarge,
                    )
                }
            } else null,
            placeholder = if (placeholder.isNotEmpty()) {
                { Text(text = placeholder, style = AocTheme.typography.labelLarge) }
            } else null,
            leadingIcon = leadingIcon?.let { { LeadIconContent(it) } },
            trailingIcon = { ChevronIconContent(expanded) },
            shape = AocTheme.shapes.radiusM,
            colors = TextFieldDefaults.textFieldColors(
                textColor = AocTheme.colors.primary,
                backgroundColor = AocTheme.colors.lightGray1,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedLabelColor = AocTheme.colors.tertiary,
                unfocusedLabelColor = AocTheme.colors.tertiary,
                placeholderColor = AocTheme.colors.grayBody,
            ),
        )
        // Closing on dismissal keeps expanded in step with the box, so the border goes back to the
        // gray stroke when the menu is dismissed without a choice.
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
        ) {
            // Every item is listed, including disabled ones. enabled = false keeps an item's click
            // from firing, so a disabled item never becomes selected. On a click the item is
            // stored, the menu is closed and then the caller is notified.
            items.forEach { item ->
                DropdownMenuItem(
                    onClick = {
                        selected = item
                        expanded.value = false
                        onItemSelected(item)
                    },
                    enabled = item.enabled,
                ) {
                    DropdownItemContent(selectionOption = item, labelNotAvailable = helperText)
                }
            }
        }
    }
}
