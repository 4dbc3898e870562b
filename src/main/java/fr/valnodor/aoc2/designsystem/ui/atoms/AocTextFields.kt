package fr.valnodor.aoc2.designsystem.ui.atoms

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import fr.valnodor.aoc2.designsystem.R
import fr.valnodor.aoc2.designsystem.ui.theme.AocTheme

private const val MaxPhoneNumberLength: Int = 15
/**
 * The length is inlined at compile time, which gives "^\\d{1,15}$".
 */
private const val PhoneNumberOnlyDigitsFilterRegex: String = "^\\d{1,${MaxPhoneNumberLength}}$"

private const val MaxPostalCodeLength: Int = 9
private const val PostalCodeFilterRegex: String = "^\\d{1,${MaxPostalCodeLength}}$"

/**
 * Compose function displaying a design system text field.
 *
 * For more usage examples, check [PreviewAocTextField] and [PreviewFormTextField].
 *
 * @param modifier A [Modifier] to be applied to the Compose function.
 * @param textFieldLabel The label to be displayed inside the [AocTextField].
 * @param textFieldPlaceholder The placeholder to be displayed inside the [AocTextField].
 * @param textFieldValue The text value to be displayed inside the [AocTextField].
 * @param textFieldLeadingImg (Optional) An [Int] resource to eventually draw a leading image before
 * the content of the [AocTextField].
 * @param textFieldLeadingContentDescription (Optional) A content description to associated to the
 * leading image if any.
 * @param textFieldTrailingImg (Optional) An [Int] resource to eventually draw a trailing image after
 * the content of the [AocTextField].
 * @param textFieldTrailingContentDescription (Optional) A content description to associated to the
 * trailing image if any.
 * @param textFieldSupportingTxt (Optional) A supportive text to be displayed below the [AocTextField].
 * @param textFieldState (Optional) An [AocTextFieldsState] with a default value set to
 * [AocTextFieldsState.ENABLED].
 * @param textFieldLabelMaxLines (Optional) An [Int] indicating the [Text.maxLines] value for the
 * label set with [textFieldLabel]. Note that it is by default set to [Int.MAX_VALUE].
 * @param textFieldPlaceholderMaxLines (Optional) An [Int] indicating the [Text.maxLines] value for the
 * placeholder set with [textFieldPlaceholder]. Note that it is by default set to [Int.MAX_VALUE].
 * @param textFieldMaxLines (Optional) An [Int] representing the maximum number of lines to be
 * displayed by the [AocTextField]. Note that it is by default set to [Int.MAX_VALUE].
 * @param textFieldSingleLine (Optional) A [Boolean] to indicate whether the [AocTextField] should
 * display a single line of text. Note that it is by default set to `false`.
 * @param textFieldKeyboardOptions (Optional) [KeyboardOptions] to set on the [AocTextField].
 * @param textFieldKeyboardActions (Optional) [KeyboardActions] to set on the [AocTextField].
 * @param textFieldHeight (Optional) A [Dp] value to explicitly set the height of the [AocTextField].
 * @param onValueChanged The callback to emit the value entered by the user.
 * @param onTextCleared (Optional) A callback to clear the content of the [AocTextField].
 * @param onFocusChanged (Optional) A callback to update the focus status of the [AocTextField].
 * @param visualTransformation (Optional) A [VisualTransformation] to mask the text to display
 * inside the [AocTextField].
 * @param inputFilterRegex (Optional) A filter to determine whether a new entry should be
 * applied to the entered value. This is application to determine whether a character should be added
 * to the current value depending on a specific Regex. Note that this has no impact when the user
 * clears the current value.
 */
