/*
 * Builds the Korean sign-up form as a stack of fields that appear one by one, plus the title for
 * the current step. KrSignUpFields only reads PhoneNumberState flags and sends SignUpAction
 * intents through onIntent; it never changes the state itself. Each field is gated by a progress
 * flag. Fields are emitted in reverse order (nationality, gender, name, birth date, carrier), so
 * whichever field's flag was reached last sits at the top. The only local state is whether the
 * carrier sheet is open. KrField, KrPickerBox and KrChoice supply the shared label, tap-to-pick
 * box and equal-width option button.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.onboarding.Carrier
import app.onboarding.Nationality
import app.onboarding.PhoneNumberState
import app.onboarding.SignUpStep
import onboarding.intent.SignUpAction
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppTypography
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Sets where the date picker opens when no birth date is chosen yet: the same day and month, 20
 * years before today.
 */
private const val KR_DEFAULT_AGE_YEARS = 20L

/**
 * Sets the earliest date offered to the picker, 150 years before today.
 */
private const val KR_MAX_AGE_YEARS = 150L

private val KR_FIELD_SHAPE = RoundedCornerShape(12.dp)

/**
 * The month and day are unpadded, so March 5 shows as a single-digit month and day with no leading
 * zeros.
 */
private val KR_DATE_FORMAT =
    DateTimeFormatter.ofPattern("yyyy년 M월 d일")

/**
 * Each list position feeds the text key, so "female" uses signup_7_text_1 and "male" uses
 * signup_7_text_2. The raw string is what goes into SelectKrGender and what kr.gender is compared
 * against.
 */
private val KR_GENDERS = listOf("female", "male")

/**
 * Turns the enum ordinal into a 1-based key, so the first Carrier entry maps to
 * signup_4_carrier_dropdown_text_1. Reordering the Carrier entries changes which label each
 * carrier shows.
 */
private fun Carrier.textKey(): String =
    "signup_4_carrier_dropdown_text_${ordinal + 1}"

/**
 * A null step maps to the first title. Because this `when` is used as an expression, the compiler
 * rejects it until every SignUpStep value has a key.
 */
@Composable
fun phoneNumberTitle(state: PhoneNumberState): String = fanText(
    "signup",
    when (state.currentStep) {
        null -> "signup_1_title"
        SignUpStep.Carrier -> "signup_4_title"
        SignUpStep.BirthDate -> "signup_5_title"
        SignUpStep.Name -> "signup_6_title"
        SignUpStep.Gender -> "signup_7_title"
        SignUpStep.Nationality -> "signup_8_title"
        SignUpStep.Done -> "signup_9_title"
    },
)

