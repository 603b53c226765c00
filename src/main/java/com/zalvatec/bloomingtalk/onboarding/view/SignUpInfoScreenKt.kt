/*
 * Renders the third sign-up form: a nickname input with its localized error line and, when the
 * state reports a missing profile, date-of-birth, optional nationality and gender pickers. Every
 * user choice is sent out as a SignUpAction through onIntent, and the displayed values are read
 * back from SignUpInfoState. The screen itself keeps only whether the gender and country sheets
 * are open. Each sheet callback closes its sheet before dispatching the choice. While
 * state.isLoading is set, a dimmed overlay with a spinner is drawn over the form.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import app.onboarding.SignUpInfoState
import app.onboarding.VerifyError
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppInput
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import onboarding.intent.SignUpAction
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Sign-up step 3: nickname, plus date of birth / nationality / gender pickers
 * when [SignUpInfoState.isKrMissing] is set.
 */
@Composable
fun SignUpInfoScreen(
    state: SignUpInfoState,
    onIntent: (SignUpAction) -> Unit,
) {
    // Context handed to showDatePicker from the birth-date row's click handler.
    val context = LocalContext.current
    // The controller is nullable, so every hide() call below goes through a safe call; the submit
    // button and all three picker rows hide the keyboard before acting.
    val keyboardController = LocalSoftwareKeyboardController.current
    // rememberSaveable so config changes (rotation etc.) don't reset sheet state
    var showGenderSheet by rememberSaveable { mutableStateOf(false) }
    // Sheet visibility lives here, not in SignUpInfoState; picked values reach the state only
    // through onIntent, and the rows show whatever the state holds afterwards.
    var showCountrySheet by rememberSaveable { mutableStateOf(false) }

    // The formatter is rebuilt only when the localized pattern text changes, not on every
    // recomposition.
    val dateFormatter = rememberDateFormatter()

    // The Box lets the loading overlay stack above the scaffold; the two sheets are composed after
    // this Box, outside it.
    Box(modifier = Modifier.fillMaxSize()) {
        OnboardingFormScaffold(
            onBack = { onIntent(SignUpAction.Back) },
            bottom = {
                // If an artist is selected, CTA shows signup_3_cta_text;
                // otherwise signin_popup_no_account_4.
                val ctaLabel = if (state.hasSelectedArtist) {
                    fanText("signup", "signup_3_cta_text")
                } else {
                    fanText("signin", "signin_popup_no_account_4")
                }
                AppButton(
                    text = ctaLabel,
                    onClick = {
                        keyboardController?.hide()
                        onIntent(SignUpAction.SubmitSignUp)
                    },
                    variant = ButtonVariant.Primary,
                    enabled = state.isSubmitBlocked.not(),
                    loading = state.isLoading,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
            horizontalPadding = 18.dp,
        ) {
            Spacer(Modifier.height(TITLE_TOP_GAP))
            Text(
                text = fanText("signup", "signup_3_title"),
                style = AppTypography.heading2.copy(
                    fontWeight = AppTypography.localizedFontWeight,
                ),
                color = AppColors2.coolGrey1500,
            )
            Text(
                text = fanText("signup", "signup_3_text_3"),
                style = AppTypography.body.copy(
                    fontSize = SMALL_TEXT,
                    lineHeight = SMALL_LINE_HEIGHT,
                ),
                color = AppColors2.coolGrey800,
                modifier = Modifier.padding(vertical = 24.dp),
            )

            // Hint above nickname input
            Text(
                text = fanText("signup", "signup_3_text_1"),
                style = AppTypography.body.copy(
                    fontSize = SMALL_TEXT,
                    lineHeight = SMALL_LINE_HEIGHT,
                ),
                color = AppColors2.coolGrey1000,
                modifier = Modifier.padding(bottom = 8.dp),
            )

            // Any non-null error gives the input its error styling, whichever of the three
            // VerifyError cases it is.
            AppInput(
                value = state.nickname,
                onValueChange = { onIntent(SignUpAction.ChangeNickname(it)) },
                placeholder = fanText("signup", "signup_3_nickname_placeholder"),
                placeholderColor = AppColors2.coolGrey600,
                isError = state.error != null,
                modifier = Modifier.fillMaxWidth(),
            )

            // This Text is always composed; with no error it shows an empty string, so the error
            // line keeps its place and the fields below do not shift when an error appears.
            Text(
                text = state.error?.let { fanText("signup", mapNicknameErrorToKey(it)) } ?: "",
                style = AppTypography.body.copy(
                    fontSize = SMALL_TEXT,
                    lineHeight = SMALL_LINE_HEIGHT,
                ),
                color = AppColors2.error,
                modifier = Modifier.padding(top = 8.dp),
            )

            // Without isKrMissing the form is nickname only and submit depends on the state's
            // isSubmitBlocked alone.
            if (state.isKrMissing) {
                Text(
                    text = fanText("signup", "signup_3_text_2"),
                    style = AppTypography.body.copy(
                        fontSize = SMALL_TEXT,
                        lineHeight = SMALL_LINE_HEIGHT,
                    ),
                    color = AppColors2.coolGrey800,
                    modifier = Modifier.padding(top = 38.dp, bottom = 14.dp),
                )

                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The date range is computed at click time: with today as D, the earliest date
                    // is D minus 150 years and the latest is D minus 3 years, and the picker opens
                    // on the saved birth date or, when none is set, on that latest date.
                    LabeledPickerRow(
                        label = fanText("signup", "signup_3_dob_label"),
                        value = state.birthDate?.format(dateFormatter),
                        onClick = {
                            keyboardController?.hide()
                            val maxDate = LocalDate.now().minusYears(MIN_AGE_YEARS)
                            val initial = state.birthDate ?: maxDate
                            val minDate = LocalDate.now().minusYears(MAX_AGE_YEARS)
                            showDatePicker(
                                context,
                                initial,
                                minDate,
                                maxDate,
                            ) { onIntent(SignUpAction.SelectBirthDate(it)) }
                        },
                    )

                    // The nationality row needs both isKrMissing and isKrSkippable; otherwise only
                    // birth date and gender are asked.
                    if (state.isKrSkippable) {
                        LabeledPickerRow(
                            label = fanText("signup", "signup_3_nationality_label"),
                            value = state.countryCode?.let { getCountryDisplayName(it) },
                            onClick = {
                                keyboardController?.hide()
                                showCountrySheet = true
                            },
                        )
                    }

                    // The shown gender label is looked up as "signup_3_gender_" plus the raw
                    // stored value, the same key scheme the gender sheet uses for its options.
                    LabeledPickerRow(
                        label = fanText("signup", "signup_3_gender_label"),
                        value = state.gender?.let { fanText("signup", "signup_3_gender_$it") },
                        onClick = {
                            keyboardController?.hide()
                            showGenderSheet = true
                        },
                    )
                }
            }

            Spacer(Modifier.height(18.dp))
        }

        // Loading overlay
        if (state.isLoading) {
            // Ten percent black dims the form behind the spinner while the request runs.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.1f))
                    .clickable(enabled = false) { },
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppColors2.primary600)
            }
        }
    }

    // Opening a sheet is driven only by these flags; dismissing clears the flag without sending
    // any action, so the previous selection stays.
    if (showGenderSheet) {
        // Options are the raw values from SignUpInfoState.GENDERS; only the labels are localized,
        // and the raw value is what SelectGender carries.
        PlainOptionSheet(
            options = SignUpInfoState.GENDERS,
            labelOf = { raw -> fanText("signup", "signup_3_gender_$raw") },
            onSelected = { value ->
                showGenderSheet = false
                onIntent(SignUpAction.SelectGender(value))
            },
            onDismiss = { showGenderSheet = false },
        )
    }
    // selectedCode is the current state value and may be null when no country has been picked yet.
    if (showCountrySheet) {
        CountryPickerSheet(
            selectedCode = state.countryCode,
            onSelected = { code ->
                showCountrySheet = false
                onIntent(SignUpAction.SelectCountry(code))
            },
            onDismiss = { showCountrySheet = false },
        )
    }
}