@Composable
fun AocTextField(
    modifier: Modifier = Modifier,
    textFieldLabel: String = "",
    textFieldPlaceholder: String = "",
    textFieldValue: String,
    textFieldLeadingImg: Int? = null,
    textFieldLeadingContentDescription: String = "",
    textFieldTrailingImg: Int? = null,
    textFieldTrailingContentDescription: String = "",
    textFieldSupportingTxt: String? = null,
    textFieldState: AocTextFieldsState = AocTextFieldsState.ENABLED,
    textFieldLabelMaxLines: Int = Int.MAX_VALUE,
    textFieldPlaceholderMaxLines: Int = Int.MAX_VALUE,
    textFieldMaxLines: Int = Int.MAX_VALUE,
    textFieldSingleLine: Boolean = false,
    textFieldKeyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    textFieldKeyboardActions: KeyboardActions = KeyboardActions {},
    textFieldHeight: Dp? = AocTheme.dimens.dimens55,
    onValueChanged: (String) -> Unit = {},
    onTextCleared: () -> Unit = {},
    onFocusChanged: (AocTextFieldsState) -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    inputFilterRegex: ((String) -> Boolean)? = null,
) {

    // These are keyed on nothing, so each parameter is read only at the first composition. Later
    // values arrive through the assignment below and the LaunchedEffect.
    val textFieldCurrentState: MutableState<AocTextFieldsState> = remember { mutableStateOf(textFieldState) }
    val textFieldCurrentValue: MutableState<String> = remember { mutableStateOf(textFieldValue) }

    // The caller's value overwrites the local copy on every recomposition, so the field is
    // controlled. Typed text stays on screen only if the caller passes it back through
    // onValueChanged; an edit that is filtered out or ignored reverts to textFieldValue.
    textFieldCurrentValue.value = textFieldValue

    // The caller's state replaces the focus-derived state only when textFieldState changes.
    // Between such changes, focus events move the field between SELECTED and ENABLED on their own.
    LaunchedEffect(textFieldState) {
        textFieldCurrentState.value = textFieldState
        if (textFieldState != AocTextFieldsState.ENABLED) {
            textFieldCurrentState.value = textFieldState
        }
    }

    val selectionColors = TextSelectionColors(
        handleColor = AocTheme.colors.primary,
        backgroundColor = AocTheme.colors.background_primary,
    )

    // Kept across recompositions so that the clear action can move focus back into this field.
    val requester = remember { FocusRequester() }
    // Focus is tracked apart from the state because ERROR and DISABLED hide whether the field is
    // focused. The label size depends on real focus.
    val hasFocus = remember { mutableStateOf(false) }
    // A smaller icon is used once the field is focused, in error, or holds text; this is when the
    // clear icon can appear. For example, an empty ENABLED field gets dimens24, and "a" or an
    // empty ERROR field gets dimens16.
    val trailingIconSize = getTrailingIconSize(textFieldCurrentState.value, textFieldCurrentValue.value)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The selection colors apply only to this TextField, not to the supporting text or
        // siblings.
        CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
            TextField(
                value = textFieldCurrentValue.value,
                onValueChange = remember(inputFilterRegex, onValueChanged) {
                    { newValue: String ->
                        if (inputFilterRegex == null || inputFilterRegex(newValue)) {
                            onValueChanged(newValue)
                        }
                    }
                },
                modifier = Modifier.getModifier(
                    focusRequester = requester,
                    textFieldCurrentState = textFieldCurrentState.value,
                    textFieldHeight = textFieldHeight,
                    onFocusChanged = remember(hasFocus, textFieldCurrentState, onFocusChanged) {
                        { focusState: FocusState ->
                            hasFocus.value = focusState.isFocused
                            // DISABLED and ERROR are never changed by focus. Only a new
                            // textFieldState from the caller, or the clear action, takes the field
                            // out of them.
                            if (textFieldCurrentState.value != AocTextFieldsState.DISABLED &&
                                textFieldCurrentState.value != AocTextFieldsState.ERROR
                            ) {
                                textFieldCurrentState.value = if (focusState.isFocused) {
                                    AocTextFieldsState.SELECTED
                                } else {
                                    AocTextFieldsState.ENABLED
                                }
                            }
                            // The callback receives the state after the update. It fires on every
                            // focus event, even when the state stayed DISABLED or ERROR.
                            onFocusChanged(textFieldCurrentState.value)
                        }
                    },
                ),
                textStyle = AocTheme.typography.labelLarge,
                visualTransformation = visualTransformation,
                keyboardOptions = textFieldKeyboardOptions,
                keyboardActions = textFieldKeyboardActions,
                singleLine = textFieldSingleLine,
                enabled = if (textFieldCurrentState.value == AocTextFieldsState.DISABLED) false else true,
                maxLines = textFieldMaxLines,
                shape = AocTheme.shapes.radiusM,
                colors = getColor(textFieldCurrentState.value),
                label = getLabel(
                    textFieldLabel = textFieldLabel,
                    hasFocus = hasFocus.value,
                    textFieldCurrentValue = textFieldCurrentValue.value,
                    textFieldLabelMaxLines = textFieldLabelMaxLines,
                ),
                placeholder = getPlaceholder(
                    textFieldPlaceholder = textFieldPlaceholder,
                    textFieldLabelMaxLines = textFieldPlaceholderMaxLines,
                ),
                leadingIcon = textFieldLeadingImg?.let {
                    {
                        // Only DISABLED changes the tint. The other three states share lightGray1.
                        Icon(
                            painter = painterResource(id = it),
                            contentDescription = textFieldLeadingContentDescription,
                            tint = when (textFieldCurrentState.value) {
                                AocTextFieldsState.ENABLED -> AocTheme.colors.lightGray1
                                AocTextFieldsState.SELECTED -> AocTheme.colors.lightGray1
                                AocTextFieldsState.DISABLED -> AocTheme.colors.on_surface_primary
                                AocTextFieldsState.ERROR -> AocTheme.colors.lightGray1
                            },
                        )
                    }
                },
                trailingIcon = getTrailingIcon(
                    textFieldValue = textFieldCurrentValue.value,
                    textFieldTrailingImg = textFieldTrailingImg,
                    textFieldCurrentState = textFieldCurrentState.value,
                    textFieldTrailingContentDescription = textFieldTrailingContentDescription,
                    trailingIconSize = trailingIconSize,
                    updateTextFieldValueAndState = remember(textFieldCurrentValue, onValueChanged, textFieldCurrentState, onTextCleared, requester) {
                        {
                            // The local value is emptied first so that this same recomposition
                            // already shows the empty-value icon and size. onValueChanged("")
                            // skips inputFilterRegex, and the state becomes SELECTED even from
                            // ERROR.
                            textFieldCurrentValue.value = ""
                            onValueChanged("")
                            onTextCleared()
                            textFieldCurrentState.value = AocTextFieldsState.SELECTED
                            // Focus is requested after the state is set. The resulting focus event
                            // then keeps SELECTED instead of reporting the field's previous state.
                            requester.requestFocus()
                        }
                    },
                ),
            )
        }
        GetSupportingText(
            textFieldSupportingTxt = textFieldSupportingTxt,
            textFieldCurrentState = textFieldCurrentState.value,
        )
    }
}