@Composable
fun ColumnScope.KrSignUpFields(
    state: PhoneNumberState,
    onIntent: (SignUpAction) -> Unit,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val kr = state.kr
    // Uses rememberSaveable so an open sheet stays open after a configuration change such as
    // rotation.
    var isCarrierSheetOpen by rememberSaveable { mutableStateOf(false) }

    // Every section follows the same label rule. The label is hidden while the section is the
    // newest one and has no answer. It appears once a value is chosen or the next flag becomes
    // true.
    if (state.isKrOptionalInfoStarted) {
        KrField(fanText("signup", "signup_8_label"), visible = kr.nationality != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The position of each entry in Nationality.entries picks its text key, starting
                // at signup_8_text_1.
                Nationality.entries.forEachIndexed { index, nationality ->
                    KrChoice(
                        text = fanText("signup", "signup_8_text_${index + 1}"),
                        selected = kr.nationality == nationality,
                        onClick = { onIntent(SignUpAction.SelectKrNationality(nationality)) },
                    )
                }
            }
        }
    }

    if (state.hasKrDetails) {
        KrField(
            label = fanText("signup", "signup_7_label"),
            visible = kr.gender != null || state.isKrOptionalInfoStarted,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                KR_GENDERS.forEachIndexed { index, gender ->
                    KrChoice(
                        text = fanText("signup", "signup_7_text_${index + 1}"),
                        selected = kr.gender == gender,
                        onClick = { onIntent(SignUpAction.SelectKrGender(gender)) },
                    )
                }
            }
        }
    }

    if (state.isKrBasicInfoReady) {
        KrField(
            label = fanText("signup", "signup_6_label"),
            visible = kr.name.isNotBlank() || state.hasKrDetails,
        ) {
            AppInput(
                value = kr.name,
                onValueChange = { onIntent(SignUpAction.ChangeKrName(it)) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = fanText("signup", "signup_6_placeholder"),
                shape = KR_FIELD_SHAPE,
            )
        }
    }

    // The birth-date box turns red through isInvalid, and the error text appears below it whenever
    // kr.isUnderAge is true.
    if (state.isKrVerified) {
        KrField(
            label = fanText("signup", "signup_5_label"),
            visible = kr.birthDate != null || state.isKrBasicInfoReady,
        ) {
            KrPickerBox(
                value = kr.birthDate?.format(KR_DATE_FORMAT),
                placeholder = fanText("signup", "signup_5_label"),
                isInvalid = kr.isUnderAge,
                onClick = {
                    keyboardController?.hide()
                    val today = LocalDate.now()
                    showDatePicker(
                        context,
                        kr.birthDate ?: today.minusYears(KR_DEFAULT_AGE_YEARS),
                        today.minusYears(KR_MAX_AGE_YEARS),
                        today,
                    ) { onIntent(SignUpAction.SelectKrBirthDate(it)) }
                },
            )
            if (kr.isUnderAge) {
                Text(
                    text = fanText("signup", "signup_5_error_text"),
                    modifier = Modifier.padding(top = 2.dp),
                    style = AppTypography.body.copy(fontSize = 12.sp),
                    color = AppColors.error,
                )
            }
        }
    }

    // The carrier box never shows an error state. Tapping it only opens the sheet below and does
    // not change the carrier itself.
    if (state.isPhoneComplete) {
        KrField(
            label = fanText("signup", "signup_4_carrier_dropdown_label"),
            visible = kr.carrier != null || state.isKrVerified,
        ) {
            KrPickerBox(
                value = kr.carrier?.let { fanText("signup", it.textKey()) },
                placeholder = fanText("signup", "signup_4_carrier_dropdown_label"),
                isInvalid = false,
                onClick = {
                    keyboardController?.hide()
                    isCarrierSheetOpen = true
                },
            )
        }
        // This note is shown as soon as the phone number is complete, and stays below the carrier
        // field from then on.
        Text(
            text = fanText("signup", "signup_3_text_0"),
            modifier = Modifier.padding(top = 32.dp, bottom = 8.dp),
            style = AppTypography.body.copy(fontSize = 12.sp),
            color = AppColors.coolGrey900,
        )
    }

    // Choosing an option closes the sheet before sending the intent. Dismissing just closes it and
    // leaves kr.carrier unchanged.
    if (isCarrierSheetOpen) {
        RadioOptionSheet(
            title = fanText("signup", "signup_4_title"),
            options = Carrier.entries,
            selectedOption = kr.carrier,
            labelOf = { fanText("signup", it.textKey()) },
            onSelect = {
                isCarrierSheetOpen = false
                onIntent(SignUpAction.SelectKrCarrier(it))
            },
            onDismiss = { isCarrierSheetOpen = false },
        )
    }
}

// The label is only drawn when [visible] is true; the content is always drawn.
@Composable
private fun KrField(
    label: String,
    visible: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The 18dp top padding spaces out the stacked sections. Because the content is always drawn, a
    // hidden label does not remove the section.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (visible) {
            Text(
                text = label,
                modifier = Modifier.padding(bottom = 8.dp),
                style = AppTypography.body.copy(fontSize = 12.sp),
                color = AppColors.coolGrey900,
            )
        }
        content()
    }
}

/**
 * Shows the chosen value in black, or the placeholder in the placeholder colour when the value is
 * null. The border is always 1dp wide and only changes colour, so switching isInvalid does not
 * move the layout.
 */
@Composable
private fun KrPickerBox(
    value: String?,
    placeholder: String,
    isInvalid: Boolean,
    onClick: () -> Unit,
) {
    val shape = KR_FIELD_SHAPE
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(AppColors.coolGrey50)
            .border(
                width = 1.dp,
                color = if (isInvalid) AppColors.error else androidx.compose.ui.graphics.Color.Transparent,
                shape = shape,
            )
            .clickable(onClick = onClick)
            .heightIn(min = 44.dp)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = value ?: placeholder,
            style = AppTypography.body,
            color = if (value == null) {
                AppColors.placeholder
            } else {
                AppColors.black
            },
        )
    }
}

/**
 * weight(1f) gives every option in the same Row an equal share of the width, whatever the number
 * of entries. Selection changes the background, border and text colours together.
 */
@Composable
private fun RowScope.KrChoice(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Text(
        text = text,
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) AppColors.primary100 else AppColors.white)
            .border(
                width = 1.dp,
                color = if (selected) AppColors.primary600 else AppColors.coolGrey200,
                shape = RoundedCornerShape(8.dp),
            )
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        textAlign = TextAlign.Center,
        style = AppTypography.body.copy(fontSize = 14.sp),
        color = if (selected) AppColors.primary600 else AppColors.coolGrey1200,
    )
}