/**
 * Age bounds in whole years, typed Long to match LocalDate.minusYears.
 */
private const val MIN_AGE_YEARS: Long = 3
private const val MAX_AGE_YEARS: Long = 150
/**
 * Shared by the description, hint and error texts; the 22.4sp line height is 1.6 times the 14sp
 * size.
 */
private val SMALL_TEXT = 14.sp
private val SMALL_LINE_HEIGHT: TextUnit = 22.4.sp

/** Cached formatter, re-created only when the localized pattern changes; falls back to ISO on an invalid pattern. */
@Composable
private fun rememberDateFormatter(): DateTimeFormatter {
    // The date pattern itself is a localized text entry, so each language can format the birth
    // date its own way.
    val token = fanText("dm", "timestamp_2")
    // Keyed on the pattern text, so a language change yields a new formatter while ordinary
    // recompositions reuse the cached one.
    return remember(token) {
        // ofPattern throws IllegalArgumentException for a malformed pattern; catching Throwable
        // also covers any other failure while building it.
        try {
            DateTimeFormatter.ofPattern(token, Locale.getDefault())
        } catch (e: Throwable) {
            // The fallback prints a four-digit year, month and day joined by hyphens, independent
            // of locale.
            DateTimeFormatter.ISO_LOCAL_DATE
        }
    }
}

/** Labeled picker: Row(label min 100dp wide, 18dp gap, weight(1f, fill=false) clickable value box). */
@Composable
private fun LabeledPickerRow(
    label: String,
    value: String?,
    onClick: () -> Unit,
) {
    // Label on the left with a 100dp minimum width so the three rows line up, then an 18dp gap and
    // the tappable value box.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = label,
            style = AppTypography.body,
            color = AppColors2.coolGrey1000,
            modifier = Modifier.widthIn(min = 100.dp),
        )
        Spacer(Modifier.width(18.dp))
        // weight(1f, fill = false) caps the box at the remaining width without stretching it to
        // fill; clip comes before background and clickable so both the fill and the press ripple
        // follow the rounded corners, and padding sits inside clickable so the padded area is
        // tappable too.
        Box(
            modifier = Modifier
                .weight(1f, fill = false) // controls hug their natural width
                .clip(RoundedCornerShape(12.dp))
                .background(AppColors2.coolGrey50)
                .clickable(onClick = onClick)
                .heightIn(min = 44.dp)
                .padding(horizontal = 18.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Every empty row, not only gender, shows the gender placeholder text.
            Text(
                text = value ?: fanText("signup", "signup_3_gender_placeholder"),
                style = if (value != null) {
                    // A chosen value is drawn at 16sp medium weight in black, so it stands apart
                    // from the plain grey placeholder.
                    AppTypography.body.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium)
                } else {
                    AppTypography.body
                },
                // Unselected gets a placeholder colour.
                color = if (value != null) AppColors2.black else AppColors2.coolGrey600,
            )
        }
    }
}

/**
 * The when has no else branch, so a new VerifyError case will not compile until it is given a text
 * key here.
 */
private fun mapNicknameErrorToKey(error: VerifyError): String = when (error) {
    VerifyError.Sensitive -> "signup_3_nickname_error_text_1"
    VerifyError.WrongLength -> "signup_3_nickname_error_text_2"
    VerifyError.CheckFailed -> "signup_3_nickname_error_text_3"
}