@Composable
private fun getTrailingIconSize(
    textFieldCurrentState: AocTextFieldsState,
    textFieldCurrentValue: String,
): Dp {
    return if (
        textFieldCurrentState == AocTextFieldsState.SELECTED ||
        textFieldCurrentState == AocTextFieldsState.ERROR ||
        textFieldCurrentValue.isNotEmpty()
    ) {
        AocTheme.dimens.dimens16
    } else {
        AocTheme.dimens.dimens24
    }
}

@Composable
private fun getPlaceholder(
    textFieldPlaceholder: String,
    textFieldLabelMaxLines: Int,
): (@Composable () -> Unit)? {
    // An empty placeholder yields null, so the TextField gets no placeholder slot.
    return if (textFieldPlaceholder.isNotEmpty()) {
        {
            Text(
                text = textFieldPlaceholder,
                style = AocTheme.typography.labelLarge,
                maxLines = textFieldLabelMaxLines,
            )
        }
    } else {
        null
    }
}

@Composable
private fun getLabel(
    textFieldLabel: String,
    hasFocus: Boolean,
    textFieldCurrentValue: String,
    textFieldLabelMaxLines: Int,
): (@Composable () -> Unit)? {
    // An empty label yields null, so no label slot is drawn. The label shrinks when focused or
    // when the value holds a non-blank character. An unfocused field holding only spaces keeps the
    // large label.
    return if (textFieldLabel.isNotEmpty()) {
        {
            Text(
                text = textFieldLabel,
                style = if (hasFocus || textFieldCurrentValue.isNotBlank()) {
                    AocTheme.typography.labelSmall
                } else {
                    AocTheme.typography.labelLarge
                },
                maxLines = textFieldLabelMaxLines,
            )
        }
    } else {
        null
    }
}

private fun getTrailingIcon(
    textFieldValue: String,
    textFieldTrailingImg: Int?,
    textFieldCurrentState: AocTextFieldsState,
    textFieldTrailingContentDescription: String,
    trailingIconSize: Dp,
    updateTextFieldValueAndState: () -> Unit,
): (@Composable () -> Unit)? {
    return when {
        // If the clear icon itself is the trailing image, nothing is drawn while the value is
        // empty. When textFieldTrailingImg is null, there is no clear button at all.
        textFieldValue.isEmpty() && textFieldTrailingImg == R.drawable.ic_aoc_clear -> null
        textFieldTrailingImg != null -> {
            {
                Icon(
                    painter = painterResource(
                        id = if (textFieldCurrentState != AocTextFieldsState.ERROR && textFieldValue.isEmpty()) {
                            textFieldTrailingImg
                        } else {
                            R.drawable.ic_aoc_clear
                        },
                    ),
                    contentDescription = textFieldTrailingContentDescription,
                    modifier = Modifier
                        .size(trailingIconSize)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = updateTextFieldValueAndState,
                        ),
                    tint = when (textFieldCurrentState) {
                        AocTextFieldsState.ENABLED -> AocTheme.colors.lightGray1
                        AocTextFieldsState.SELECTED -> AocTheme.colors.lightGray1
                        AocTextFieldsState.DISABLED -> AocTheme.colors.on_surface_primary
                        AocTextFieldsState.ERROR -> AocTheme.colors.lightGray1
                    },
                )
            }
        }
        else -> null
    }
}

@Composable
private fun getColor(state: AocTextFieldsState): TextFieldColors {
    // The other colors are not set as we don't want them to override the
    // ones set by default
    return TextFieldDefaults.textFieldColors(
        textColor = AocTheme.colors.primary,
        cursorColor = AocTheme.colors.primary,
        backgroundColor = when (state) {
            AocTextFieldsState.ENABLED -> AocTheme.colors.lightGray1
            AocTextFieldsState.DISABLED -> AocTheme.colors.surface_primary
            AocTextFieldsState.SELECTED -> AocTheme.colors.lightGray1
            // ERROR drops the fill, leaving the error border as the field's outline.
            AocTextFieldsState.ERROR -> Color.Transparent
        },
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        focusedLabelColor = when (state) {
            // The focused and unfocused label colors are identical for each state, so focus alone
            // never changes the label color.
            AocTextFieldsState.ENABLED -> AocTheme.colors.tertiary
            AocTextFieldsState.DISABLED -> AocTheme.colors.on_surface_primary
            AocTextFieldsState.SELECTED -> AocTheme.colors.tertiary
            AocTextFieldsState.ERROR -> AocTheme.colors.error
        },
        disabledLabelColor = AocTheme.colors.on_surface_primary,
        unfocusedLabelColor = when (state) {
            AocTextFieldsState.ENABLED -> AocTheme.colors.tertiary
            AocTextFieldsState.DISABLED -> AocTheme.colors.on_surface_primary
            AocTextFieldsState.SELECTED -> AocTheme.colors.tertiary
            AocTextFieldsState.ERROR -> AocTheme.colors.error
        },
        placeholderColor = AocTheme.colors.grayBody,
        disabledPlaceholderColor = AocTheme.colors.grayBody,
    )
}

/**
 * The height is applied last and only when textFieldHeight is not null. Passing null lets the
 * TextField size itself.
 */
private fun Modifier.getModifier(
    focusRequester: FocusRequester,
    textFieldCurrentState: AocTextFieldsState,
    textFieldHeight: Dp?,
    onFocusChanged: (FocusState) -> Unit,
) = this
    .fillMaxWidth()
    .focusRequester(focusRequester)
    .onFocusChanged(onFocusChanged)
    .composed {
        // Wrapped in composed because getModifier is not @Composable, and the theme can only be
        // read inside composition. The border is the only cue of ERROR, since the background is
        // transparent in that state.
        Modifier.border(
            width = AocTheme.dimens.dimens1,
            color = when (textFieldCurrentState) {
                AocTextFieldsState.ENABLED -> AocTheme.colors.grayStroke
                AocTextFieldsState.SELECTED -> AocTheme.colors.black
                AocTextFieldsState.DISABLED -> Color.Transparent
                AocTextFieldsState.ERROR -> AocTheme.colors.error
            },
            shape = AocTheme.shapes.radiusM,
        )
    }
    .then(other = if (textFieldHeight != null) Modifier.height(textFieldHeight) else Modifier)

@Composable
private fun GetSupportingText(
    textFieldSupportingTxt: String?,
    textFieldCurrentState: AocTextFieldsState,
) {
    // Only null hides the text. An empty string still lays out a padded, empty Text.
    if (textFieldSupportingTxt != null) {
        Text(
            text = textFieldSupportingTxt,
            modifier = Modifier
                .padding(
                    start = AocTheme.spacings.smallXL,
                    top = AocTheme.spacings.smallS,
                ),
            color = when (textFieldCurrentState) {
                // The supporting text turns to the error color only in ERROR; every other state
                // shares lightGray1.
                AocTextFieldsState.ERROR -> AocTheme.colors.error
                else -> AocTheme.colors.lightGray1
            },
            style = AocTheme.typography.labelSmall,
        )
    }
}

/**
 * A [FormTextField] is an [AocTextField] with possible restrictions for the entered values.
 *
 * @param modifier A [Modifier] to be applied to the Compose function.
 * @param formTextFieldType (Optional) A [FormTextFieldType] with a default value set to `[FormTextFieldType.TEXT].
 * @param textFieldLabel The label to be displayed inside the [AocTextField].
 * @param textFieldPlaceholder The placeholder to be displayed inside the [AocTextField].
 * @param textFieldValue The text value to be displayed inside the [AocTextField].
 * @param textFieldState (Optional) An [AocTextFieldsState] with a default value set to
 * [AocTextFieldsState.ENABLED].
 * @param imeAction (Optional) An [ImeAction] with a default value set to [ImeAction.Done].
 * @param onValueChanged The callback to emit the value entered by the user.
 * @param onTextCleared (Optional) A callback to clear the content of the [AocTextField].
 * @param onFocusChanged (Optional) A callback to update the focus status of the [AocTextField].
 * @param textFieldKeyboardActions (Optional) [KeyboardActions] to set on the [AocTextField].
 */
@Composable
fun FormTextField(
    modifier: Modifier = Modifier,
    formTextFieldType: FormTextFieldType = FormTextFieldType.TEXT,
    textFieldLabel: String = "",
    textFieldPlaceholder: String = "",
    textFieldValue: String,
    textFieldState: AocTextFieldsState = AocTextFieldsState.ENABLED,
    imeAction: ImeAction = ImeAction.Done,
    onValueChanged: (String) -> Unit = {},
    onTextCleared: () -> Unit = {},
    onFocusChanged: (AocTextFieldsState) -> Unit = {},
    textFieldKeyboardActions: KeyboardActions = KeyboardActions {},
) {
    // This is always single-line with the default height. It has no leading or trailing image, so
    // it never shows a clear button.
    AocTextField(
        modifier = modifier,
        textFieldLabel = textFieldLabel,
        textFieldPlaceholder = textFieldPlaceholder,
        textFieldValue = textFieldValue,
        textFieldState = textFieldState,
        textFieldSingleLine = true,
        textFieldKeyboardOptions = getFormTextFieldKeyboardOptions(type = formTextFieldType, imeAction = imeAction),
        textFieldKeyboardActions = textFieldKeyboardActions,
        onValueChanged = onValueChanged,
        onTextCleared = onTextCleared,
        onFocusChanged = onFocusChanged,
        inputFilterRegex = remember(formTextFieldType) {
            { newValue: String ->
                getInputFilterRegex(formTextFieldType, newValue)
            }
        },
    )
}

private fun getFormTextFieldKeyboardOptions(
    type: FormTextFieldType,
    imeAction: ImeAction,
) = when (type) {
    // Only free text gets sentence capitalization. Email, phone and postal code keep input as
    // typed.
    FormTextFieldType.TEXT -> KeyboardOptions(
        capitalization = KeyboardCapitalization.Sentences,
        autoCorrect = false,
        keyboardType = KeyboardType.Text,
        imeAction = imeAction,
    )
    FormTextFieldType.EMAIL -> KeyboardOptions(
        capitalization = KeyboardCapitalization.None,
        autoCorrect = false,
        keyboardType = KeyboardType.Email,
        imeAction = imeAction,
    )
    FormTextFieldType.PHONE_NUMBER -> KeyboardOptions(
        capitalization = KeyboardCapitalization.None,
        autoCorrect = false,
        keyboardType = KeyboardType.Phone,
        imeAction = imeAction,
    )
    // The decimal keyboard may offer a separator, but the postal-code filter rejects any
    // non-digit.
    FormTextFieldType.POSTAL_CODE -> KeyboardOptions(
        capitalization = KeyboardCapitalization.None,
        autoCorrect = false,
        keyboardType = KeyboardType.Decimal,
        imeAction = imeAction,
    )
}

private fun getInputFilterRegex(
    type: FormTextFieldType,
    newValue: String,
): Boolean {
    return when (type) {
        // Text and email accept any edit. Only the two numeric types are filtered.
        FormTextFieldType.TEXT,
        FormTextFieldType.EMAIL,
        -> true
        // Both anchors make containsMatchIn act as a full match: from 1 to 15 digits only.
        // "0612345678" passes, but "+33612" (contains '+') and any 16-digit string fail. An empty
        // string fails \d{1,15}, so it is allowed separately to keep deleting the last character
        // possible.
        FormTextFieldType.PHONE_NUMBER -> PhoneNumberOnlyDigitsFilterRegex.toRegex().containsMatchIn(input = newValue) || newValue.isEmpty()
        // From 1 to 9 digits, or empty. "75001" passes and "75 001" fails. A rejected edit is
        // dropped, so the field keeps showing the previous value.
        FormTextFieldType.POSTAL_CODE -> PostalCodeFilterRegex.toRegex().containsMatchIn(input = newValue) || newValue.isEmpty()
    }
}

@Composable
@PreviewLightDark
private fun PreviewAocTextField() {
    AocTheme {
        // rememberSaveable keeps the typed value across configuration changes in the preview.
        var textFieldValue by rememberSaveable { mutableStateOf(value = "") }
        var textFieldState by remember { mutableStateOf(AocTextFieldsState.ENABLED) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(all = AocTheme.dimens.dimens20),
        ) {
            AocTextField(
                textFieldLabel = "Label",
                textFieldPlaceholder = "Placeholder",
                textFieldValue = textFieldValue,
                textFieldLeadingImg = R.drawable.ic_aoc_left_arrow,
                textFieldTrailingImg = R.drawable.ic_aoc_right_arrow,
                textFieldSupportingTxt = "This is a supporting text",
                textFieldState = textFieldState,
                onValueChanged = { textFieldValue = it },
                onTextCleared = { textFieldValue = "" },
            )
        }
    }
}

@Composable
@PreviewLightDark
private fun PreviewFormTextField() {
    AocTheme {
        var textFieldValue by rememberSaveable { mutableStateOf(value = "") }
        var textFieldState by remember { mutableStateOf(AocTextFieldsState.ENABLED) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(all = AocTheme.dimens.dimens20),
        ) {
            FormTextField(
                textFieldLabel = "Label",
                textFieldPlaceholder = "Placeholder",
                textFieldValue = textFieldValue,
                textFieldState = textFieldState,
                onValueChanged = { textFieldValue = it },
                onTextCleared = { textFieldValue = "" },
            )
        }
    }
}
